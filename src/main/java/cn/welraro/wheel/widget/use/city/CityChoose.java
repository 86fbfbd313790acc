/*
 * Three-level region picker. The province wheel lists AppData.wheelPs, the city wheel lists the
 * selected province's children and the area wheel lists the selected city's children. A change on
 * one wheel rebuilds the adapters below it and resets them to the first entry, so updates cascade
 * from province to city to area. On confirm the three selected WheelP objects are read back from
 * the adapters and their codes and names go to the listener.
 */
package cn.welraro.wheel.widget.use.city;

import android.content.Context;

import java.util.List;

import cn.welraro.wheel.widget.use.ChooseDialog;
import cn.welraro.wheel.widget.views.OnWheelChangedListener;
import cn.welraro.wheel.widget.views.WheelView;
import cn.welraro.wheel.widget.views.adapters.ListWheelAdapter;

import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppData;

/**
 * 省/市/区 三级滚轮选择(数据 AppData.wheelPs). 换省时市、区随之更新, 换市时区随之更新.
 * 点"确定"时回调 IChooseCityListener.onFinished(省代码, 省, 市代码, 市, 区代码, 区), 没有的一级为 "".
 */
public class CityChoose extends ChooseDialog {

    public interface IChooseCityListener {
        void onFinished(String province_code, String Province, String city_code, String City,
                        String area_code, String Area);
    }

    private final WheelView wvProvince;
    private final WheelView wvCity;
    private final WheelView wvArea;
    /**
     * These adapters are replaced, not changed, whenever a parent level changes; onConfirm reads
     * the current ones, so they must always match what the wheels show.
     */
    private ListWheelAdapter<WheelP> provinceAdapter;
    private ListWheelAdapter<WheelP> cityAdapter;
    private ListWheelAdapter<WheelP> areaAdapter;
    private IChooseCityListener listener;

    public CityChoose(Context context) {
        super(context, R.layout.popu_choose_city);
        wvProvince = (WheelView) contentView.findViewById(R.id.wv_address_province);
        wvCity = (WheelView) contentView.findViewById(R.id.wv_address_city);
        wvArea = (WheelView) contentView.findViewById(R.id.wv_address_area);
        wvProvince.setVisibleItems(5);
        wvCity.setVisibleItems(5);
        wvArea.setVisibleItems(5);

        provinceAdapter = new ListWheelAdapter<WheelP>(context, AppData.wheelPs);
        wvProvince.setViewAdapter(provinceAdapter);
        wvProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities();
            }
        });
        wvCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateAreas();
            }
        });
        // Setting an adapter fires no change event, so this call fills the city and area wheels
        // for the first province.
        updateCities();
    }

    public void setChooseCityListener(IChooseCityListener listener) {
        this.listener = listener;
    }

    private static List<WheelP> childrenOf(WheelP p) {
        // A null parent, as from an empty upper list, gives a null list, which ListWheelAdapter
        // treats as having no entries.
        return p == null ? null : p.getChildren();
    }

    private void updateCities() {
        // Reads the province object at the wheel's current index; an empty province list yields
        // null here, and then an empty city wheel.
        cityAdapter = new ListWheelAdapter<WheelP>(context,
                childrenOf(provinceAdapter.getItemObject(wvProvince.getCurrentItem())));
        wvCity.setViewAdapter(cityAdapter);
        // setCurrentItem only notifies when the index changes, so updateAreas is called
        // explicitly; when it does change, the city listener also runs and the area list is just
        // built twice. On an empty list the call is ignored and the old index stays, which
        // getItemObject turns into null.
        wvCity.setCurrentItem(0);
        updateAreas();
    }

    private void updateAreas() {
        // Uses the city adapter just set by updateCities, so the area list always belongs to the
        // displayed city.
        areaAdapter = new ListWheelAdapter<WheelP>(context,
                childrenOf(cityAdapter.getItemObject(wvCity.getCurrentItem())));
        wvArea.setViewAdapter(areaAdapter);
        wvArea.setCurrentItem(0);
    }

    @Override
    protected void onConfirm() {
        WheelP province = provinceAdapter.getItemObject(wvProvince.getCurrentItem());
        WheelP city = cityAdapter.getItemObject(wvCity.getCurrentItem());
        WheelP area = areaAdapter.getItemObject(wvArea.getCurrentItem());
        // Without a province nothing is reported; a missing city or area is still reported, with
        // its code and name as empty strings.
        if (province == null || listener == null) {
            return;
        }
        listener.onFinished(codeOf(province), nameOf(province), codeOf(city), nameOf(city),
                codeOf(area), nameOf(area));
    }

    private static String codeOf(WheelP p) {
        // A null object and a null field both map to an empty string, so the listener never
        // receives null.
        return p == null || p.getCode() == null ? "" : p.getCode();
    }

    private static String nameOf(WheelP p) {
        return p == null || p.getName() == null ? "" : p.getName();
    }
}
