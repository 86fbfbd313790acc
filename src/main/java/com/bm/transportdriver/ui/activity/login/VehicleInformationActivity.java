/*
 * Shows a vehicle details form for driver certification and hands the collected data to
 * VehicleCertificationActivity. The intent's status picks the mode: "1" asks the server for the
 * activation record and fills a locked form from the reply, and any other value fetches the car
 * type list and leaves the fields editable. Both requests pass a TreeMap through
 * AutographUtils.enCryptMap with the endpoint path, post it via _PostEntry, and come back to
 * onNetSuccess keyed by action id. Submit reads the form only when status is "2"; otherwise it
 * forwards whatever carInfoBean already holds.
 */
package com.bm.transportdriver.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leevil.ioc.annotation.InjectLayer;
import cn.leevil.ioc.annotation.InjectView;
import cn.welraro.wheel.widget.use.unit.UnitChoose;

import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.bean.CarInfoBean;
import com.bm.transportdriver.bean.CarTypeBean;
import com.bm.transportdriver.bean.CarTypesBean;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.FJson;
import com.bm.transportdriver.utils.WidgetTools;

import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

@InjectLayer(R.layout.activity_car_type_old)
public class VehicleInformationActivity extends BaseActivity {
    @InjectView(click = "onClick")
    LinearLayout ll_topbar_left;
    /**
     * The seven weight and size inputs; isClickable enables them for entry or disables them to
     * show the activation data.
     */
    @InjectView(click = "onClick")
    EditText et_zzl, et_zb_zl, et_hdz_zl, et_zqy_zl, et_chang, et_kuan, et_gao;
    @InjectView(click = "onClick")
    Button btn_tijiao;
    @InjectView
    TextView tv_title_bar_text;

    @InjectView(click = "onClick")
    TextView tv_car_type, tv_car_num, tv_syr;
    @InjectView
    ImageView img_left;
    /**
     * Set either from the activateLoad reply or built fresh on submit in status "2", and is always
     * the object put in the intent to the certification screen.
     */
    CarInfoBean carInfoBean;

    @InjectView(click = "onClick")
    LinearLayout ll_jh_data;
    /**
     * Trimmed field text captured on submit; car_type_id is also written by the car type reply and
     * by the picker.
     */
    String total_weight, reserve_weight, load_weight, tow_weight, length, width, height, car_type_id;
    /**
     * The empty defaults are overwritten in onCreate, and getStringExtra returns null for an
     * absent extra, which the "1".equals and "2".equals checks tolerate.
     */
    String driver_id = "", car_number = "", status = "";
    /**
     * Until the car type reply replaces it, the picker reads its list from this initial empty
     * instance.
     */
    CarTypesBean bean = new CarTypesBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is later used to build the intent to the certification screen.
        mContext = this;
        tv_title_bar_text.setText("司机认证");
        img_left.setImageResource(R.drawable.public_icon_back);

        driver_id = getIntent().getStringExtra("driver_id");
        car_number = getIntent().getStringExtra("car_number");
        status = getIntent().getStringExtra("status");

