/*
 * Single-wheel picker over a list supplied by the caller, labelled through ListWheelAdapter; the
 * confirm button hands the selected object to the listener.
 */
package cn.welraro.wheel.widget.use.unit;

import android.content.Context;

import java.util.List;

import cn.welraro.wheel.widget.use.ChooseDialog;
import cn.welraro.wheel.widget.views.WheelView;
import cn.welraro.wheel.widget.views.adapters.ListWheelAdapter;

import com.bm.transportdriver.R;

/**
 * 单个滚轮从列表中选一项(显示各项的 getName()). 列表可为 null 或空: 此时"确定"只关闭对话框.
 * 点"确定"回调 IChooseUnitListener.onFinished(选中的对象).
 */
public class UnitChoose<T> extends ChooseDialog {

    public interface IChooseUnitListener<T> {
        void onFinished(T result);
    }

    private final WheelView wvUnit;
    /**
     * Holds the caller's list by reference, and the adapter itself is never replaced for the
     * dialog's life.
     */
    private final ListWheelAdapter<T> adapter;
    private IChooseUnitListener<T> listener;

    public UnitChoose(Context context, List<T> list) {
        super(context, R.layout.popu_choose_unit);
        wvUnit = (WheelView) contentView.findViewById(R.id.wv_unit);
        adapter = new ListWheelAdapter<T>(context, list);
        wvUnit.setVisibleItems(5);
        wvUnit.setViewAdapter(adapter);
    }

    public void setChooseListener(IChooseUnitListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        T result = adapter.getItemObject(wvUnit.getCurrentItem());
        // A null result comes from a null or empty list, since getItemObject returns null when out
        // of range, so confirming then only closes the dialog; an entry that is itself null is
        // skipped as well.
        if (result != null && listener != null) {
            listener.onFinished(result);
        }
    }
}
