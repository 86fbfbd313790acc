/*
 * Same year, month and day picker as its parent with nothing added; the nested listener name
 * TimeChoose.TimeSelectedListener resolves to the inherited interface.
 */
package cn.welraro.wheel.widget.use.time;

import android.content.Context;

/**
 * 与 BirthdayChoose 相同的年/月/日选择(保险到期日等), 保留调用方使用的名字.
 * TimeChoose.TimeSelectedListener 即 BirthdayChoose.TimeSelectedListener.
 */
public class TimeChoose extends BirthdayChoose {

    public TimeChoose(Context context) {
        super(context);
    }
}