        // With status "1" the form is filled and locked only after the activateLoad reply arrives;
        // any other status loads car types, unlocks the fields and hides the activation block.
        if ("1".equals(status)) {
            activateLoad();
        } else {
            carTypeList();
            isClickable(true);
            ll_jh_data.setVisibility(View.GONE);
        }

    }

    /**
     * 用EditText代替TextView时 进行的相应设置
     */
    private void isClickable(boolean boo) {
        // The type label only loses clickability so the picker can't open, while the EditTexts are
        // disabled; the button label switches between submit-for-review and confirm-activation
        // text.
        tv_car_type.setClickable(boo);
        et_zzl.setEnabled(boo);
        et_zb_zl.setEnabled(boo);
        et_hdz_zl.setEnabled(boo);
        et_zqy_zl.setEnabled(boo);
        et_chang.setEnabled(boo);
        et_kuan.setEnabled(boo);
        et_gao.setEnabled(boo);
        if (boo) {
            btn_tijiao.setText("提交审核");
        } else {
            btn_tijiao.setText("确认激活");
        }
    }

    /**
     * 提交激活信息
     */
    private void activateLoad() {
        AjaxParams params = new AjaxParams();
        // A TreeMap keeps keys sorted; enCryptMap gets the same path that is posted, and every key
        // of the map it returns is copied into params.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("driver_id", driver_id);
        map.put("car_number", car_number);
        map = AutographUtils.enCryptMap(map, "/mobi/DriverInfoMobi/activateLoad", this);
        Set<String> sets = map.keySet();
        for (String key : sets) {
            params.put(key, map.get(key));
        }
        // The reply is routed to onNetSuccess under Urls.ActionId.activateLoad.
        _PostEntry("/mobi/DriverInfoMobi/activateLoad", params, Urls.ActionId.activateLoad, true);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_topbar_left:
                AppManager.Manager().onFinish();
                break;
            case R.id.tv_car_type:
                // The picker lists the types of bean, so it shows whatever list the last
                // carTypeList reply stored.
                UnitChoose<CarTypeBean> choosePack = new UnitChoose<CarTypeBean>(this, bean.getList());
                choosePack.setChooseListener(new UnitChoose.IChooseUnitListener<CarTypeBean>() {
                    @Override
                    public void onFinished(CarTypeBean result) {
                        // The picked type overwrites the id preset from the first list entry and
                        // updates the label.
                        car_type_id = result.getType_id();
                        WidgetTools.setText(tv_car_type, result.getName());
                    }
                });
                choosePack.showDialog();
                break;
            case R.id.btn_tijiao:
                // Only status "2" reads and checks the form; in other statuses submit goes
                // straight to forwarding the existing carInfoBean.
                if ("2".equals(status)) {
                    total_weight = et_zzl.getText().toString().trim();
                    reserve_weight = et_zb_zl.getText().toString().trim();
                    load_weight = et_hdz_zl.getText().toString().trim();
                    tow_weight = et_zqy_zl.getText().toString().trim();
                    length = et_chang.getText().toString().trim();
                    width = et_kuan.getText().toString().trim();
                    height = et_gao.getText().toString().trim();

                    // Fields are checked in screen order and the first empty one stops the submit
                    // with a toast, e.g. filling everything except width shows only the width
                    // prompt.
                    if (TextUtils.isEmpty(total_weight)) {
                        showToast("请输入总质量");
                        return;
                    }
                    if (TextUtils.isEmpty(reserve_weight)) {
                        showToast("请输入整备质量");
                        return;
                    }
                    if (TextUtils.isEmpty(load_weight)) {
                        showToast("请输入核定载质量");
                        return;
                    }
                    if (TextUtils.isEmpty(tow_weight)) {
                        showToast("请输入准牵引总质量");
                        return;
                    }
                    if (TextUtils.isEmpty(length)) {
                        showToast("请输入长");
                        return;
                    }
                    if (TextUtils.isEmpty(width)) {
                        showToast("请输入宽");
                        return;
                    }
                    if (TextUtils.isEmpty(height)) {
                        showToast("请输入高");
                        return;
                    }

                    // A new bean is built on each submit, so values from any earlier activation
                    // reply are not carried over.
                    carInfoBean = new CarInfoBean();
                    carInfoBean.setTotal_weight(total_weight);
                    carInfoBean.setReserve_weight(reserve_weight);
                    carInfoBean.setLoad_weight(load_weight);
                    carInfoBean.setTow_weight(tow_weight);
                    carInfoBean.setLength(length);
                    carInfoBean.setWidth(width);
                    carInfoBean.setHeight(height);
                    carInfoBean.setDriver_id(driver_id);
                    carInfoBean.setCar_number(car_number);
                    // car_type_id is the first list entry preset by the car type list reply or the
                    // user's pick from the picker. It stays null if neither happened.
                    carInfoBean.setCar_type_id(car_type_id);

                }

                Intent intent = new Intent(mContext, VehicleCertificationActivity.class);
                // putExtra only accepts the bean as a Serializable or Parcelable, so CarInfoBean
                // must be one of these.
                intent.putExtra("carInfoBean", carInfoBean);
                startActivity(intent);
                AppManager.Manager().onFinish();
                break;
        }
    }

    /**
     * 获取车型列表
     */
    private void carTypeList() {
        AjaxParams params = new AjaxParams();
        TreeMap<String, String> map = new TreeMap<String, String>();
        // No fields of its own are sent; only what enCryptMap puts into the empty map is posted.
        map = AutographUtils.enCryptMap(map, "/mobi/DriverInfoMobi/carTypeList", this);
        Set<String> sets = map.keySet();
        for (String key : sets) {
            params.put(key, map.get(key));
        }
        _PostEntry("/mobi/DriverInfoMobi/carTypeList", params, Urls.ActionId.carTypeList,
                true);
    }

    @Override
    protected void onNetSuccess(int actionId, ResponseEntry result) {
        super.onNetSuccess(actionId, result);
        String json;
        switch (actionId) {
            // The reply is parsed into bean; with at least one entry the first type is shown and
            // its id preset, so submitting without opening the picker still sends a type id.
            case Urls.ActionId.carTypeList:
                if (result.isSuccess()) {
                    json = result.getData().toString();
                    if (!TextUtils.isEmpty(json)) {
                        bean = FJson.getObject(json, CarTypesBean.class);
                        if (bean.getList().size() > 0) {
                            tv_car_type.setText(bean.getList().get(0).getName());
                            car_type_id = bean.getList().get(0).getType_id();
                        }

                    }
                } else
                    showToast(result.getMsg());
                break;
            case Urls.ActionId.activateLoad:
                // The reply replaces carInfoBean, reveals the activation block and locks the form,
                // then fills the visible fields from it.
                if (result.isSuccess()) {
                    json = result.getData().toString();
                    if (!TextUtils.isEmpty(json)) {
                        carInfoBean = FJson.getObject(json, CarInfoBean.class);


                        ll_jh_data.setVisibility(View.VISIBLE);
                        isClickable(false);
                        tv_syr.setText(carInfoBean.getRealname());
                        tv_car_num.setText(carInfoBean.getCar_number());
                        et_zzl.setText(carInfoBean.getTotal_weight());
                        et_hdz_zl.setText(carInfoBean.getLoad_weight());
                        et_chang.setText(carInfoBean.getLength());
                        et_kuan.setText(carInfoBean.getWidth());
                        et_gao.setText(carInfoBean.getHeight());


                    }
                } else
                    showToast(result.getMsg());
                break;


        }
    }
}
