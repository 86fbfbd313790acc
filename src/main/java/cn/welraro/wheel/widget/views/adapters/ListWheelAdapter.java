/*
 * Wheel adapter over a List that reads each entry's label through a public getName method found by
 * reflection, falling back to toString; a null list counts as empty.
 */
package cn.welraro.wheel.widget.views.adapters;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 列表滚轮适配器: 每项显示其 getName() 的值(没有这个方法时用 toString()). 列表可为 null(无条目).
 */
public class ListWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final List<T> items;

    public ListWheelAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;
    }

    public T getItemObject(int index) {
        // Returns null instead of throwing for a null list or an out-of-range index, which the
        // pickers treat as no selection.
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    @Override
    public CharSequence getItemText(int index) {
        return labelOf(getItemObject(index));
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 条目的显示文字: getName() 或 toString().
     */
    public static String labelOf(Object item) {
        if (item == null) {
            return "";
        }
        try {
            // getMethod finds only public methods, inherited ones included; for a WheelP this
            // returns its name.
            Method m = item.getClass().getMethod("getName");
            Object name = m.invoke(item);
            // A getName that returns null shows empty text, not toString.
            return name == null ? "" : name.toString();
        } catch (Exception e) {
            // When there is no getName, or calling it throws, the label falls back to toString.
            return item.toString();
        }
    }
}
