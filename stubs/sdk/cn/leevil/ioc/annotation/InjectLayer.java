// Stand-in for the cn.leevil IoC library's @InjectLayer annotation (library not served).
// Annotation only: com.bm.transportdriver.base.BaseActivity reads it and sets the layout.
package cn.leevil.ioc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面布局：value 为 R.layout 的 id
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectLayer {
    int value();
}
