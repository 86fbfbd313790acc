/*
 * Shows one nearby order for the driver to grab and refetches it on a one-minute countdown.
 * onCreate shows a dialog and starts location; the first fix in locSuuess dismisses the dialog,
 * stores lng and lat, and calls getSelectMyOrder. That reply fills the distance and address views,
 * speaks a summary through mTtsManager, restarts the countdown, and records order_id and the start
 * and arrival coordinates, which the details, grab, route and page buttons use. When the TimeCount
 * finishes it fetches again only while isEnter is true; onResume sets isEnter and starts the
 * timer, and onStop clears it, cancels the timer and destroys the speech manager.
 */
package com.bm.transportdriver.ui.activity.yundan;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.leevil.ioc.annotation.InjectLayer;
import cn.leevil.ioc.annotation.InjectView;

import com.amap.api.location.AMapLocation;
import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppData;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.bean.CommonOrderDetailBean;
import com.bm.transportdriver.bean.SinglePageBean;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.navi.DriveRouteActivity;
import com.bm.transportdriver.ui.activity.WebViewActivity;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.FJson;

import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

@InjectLayer(R.layout.activity_shishi_jiedan)
public class JdRealtimeActivity extends BaseActivity {

	@InjectView
	ImageView img_left;
	@InjectView(click = "onClick")
	TextView tv_title_bar_text, tv_quanbu_yundan, tv_juli, tv_start_addr, tv_end_addr;
	@InjectView(click = "onClick")
	Button btn_hw_xq, btn_qd, btn_hyd, btn_hw_lx, btn_hetong;
	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left, ll_topbar_right, ll_zanwu;
	@InjectView(click = "onClick")
	ScrollView sl_data;
	/**
	 * Stays "0" until an order reply arrives; each fetch sends it back to the server, and the
	 * details and grab buttons act on it.
	 */
	String order_id = "0";

	/**
	 * Start and arrival coordinates of the last order, passed to DriveRouteActivity; they are 0.0
	 * until an order loads.
	 */
	double staLat, staLon, endLat, endLon, lng, lat;
	boolean isEnter = true;
	/**
	 * 1 × 60 × 1000 = 60,000 ms, read once when TimeCount is built in onCreate.
	 */
	long millisInFuture = 1 * 60 * 1000;
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		tv_title_bar_text.setText("接单");
		img_left.setImageResource(R.drawable.public_icon_back);

		// Ticks once a second, so the grab button counts down in whole seconds.
		time = new TimeCount(millisInFuture, 1000);

