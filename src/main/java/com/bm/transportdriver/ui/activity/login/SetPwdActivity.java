/*
 * Lets a new driver set a password after phone verification. It takes the phone from
 * RegisterActivity's intent, checks the two typed passwords, and posts phone and password to
 * register. On success it reads driver_id from the reply, opens SetCarNumActivity with it and
 * finishes.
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
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.utils.AutographUtils;

import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码设置
 *
 */
@InjectLayer(value = R.layout.activity_setpwd)
public class SetPwdActivity extends BaseActivity {

	@InjectView
	ImageView img_left;
	@InjectView
	TextView tv_title_bar_text;
	@InjectView(click = "onClick")
	EditText et_pwd;

	@InjectView(click = "onClick")
	EditText et_again_pwd;

	@InjectView(click = "onClick")
	Button tv_xiayibu;

	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left;

	String pwd = "";
	String againPwd = "";
	/**
	 * Filled in onCreate from the "phone" extra put there by RegisterActivity.
	 */
	String phone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		tv_title_bar_text.setText("设置密码");
		img_left.setImageResource(R.drawable.public_icon_back);

		// getStringExtra returns null if the extra is missing, and that null would then be sent to
		// register.
		phone = getIntent().getStringExtra("phone");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_xiayibu:
			// Both fields are trimmed, so spaces at the ends do not count toward the 6-character
			// minimum.
			pwd = et_pwd.getText().toString().trim();
			againPwd = et_again_pwd.getText().toString().trim();
			// Length is checked before equality: "abc12" (5 characters) fails here, while "abc123"
			// and "abc124" pass this check but fail the match below.
			if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
				showToast("请输入密码，6~15位字母、数字");
				break;
			}
			if (TextUtils.isEmpty(againPwd) || againPwd.length() < 6) {
				showToast("请再次输入密码，6~15位字母、数字");
				break;
			}
			// Only exact equality passes; the two fields are compared after trimming.
			if (!pwd.equals(againPwd)) {
				showToast("两次密码输入不一致，请重新输入");
				break;
			}
			register(pwd);
			break;
		case R.id.ll_topbar_left:
			AppManager.Manager().onFinish();
			break;
		}
	}

	/** 注册 */
	private void register(String password) {
		AjaxParams params = new AjaxParams();
		// Sorted TreeMap keys go to AutographUtils.enCryptMap with the request path, and the
		// returned map is copied into AjaxParams.
		TreeMap<String, String> map = new TreeMap<String, String>();
		
		map.put("telephone", phone);
		map.put("password", password);
		map = AutographUtils.enCryptMap(map, "/mobi/DriverInfoMobi/register", this);

		Set<String> sets = map.keySet();
		for (String string : sets) {
			params.put(string, map.get(string));
		}
		// Urls.ActionId.register routes the reply to the branch in onNetSuccess.
		_PostEntry("/mobi/DriverInfoMobi/register", params, Urls.ActionId.register, true);
	}

	@Override
	protected void onNetSuccess(int actionId, ResponseEntry result) {
		super.onNetSuccess(actionId, result);
		switch (actionId) {
		case Urls.ActionId.register:
			if (!result.isSuccess()) {
				showToast(result.getMsg());
				break;
			}
			
			String json = result.getData().toString();
			if (!TextUtils.isEmpty(json)) {
				try {
					JSONObject js = new JSONObject(json);
					// optString yields an empty string when driver_id is absent, and navigation
					// still goes ahead with that value.
					String driver_id = js.optString("driver_id");
					
					Intent intent = new Intent(mContext, SetCarNumActivity.class);
					intent.putExtra("driver_id", driver_id);
					startActivity(intent);
					// Finishing here means back from the car-number screen does not return to the
					// password form.
					AppManager.Manager().onFinish();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
}
