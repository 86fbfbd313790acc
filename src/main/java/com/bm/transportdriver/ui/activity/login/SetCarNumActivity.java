/*
 * Collects the vehicle plate number after registration and ties it to the driver. It takes
 * driver_id from SetPwdActivity's intent, posts it with the trimmed plate to carNumberNext, and on
 * success passes driver_id, the plate and the status the server returns to
 * VehicleInformationActivityNew, then finishes.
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

@InjectLayer(value = R.layout.activity_setcarnum)
public class SetCarNumActivity extends BaseActivity {

	@InjectView
	ImageView img_left;
	@InjectView
	TextView tv_title_bar_text;

	@InjectView
	EditText et_car_num;

	@InjectView(click = "onClick")
	Button btn_xiayibu;

	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left;

	/**
	 * Overwritten in init by the intent extra, which getStringExtra returns as null when it is
	 * absent.
	 */
	String driver_id = "";
	/**
	 * Set from the input on each next-step click and forwarded to the next screen.
	 */
	String car_number = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		init();
	}

	private void init() {
		tv_title_bar_text.setText("车辆认证");
		img_left.setImageResource(R.drawable.public_icon_back);
		driver_id = getIntent().getStringExtra("driver_id");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_topbar_left:
			AppManager.Manager().onFinish();
			break;
		case R.id.btn_xiayibu:
			car_number = et_car_num.getText().toString().trim();
			// Only emptiness is checked; any non-blank plate text is sent to the server.
			if (TextUtils.isEmpty(car_number)) {
				showToast("请输入车牌号码");
				break;
			}
			carNumberNext();
			break;
		}
	}

	private void carNumberNext() {
		AjaxParams params = new AjaxParams();
		// Keys are kept sorted in a TreeMap before AutographUtils.enCryptMap gets them together
		// with the request path.
		TreeMap<String, String> map = new TreeMap<String, String>();

		map.put("driver_id", driver_id);
		map.put("car_number", car_number);
		map = AutographUtils.enCryptMap(map, "/mobi/DriverInfoMobi/carNumberNext", this);

		Set<String> sets = map.keySet();
		for (String string : sets) {
			params.put(string, map.get(string));
		}
		// Urls.ActionId.carNumberNext routes the reply to the single branch of onNetSuccess.
		_PostEntry("/mobi/DriverInfoMobi/carNumberNext", params, Urls.ActionId.carNumberNext, true);
	}

	@Override
	protected void onNetSuccess(int actionId, ResponseEntry result) {
		switch (actionId) {
		case Urls.ActionId.carNumberNext:
			if (!result.isSuccess()) {
				showToast(result.getMsg());
				break;
			}
			String json = result.getData().toString();
			// With empty data nothing else happens and the user stays on this screen.
			if (!TextUtils.isEmpty(json)) {
				try {
					JSONObject js = new JSONObject(json);
					// optString gives an empty string if the field is absent; the value is
					// forwarded unchanged.
					String status = js.optString("status");

					Intent intent = new Intent(mContext,
							VehicleInformationActivityNew.class);
					intent.putExtra("driver_id", driver_id);
					intent.putExtra("car_number", car_number);
					intent.putExtra("status", status);
					startActivity(intent);
					AppManager.Manager().onFinish();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;
		}
	}
}