		showDialog(mContext, "");
		iniLocation();

	}

	@Override
	protected void onResume() {
		super.onResume();
		isEnter = true;
		time.start();
	}

	/**
	 * 最近订单
	 */
	private void getSelectMyOrder() {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		map.put("order_id", order_id);
		// Sent as 0.0 if no location fix has arrived yet.
		map.put("lng", lng + "");
		map.put("lat", lat + "");
		map = AutographUtils.enCryptMap(map, "/mobi/OrderInfoMobi/getSelectMyOrder", this);
		Set<String> sets = map.keySet();
		for (String key : sets) {
			params.put(key, map.get(key));
		}

		_PostEntry("/mobi/OrderInfoMobi/getSelectMyOrder", params, Urls.ActionId.getSelectMyOrder, true);
	}

	@Override
	protected void onNetSuccess(int actionId, ResponseEntry result) {
		super.onNetSuccess(actionId, result);
		switch (actionId) {
		case Urls.ActionId.getPage:
			String json = result.getData().toString();
			if (!TextUtils.isEmpty(json)) {
				SinglePageBean pageBean = FJson.getObject(json, SinglePageBean.class);
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("title", pageBean.getTitle());
				intent.putExtra("url", pageBean.getContent());
				intent.putExtra("type", "1");
				startActivity(intent);
			}
			break;

		case Urls.ActionId.receiveOrder:
			if (result.isSuccess()) {
				showToast(result.getMsg());
				startActivity(new Intent(mContext, MyYunDanActivity.class));
			} else {
				showToast(result.getMsg());
			}
			break;

		case Urls.ActionId.getSelectMyOrder:

			if (result.isSuccess()) {

				String orderJson = result.getData().toString();
				if (TextUtils.isEmpty(orderJson)) {
					ll_zanwu.setVisibility(View.VISIBLE);
					sl_data.setVisibility(View.GONE);
				} else {
					ll_zanwu.setVisibility(View.GONE);
					sl_data.setVisibility(View.VISIBLE);
					// Restarts the countdown each time an order is shown, so the next automatic
					// fetch comes a minute after this reply.
					time.start();
					CommonOrderDetailBean bean = FJson.getObject(orderJson, CommonOrderDetailBean.class);

					mTtsManager.startSpeaking("实时，距离您" + bean.getDistance() + "公里,从" + bean.getStart_address() + "出发，到"
							+ bean.getArrive_address());

					tv_juli.setText("距离您" + bean.getDistance() + "公里");
					tv_start_addr.setText(bean.getStart_address());
					tv_end_addr.setText(bean.getArrive_address());
					// Records the shown order, so that details, grab and the next fetch all use
					// its id.
					order_id = bean.getOrder_id();

					staLon = bean.getStart_address_lng();
					staLat = bean.getStart_address_lat();
					endLon = bean.getArrive_address_lng();
					endLat = bean.getArrive_address_lat();
				}
			} else {
				// On failure the toast shows the server message, and the no-data view replaces the
				// order.
				showToast(result.getMsg());
				ll_zanwu.setVisibility(View.VISIBLE);
				sl_data.setVisibility(View.GONE);
			}
			break;

		}
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_topbar_left:
			AppManager.Manager().onFinish();
			break;

		case R.id.tv_quanbu_yundan:
			startActivity(new Intent(mContext, JdListActivity.class));
			break;

		case R.id.btn_hw_xq:
			startActivity(new Intent(mContext, JdDaiActivity.class).putExtra("order_id", order_id));
			break;

		case R.id.btn_qd:
			receiveOrder();
			break;

		case R.id.btn_hyd:
			// Destroys the speech manager before fetching another order; the reply then calls
			// startSpeaking on mTtsManager again.
			mTtsManager.destroy();
			getSelectMyOrder();
			break;

		case R.id.btn_hw_lx:
			// The coordinates are 0.0 if no order has loaded yet.
			Intent mIntent = new Intent(this,DriveRouteActivity.class);
			mIntent.putExtra("stalat", staLat);
			mIntent.putExtra("stalng", staLon);
			mIntent.putExtra("endlat", endLat);
			mIntent.putExtra("endlng", endLon);
			startActivity(mIntent);
		
			break;
			
		case R.id.btn_hetong:
			getPage();
			break;
		}
	}

	@Override
	protected void locSuuess(AMapLocation loc) {
		super.locSuuess(loc);
		dismissDialog();
		stopLoc();
		this.lng = loc.getLongitude();
		this.lat = loc.getLatitude();
		// The first order fetch waits for this fix, so it carries real coordinates.
		getSelectMyOrder();
	}

	/**
	 * 倒计时结束后刷新订单
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// isEnter is true while the screen is shown (onResume) and false after onStop; while
			// false, each finish only restarts the countdown instead of fetching another order.
			if (isEnter) {
				getSelectMyOrder();
			} else {
				time.start();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows the remaining whole seconds, e.g. 45,300 ms left shows 45s.
			btn_qd.setText("抢一单" + (millisUntilFinished / 1000) + "s");
			millisInFuture = millisUntilFinished / 1000;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// When the screen leaves the foreground, speech and the countdown stop; onResume starts
		// the countdown again.
		mTtsManager.destroy();
		isEnter = false;
		time.cancel();
	}

	/**
	 * 接单
	 */
	private void receiveOrder() {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		map.put("order_id", order_id);
		map = AutographUtils.enCryptMap(map, "/mobi/OrderInfoMobi/receiveOrder", this);
		Set<String> sets = map.keySet();
		for (String key : sets) {
			params.put(key, map.get(key));
		}

		// The receiveOrder case shows the server message and opens MyYunDanActivity on success;
		// order_id is still "0" if no order has loaded.
		_PostEntry("/mobi/OrderInfoMobi/receiveOrder", params, Urls.ActionId.receiveOrder, false);
	}

	/**
	 * 页面信息
	 */
	private void getPage() {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<String, String>();
		// Fixed page id; the reply is handled in the getPage case, which opens it in WebViewActivity.
		map.put("page_id", "2");
		map = AutographUtils.enCryptMap(map, "/mobi/DriverInfoMobi/getPage", this);
		Set<String> sets = map.keySet();
		for (String key : sets) {
			params.put(key, map.get(key));
		}

		_PostEntry("/mobi/DriverInfoMobi/getPage", params, Urls.ActionId.getPage, true);
	}
}
