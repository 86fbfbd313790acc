/*
 * Runs the phone-verification step of sign-up: it validates a phone number, asks the server to
 * send an SMS code, then verifies the typed code and opens SetPwdActivity with the number. Clicks
 * on btn_code lead through sendMessage to onNetSuccess, which stores code_secret_key, starts the
 * countdown and locks the phone field. The next-step click is refused until that key exists, then
 * checkCode posts phone, key and code. The ll_xieyi click loads a server page and shows it in
 * WebViewActivity.
 */
package com.bm.transportdriver.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.bm.transportdriver.bean.SinglePageBean;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.ui.activity.WebViewActivity;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.FJson;
import com.bm.transportdriver.utils.StringUtils;

import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(value = R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

	@InjectView
	ImageView img_left;
	@InjectView
	TextView tv_title_bar_text;
	@InjectView(click = "onClick")
	EditText et_phone;

	@InjectView(click = "onClick")
	EditText et_code;

	@InjectView(click = "onClick")
	Button btn_code;

	@InjectView(click = "onClick")
	Button tv_xiayibu;

	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left;
	
	@InjectView(click = "onClick")
	LinearLayout ll_xieyi;

	/**
	 * Reread from et_phone on each click; it is what checkCode sends and what SetPwdActivity
	 * receives.
	 */
	String phone = "";
	/**
	 * Stays empty until a successful sendMessage response supplies it, so a code cannot be
	 * verified before one was requested.
	 */
	String code_secret_key = "";

	/**
	 * Created in onCreate, started only after the SMS is sent, and cancelled in onDestroy.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		tv_title_bar_text.setText("手机验证");
		img_left.setImageResource(R.drawable.public_icon_back);
		// 60000 ms total with 1000 ms ticks, so the button label counts down in whole seconds from
		// about 60.
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected void onDestroy() {
		// 倒计时随页面结束
		time.cancel();
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_xiayibu:
			// Checks run in order (empty phone, bad format, empty code, missing key); the first
			// failure shows its toast and stops.
			phone = et_phone.getText().toString().trim();
			String code = et_code.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showToast("请输入手机号码");
				break;
			}if (!StringUtils.isPhone(phone)) {
				showToast("您输入的手机号码有误，请重新输入");
				break;
			}
			if (TextUtils.isEmpty(code)) {
				showToast("请输入验证码");
				break;
			}
			// Catches a typed code when no SMS request has succeeded yet.
			if (TextUtils.isEmpty(code_secret_key)) {
				showToast("请先获取验证码");
				break;
			}
			checkCode(code);
			break;
		case R.id.ll_topbar_left:
			AppManager.Manager().onFinish();
			break;
		case R.id.btn_code:
			phone = et_phone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showToast("请输入手机号码");
				break;
			}
			if (!StringUtils.isPhone(phone)) {
				showToast("您输入的手机号码有误，请重新输入");
				break;
			}
			sendMessage(phone);
			break;
		case R.id.ll_xieyi:
			getPage();
			break;
		}
	}

	/** 校验短信验证码 */
	private void checkCode(String code) {
		AjaxParams params = new AjaxParams();
		// TreeMap keeps keys sorted before the map and the request path go to
		// AutographUtils.enCryptMap; whatever map it returns is copied into AjaxParams.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("telephone", phone);
		map.put("code_secret_key", code_secret_key);
		map.put("code", code);
		map = AutographUtils.enCryptMap(map, "/mobi/UserInfoMobi/checkCode", this);

		Set<String> sets = map.keySet();
		for (String string : sets) {
			params.put(string, map.get(string));
		}
		// Urls.ActionId.checkCode routes the reply to the matching branch of onNetSuccess.
		_PostEntry("/mobi/UserInfoMobi/checkCode", params, Urls.ActionId.checkCode, true);
	}

	/** 发送验证码 */
	public void sendMessage(String phone) {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("telephone", phone);
		map.put("send_type", "1");
		map = AutographUtils.enCryptMap(map, "/mobi/UserInfoMobi/sendMessage", this);

		Set<String> sets = map.keySet();
		for (String string : sets) {
			params.put(string, map.get(string));
		}
		_PostEntry("/mobi/UserInfoMobi/sendMessage", params, Urls.ActionId.sendMessage, true);
	}

	@Override
	protected void onNetSuccess(int actionId, ResponseEntry result) {
		super.onNetSuccess(actionId, result);
		switch (actionId) {
		case Urls.ActionId.sendMessage:
			// On failure the timer is not started, so btn_code stays usable.
			if (!result.isSuccess()) {
				showToast(result.getMsg());
				break;
			}
			// 开始计时
			time.start();
			btn_code.setClickable(false);
			// Locking the phone field keeps the number from changing between sending the code and
			// verifying it.
			et_phone.setEnabled(false);
			showToast("短信发送成功，请注意查收");
			String json = result.getData().toString();
			if (!TextUtils.isEmpty(json)) {
				try {
					JSONObject js = new JSONObject(json);
					// optString yields an empty string when the key is absent, which keeps
					// verification blocked.
					code_secret_key = js.optString("code_secret_key");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case Urls.ActionId.checkCode:
			if (!result.isSuccess()) {
				showToast(result.getMsg());
				break;
			}
			Intent intent = new Intent(mContext, SetPwdActivity.class);
			// SetPwdActivity reads this extra as the number to register.
			intent.putExtra("phone", phone);
			startActivity(intent);
			AppManager.Manager().onFinish();
			break;
		case Urls.ActionId.getPage:
			String json_page = result.getData().toString();
			if (!TextUtils.isEmpty(json_page)) {
				SinglePageBean bean = FJson.getObject(json_page,
						SinglePageBean.class);
				Intent intent_page = new Intent(mContext, WebViewActivity.class);
				intent_page.putExtra("title", bean.getTitle());
				intent_page.putExtra("url", bean.getContent());
				// The page content is passed under the "url" extra.
				intent_page.putExtra("type", "1");
				startActivity(intent_page);
			}
			break;
		}
	}
	
	private void getPage() {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<String, String>();
		// Requests the page with page_id "2".
		map.put("page_id", "2");

		map = AutographUtils.enCryptMap(map,
				"/mobi/DriverInfoMobi/getPage",
				this);

		Set<String> sets = map.keySet();
		for (String string : sets) {
			params.put(string, map.get(string));
		}
		_PostEntry("/mobi/DriverInfoMobi/getPage", params, Urls.ActionId.getPage, true);
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Unlocks the phone field and button so a new code can be requested.
			et_phone.setEnabled(true);
			btn_code.setText("重新获取");
			btn_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, e.g. 45300 ms left gives 45 and the label "45s".
			btn_code.setText(millisUntilFinished / 1000 + "s");
		}
	}
}
