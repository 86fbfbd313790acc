/*
 * Collects or displays a driver's vehicle record and passes it to VehicleCertificationActivityNew.
 * init reads driver_id, car_number and status from the intent: "1" sets the activation title,
 * shows the activation block, locks the form and requests activateLoad, whose reply in
 * onNetSuccess fills the fields; "2" unlocks the form and shows the intent's car number. On
 * submit, status "2" validates and builds a fresh CarInfoBean, while other statuses forward the
 * bean from the activation reply.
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

import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.bean.CarInfoBean;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.FJson;

import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

/**
 * 司机认证
 */
@InjectLayer(R.layout.activity_car_type)
public class VehicleInformationActivityNew extends BaseActivity {
    @InjectView(click = "onClick")
    LinearLayout ll_topbar_left;
    @InjectView(click = "onClick")
    EditText et_xkzh, et_yszh, et_dunwei, tv_yehu_mingcheng;
    @InjectView(click = "onClick")
    TextView tv_car_type, tv_car_num, tv_dj_rq;
    @InjectView
    TextView tv_title_bar_text;
    @InjectView(click = "onClick")
    Button btn_tijiao;
    @InjectView
    ImageView img_left;
    CarInfoBean carInfoBean;

    @InjectView(click = "onClick")
    LinearLayout ll_jh_data;
    /**
     * Empty defaults; the three intent fields can still become null when an extra is absent.
     */
    String driver_id = "", car_number = "", status = "",
            realname = "", xkzh = "", yszh = "", dw = "", car_type_id = "", djrq = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        mContext = this;
        img_left.setImageResource(R.drawable.public_icon_back);

        driver_id = getIntent().getStringExtra("driver_id");
        car_number = getIntent().getStringExtra("car_number");
        status = getIntent().getStringExtra("status");

        // Status "1" locks the form before the reply arrives, and a status other than "1" or "2"
        // leaves title and lock state as the layout defines them.
        if ("1".equals(status)) {
            tv_title_bar_text.setText("信息激活");
            activateLoad();
            ll_jh_data.setVisibility(View.VISIBLE);
            isClickable(false);

        } else if ("2".equals(status)) {
            tv_title_bar_text.setText("车辆信息");
            isClickable(true);
            ll_jh_data.setVisibility(View.GONE);
            tv_car_num.setText(car_number);
        }


    }

    /**
     * 车辆激活
     */
    private void activateLoad() {
        AjaxParams params = new AjaxParams();
        // Built the same way as in the older screen: sorted map, passed through enCryptMap with
        // the posted path, every returned entry copied into params.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("driver_id", driver_id);
        map.put("car_number", car_number);
        map = AutographUtils.enCryptMap(map, "/mobi/DriverInfoMobi/activateLoad", this);
        Set<String> sets = map.keySet();
        for (String key : sets) {
            params.put(key, map.get(key));
        }
        _PostEntry("/mobi/DriverInfoMobi/activateLoad", params, Urls.ActionId.activateLoad,
                true);
    }

    @Override
    protected void onNetSuccess(int actionId, ResponseEntry result) {
        super.onNetSuccess(actionId, result);
        String json;
        switch (actionId) {
            case Urls.ActionId.activateLoad:
                // A successful reply replaces carInfoBean and fills every shown field, including
                // type name and registration date; a failure only shows the server message.
                if (result.isSuccess()) {
                    json = result.getData().toString();
                    if (!TextUtils.isEmpty(json)) {
                        carInfoBean = FJson.getObject(json, CarInfoBean.class);

                        ll_jh_data.setVisibility(View.VISIBLE);

                        isClickable(false);
                        tv_yehu_mingcheng.setText(carInfoBean.getRealname());
                        et_xkzh.setText(carInfoBean.getXkzh());
                        et_yszh.setText(carInfoBean.getYszh());
                        et_dunwei.setText(carInfoBean.getDw());
                        tv_dj_rq.setText(carInfoBean.getDjrq());
                        tv_car_type.setText(carInfoBean.getCar_type_name());
                        tv_car_num.setText(carInfoBean.getCar_number());

                    }
                } else
                    showToast(result.getMsg());
                break;

        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tijiao:
                // In any status other than "2" the form is not read and the existing carInfoBean
                // is forwarded as it stands.
                if ("2".equals(status)) {
                    realname = tv_yehu_mingcheng.getText().toString().trim();
                    xkzh = et_xkzh.getText().toString().trim();
                    yszh = et_yszh.getText().toString().trim();
                    dw = et_dunwei.getText().toString().trim();

                    // Only the owner name and tonnage are required; xkzh and yszh may be blank and
                    // are then stored as empty strings.
                    if (TextUtils.isEmpty(realname)) {
                        showToast("请输入业户姓名");
                        return;
                    }
                    if (TextUtils.isEmpty(dw)) {
                        showToast("请输入吨位");
                        return;
                    }

                    // The fresh bean carries no car type or registration date, only the values set
                    // below.
                    carInfoBean = new CarInfoBean();
                    carInfoBean.setCar_number(car_number);
                    carInfoBean.setRealname(realname);
                    carInfoBean.setYszh(yszh);
                    carInfoBean.setXkzh(xkzh);
                    carInfoBean.setDw(dw);
                    carInfoBean.setDriver_id(driver_id);
                }
                Intent intent = new Intent(mContext, VehicleCertificationActivityNew.class);
                // putExtra only accepts the bean as a Serializable or Parcelable.
                intent.putExtra("carInfoBean", carInfoBean);
                startActivity(intent);
                AppManager.Manager().onFinish();
                break;
            case R.id.ll_topbar_left:
                AppManager.Manager().onFinish();
                break;
        }
    }

    /**
     * 用EditText代替TextView时 进行的相应设置
     */
    private void isClickable(boolean boo) {
        // The button label switches between next-step text when editable and confirm-activation
        // text when locked.
        tv_car_type.setEnabled(boo);
        tv_yehu_mingcheng.setEnabled(boo);
        et_xkzh.setEnabled(boo);
        et_yszh.setEnabled(boo);
        et_dunwei.setEnabled(boo);
        if (boo) {
            btn_tijiao.setText("下一步");
        } else {
            btn_tijiao.setText("确认激活");
        }
    }

}
