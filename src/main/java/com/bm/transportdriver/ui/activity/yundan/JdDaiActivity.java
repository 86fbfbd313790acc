/*
 * Shows an open order's goods detail, lets the driver grab it, and opens a drive route between its
 * endpoints. onCreate shows a dialog and starts location; locSuuess closes the dialog, stops
 * location and posts the signed detail request with the current longitude and latitude.
 * onNetSuccess fills the views and stores the start and end coordinates for the route button.
 * btn_qiangdan posts receiveOrder, and on success shows the server message and opens
 * MyYunDanActivity.
 */
package com.bm.transportdriver.ui.activity.yundan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leevil.ioc.annotation.InjectLayer;
import cn.leevil.ioc.annotation.InjectView;

import com.amap.api.location.AMapLocation;
import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppData;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.bean.CommonOrderDetailBean;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.navi.DriveRouteActivity;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.FJson;

import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

@InjectLayer(R.layout.activity_huowu_xiangqing)
public class JdDaiActivity extends BaseActivity {

	@InjectView(click = "onClick")
	TextView tv_title_bar_text, tv_start_addr, tv_end_addr, tv_distance,tv_goods,tv_miaoshu,tv_time;
	@InjectView
	TextView tv_fee;
	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left,ll_topbar_right;
	@InjectView
	ImageView img_left;
	@InjectView(click = "onClick")
	Button btn_hw_lx, btn_qiangdan;
	/**
	 * Start and arrival coordinates from the detail response; they stay 0.0 until it arrives and
	 * are what DriveRouteActivity receives.
	 */
	double staLon, staLat, endLat, endLng;
	String order_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		tv_title_bar_text.setText("货物详情");
		img_left.setImageResource(R.drawable.public_icon_back);
		order_id = getIntent().getStringExtra("order_id");
		// This dialog covers the wait for a location fix and is dismissed in locSuuess.
		showDialog(mContext, "");
		iniLocation();
	}

	@Override
	protected void locSuuess(AMapLocation loc) {
		super.locSuuess(loc);
		dismissDialog();
		stopLoc();
		// Coordinates are sent as strings built from the doubles, e.g. 113.9 becomes "113.9".
		String lng = loc.getLongitude() + "";
		String lat = loc.getLatitude() + "";
		commonOrderDetail(lng, lat);
	}

	private void commonOrderDetail(String lng, String lat) {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		map.put("order_id", order_id);
		map.put("lng", lng);
		map.put("lat", lat);
		// The signer gets the same path as _PostEntry; its returned map replaces the original and
		// is posted key by key in TreeMap's sorted order.
		map = AutographUtils.enCryptMap(map, "/mobi/OrderInfoMobi/commonOrderDetail",
				this);
		Set<String> sets = map.keySet();
		for (String set : sets) {
			params.put(set, map.get(set));
		}
		_PostEntry("/mobi/OrderInfoMobi/commonOrderDetail", params,
				Urls.ActionId.commonOrderDetail, true);
	}
	
	private void receiveOrder() {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		map.put("order_id", order_id);
		map = AutographUtils.enCryptMap(map, "/mobi/OrderInfoMobi/receiveOrder",
				this);
		Set<String> sets = map.keySet();
		for (String set : sets) {
			params.put(set, map.get(set));
		}
		// The receiveOrder action id routes the reply to the grab branch of onNetSuccess.
		_PostEntry("/mobi/OrderInfoMobi/receiveOrder", params,
				Urls.ActionId.receiveOrder, false);
	}


	@Override
	protected void onNetSuccess(int actionId, ResponseEntry result) {
		super.onNetSuccess(actionId, result);
		switch (actionId) {
		case Urls.ActionId.commonOrderDetail:// 货物详情
			if (!result.isSuccess()) {
				showToast(result.getMsg());
			} else {
				String json = result.getData().toString();
				if (!TextUtils.isEmpty(json)) {
					CommonOrderDetailBean bean = FJson.getObject(json,
							CommonOrderDetailBean.class);
					// staLon holds the start longitude and endLng the arrival longitude; the four
					// fields feed the route intent extras.
					staLon = bean.getStart_address_lng();
					staLat = bean.getStart_address_lat();
					endLat = bean.getArrive_address_lat();
					endLng = bean.getArrive_address_lng();
					tv_start_addr.setText(bean.getStart_address());
					tv_end_addr.setText(bean.getArrive_address());
					// Joins type, count, volume and weight, e.g. "家具|3件|2.5m³|100kg".
					tv_goods.setText(bean.getGoods_type_name()+"|"+bean.getGoods_count()+"件|"+bean.getGoods_volume()+"m³|"+bean.getGoods_weight()+"kg");
					tv_miaoshu.setText(bean.getGoods_remark());
					tv_distance.setText(bean.getDistance()+"km");
					tv_time.setText(bean.getLoad_date());
					tv_fee.setText("￥"+bean.getBasic_amount());
					System.out.println(json);
				}
			}
			break;
		case Urls.ActionId.receiveOrder:// 抢单接口
			// Both outcomes show the server message; only success opens MyYunDanActivity, and this
			// screen is not finished here.
			if (!result.isSuccess()) {
				showToast(result.getMsg());
			} else {
				showToast(result.getMsg());
				startActivity(new Intent(mContext,MyYunDanActivity.class));
			}
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_hw_lx:
			// Extras are keyed stalat, stalng, endlat and endlng, read from the stored coordinate
			// fields.
			Intent mIntent = new Intent(this, DriveRouteActivity.class);
			mIntent.putExtra("stalat", staLat);
			mIntent.putExtra("stalng", staLon);
			mIntent.putExtra("endlat", endLat);
			mIntent.putExtra("endlng", endLng);
			startActivity(mIntent);
			break;
		case R.id.btn_qiangdan:
			receiveOrder();
			break;
		// Click handlers are also registered on the title and text views and on ll_topbar_right,
		// but they have no case here, so their taps do nothing.
		case R.id.ll_topbar_left:
			AppManager.Manager().onFinish();
			break;
		}
	}
}
