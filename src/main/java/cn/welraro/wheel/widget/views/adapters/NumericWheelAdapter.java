/*
 * Wheel adapter for a consecutive integer range: index i shows minValue + i, formatted with the
 * optional format string and followed by the optional label.
 */
package cn.welraro.wheel.widget.views.adapters;

import android.content.Context;

/**
 * 数字滚轮适配器: minValue..maxValue, 可选格式(如 "%02d")和单位(如 "年").
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /**
     * 显示在每个数字后面的单位.
     */
    public void setLabel(String label) {
        this.label = label;
        // Notifies observers so a wheel that is already attached redraws with the unit; with none
        // registered this does nothing.
        notifyDataChangedEvent();
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        // With min 1, format "%02d" and label "日", index 2 gives "03日".
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return label != null ? text + label : text;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so 1 to 12 gives 12 items; a max below the min gives 0 instead
        // of a negative count.
        return maxValue < minValue ? 0 : maxValue - minValue + 1;
    }
}
