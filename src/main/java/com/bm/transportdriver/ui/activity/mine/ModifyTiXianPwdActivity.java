/*
 * Lets a driver set a withdrawal password. The phone number arrives as the "phone" extra of the
 * launching Intent, and the two text fields are checked only when tv_update is tapped. A valid
 * entry is sent to the resetWithdrawPassword endpoint as driver id, phone and new password, after
 * passing through AutographUtils.enCryptMap. onNetSuccess then shows the server message and calls
 * AppManager's onFinish when the result reports success.
 */
package com.bm.transportdriver.ui.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leevil.ioc.annotation.InjectLayer;
import cn.leevil.ioc.annotation.InjectView;

import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppData;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.utils.AutographUtils;

import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

/**
 * 提现密码设置
 */
@InjectLayer(R.layout.activity_mine_set_tixian_pwd)
public class ModifyTiXianPwdActivity extends BaseActivity {
    @InjectView(click = "onClick")
    LinearLayout ll_topbar_left;
    @InjectView
    ImageView img_left;
    @InjectView
    TextView tv_title_bar_text;

    String phone;

    @InjectView
    EditText edt_new, edt_again;
    @InjectView(click = "onClick")
    TextView tv_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // phone is read once here; if the extra is missing, every tap on tv_update stops at the
        // first check with a toast and no request is sent.
        phone = getIntent().getStringExtra("phone");
        tv_title_bar_text.setText("设置提现密码");
        img_left.setImageResource(R.drawable.public_icon_back);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_topbar_left:
                AppManager.Manager().onFinish();
                break;
            case R.id.tv_update:
                String pwd = edt_new.getText().toString().trim();
                String againPwd = edt_again.getText().toString().trim();
                // The checks run in this order and stop at the first failure. The length test is
                // only a lower bound on pwd, so "12345" is rejected while "1234567" passes.
                // againPwd is checked only by equality with pwd.
                if (TextUtils.isEmpty(phone)) {
                    showToast("未知手机号请重新输入手机号");
                } else if (TextUtils.isEmpty(pwd)) {
                    showToast("请输入密码（6位数字）");
                } else if (TextUtils.isEmpty(againPwd)) {
                    showToast("请再次输入密码（6位数字）");
                } else if (pwd.length() < 6) {
                    showToast("密码长度不符");
                } else if (!pwd.equals(againPwd)) {
                    showToast("两次密码输入不一致，请重新输入");
                } else {
                    setPwdDatas(true);
                }
                break;
        }
    }

    private void setPwdDatas(boolean isShow) {
        AjaxParams params = new AjaxParams();
        // A TreeMap keeps keys sorted (driver_id, new_password, telephone), so enCryptMap and the
        // copy loop below both see them in that order.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
        map.put("telephone", phone);
        map.put("new_password", edt_new.getText().toString().trim());
        // The same path string goes to enCryptMap and _PostEntry. The returned map replaces the
        // original, and every entry in it becomes a request parameter.
        map = AutographUtils.enCryptMap(map, "/mobi/DriverInfoMobi/resetWithdrawPassword", this);
        Set<String> sets = map.keySet();
        for (String key : sets) {
            params.put(key, map.get(key));
        }
        // The action id lets onNetSuccess pick out this response; isShow is passed through
        // unchanged.
        _PostEntry("/mobi/DriverInfoMobi/resetWithdrawPassword", params, Urls.ActionId.resetWithdrawPassword, isShow);
    }

    @Override
    protected void onNetSuccess(int action, ResponseEntry result) {
        super.onNetSuccess(action, result);
        switch (action) {
            case Urls.ActionId.resetWithdrawPassword:
                showToast(result.getMsg());
                if (result.isSuccess()) {
                    AppManager.Manager().onFinish();
                }
                break;
        }
    }

}
