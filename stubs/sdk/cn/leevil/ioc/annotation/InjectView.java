// Stand-in for the cn.leevil IoC library's @InjectView annotation (library not served).
// Annotation only: com.bm.transportdriver.base.BaseActivity finds the view and binds the handlers.
package cn.leevil.ioc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件注入：value 为 R.id（-1 表示用字段名），click / itemClick 为处理方法名
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectView {
    int value() default -1;

    String click() default "";

    String itemClick() default "";
}
