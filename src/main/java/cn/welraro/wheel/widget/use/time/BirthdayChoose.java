/*
 * Year, month and day picker on three numeric wheels whose indices map to values by offset: year
 * is minYear plus the index, month and day are the index plus one. The constructor fills the year
 * and month wheels, selects today, then builds the day wheel for that month. A shared listener on
 * the year and month wheels rebuilds the day range whenever either changes. onConfirm formats the
 * three values as strings for the listener.
 */
package cn.welraro.wheel.widget.use.time;

import android.content.Context;

import java.util.Calendar;

import cn.welraro.wheel.widget.use.ChooseDialog;
import cn.welraro.wheel.widget.views.OnWheelChangedListener;
import cn.welraro.wheel.widget.views.WheelView;
import cn.welraro.wheel.widget.views.adapters.NumericWheelAdapter;

import com.bm.transportdriver.R;

/**
 * 年/月/日 三个滚轮的日期选择, 初始为今天; 年份从今年往前 60 年到往后 20 年
 * (领证日期在过去, 装货日期、保险到期日在将来). 日的范围随年月变化.
 * 点"确定"回调 onTimeSelected(年 "2016", 月 "03", 日 "07").
 */
public class BirthdayChoose extends ChooseDialog {

    public interface TimeSelectedListener {
        void onTimeSelected(String Y, String M, String D);
    }

    /**
     * The range is fixed when the dialog is built: for current year Y the wheel runs from Y-60 to
     * Y+20, which is 81 entries.
     */
    private static final int YEARS_BEFORE = 60;
    private static final int YEARS_AFTER = 20;

    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final int minYear;
    private TimeSelectedListener listener;

    public BirthdayChoose(Context context) {
        super(context, R.layout.popu_choose_time);
        wvYear = (WheelView) contentView.findViewById(R.id.wv_birth_year);
        wvMonth = (WheelView) contentView.findViewById(R.id.wv_birth_month);
        wvDay = (WheelView) contentView.findViewById(R.id.wv_birth_day);

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Kept because every year index is turned back into a year by adding it to this value.
        minYear = year - YEARS_BEFORE;

        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(context, minYear, year + YEARS_AFTER);
        yearAdapter.setLabel("年");
        wvYear.setViewAdapter(yearAdapter);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
        monthAdapter.setLabel("月");
        wvMonth.setViewAdapter(monthAdapter);
        wvYear.setVisibleItems(5);
        wvMonth.setVisibleItems(5);
        wvDay.setVisibleItems(5);

        wvYear.setCurrentItem(year - minYear);
        // Calendar.MONTH is zero-based, which matches the month wheel index directly: January is
        // index 0 and shows 01.
        wvMonth.setCurrentItem(c.get(Calendar.MONTH));
        // Must run before the day is selected, because setCurrentItem ignores calls while the day
        // wheel has no entries.
        updateDays();
        // Day of month is one-based, so day 7 becomes index 6.
        wvDay.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);

        // Attached only after the initial selection, so the setup above triggers no extra
        // rebuilds.
        OnWheelChangedListener dateChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wvYear.addChangingListener(dateChanged);
        wvMonth.addChangingListener(dateChanged);
    }

    public void setTimeSelectedListener(TimeSelectedListener listener) {
        this.listener = listener;
    }

    private int selectedYear() {
        return minYear + wvYear.getCurrentItem();
    }

    /** 按所选年月设置日的范围, 超出时取该月最后一天 */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // Clearing the calendar and setting day 1 keep leftover fields such as today's day 31 from
        // rolling the month over, so the maximum belongs to the chosen year and month: February
        // gives 29 in a leap year and 28 otherwise.
        c.clear();
        c.set(Calendar.YEAR, selectedYear());
        c.set(Calendar.MONTH, wvMonth.getCurrentItem());
        c.set(Calendar.DAY_OF_MONTH, 1);
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1, maxDay, "%02d");
        dayAdapter.setLabel("日");
        wvDay.setViewAdapter(dayAdapter);
        // The new adapter was set with the old index still in place. Moving from March 31 (index
        // 30) to April gives maxDay 30, so the index is clamped to 29, which is April 30.
        if (wvDay.getCurrentItem() >= maxDay) {
            wvDay.setCurrentItem(maxDay - 1);
        }
    }

    @Override
    protected void onConfirm() {
        if (listener == null) {
            return;
        }
        String y = String.valueOf(selectedYear());
        // Zero-padded to two digits, so month index 2 gives "03".
        String m = String.format("%02d", wvMonth.getCurrentItem() + 1);
        String d = String.format("%02d", wvDay.getCurrentItem() + 1);
        listener.onTimeSelected(y, m, d);
    }
}
