/*
 * Delivery view of an order. It adds a confirm-delivery button to the shared detail page,
 * navigates from the start address to the destination and dials the receiver. Confirming posts
 * transportSuccess, and a successful reply closes the page.
 */
package com.bm.transportdriver.ui.activity.yundan;

import android.view.View;
import android.widget.TextView;

import cn.leevil.ioc.annotation.InjectLayer;
import cn.leevil.ioc.annotation.InjectView;

import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppData;
import com.bm.transportdriver.bean.OrderDetailBean;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.utils.AutographUtils;

import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

/**
 * 运单 送货中详情（order_status 5）：联系收件人，导航送货（出发地 → 目的地），确认送达
 *
 */
@InjectLayer(R.layout.activity_yd_detail_shz)
public class YdSongHuoZhongActivity extends YdYunShuZhongActivity {

	/** 确认送达 */
	@InjectView(click = "onClick")
	TextView tv_songda;

	@Override
	String title() {
		return "送货中运单";
	}

	/** 联系收件人 */
	@Override
	String phoneOf(OrderDetailBean bean) {
		return bean.getReceive_user_telephone();
	}

	/** 导航送货：出发地 → 目的地 */
	@Override
	void navigate() {
		showRoute(staLat, staLng, endLat, endLng);
	}

	@Override
	public void onClick(View v) {
		// Only the new button is handled here; every other id goes to the shared onClick.
		if (v.getId() == R.id.tv_songda) { // 确认送达
			transportSuccess(true);
		} else {
			super.onClick(v);
		}
	}

	/**
	 * 确认送达
	 * */
	private void transportSuccess(boolean isShow) {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		map.put("order_id", orderId);
		// Keys go into a TreeMap, so they are ordered by name. The map returned by
		// AutographUtils.enCryptMap, built for this same path, is what gets posted.
		map = AutographUtils
				.enCryptMap(map, "/mobi/OrderInfoMobi/transportSuccess", this);
		Set<String> sets = map.keySet();
		for (String set : sets) {
			params.put(set, map.get(set));
		}

		_PostEntry("/mobi/OrderInfoMobi/transportSuccess", params, Urls.ActionId.transportSuccess, isShow);
	}

	@Override
	protected void onNetSuccess(int actionId, ResponseEntry result) {
		// super handles the detail and follow replies first. The confirm message is shown whatever
		// the outcome, but the page only closes on success.
		super.onNetSuccess(actionId, result);
		if (actionId == Urls.ActionId.transportSuccess) { //确认送达
			showToast(result.getMsg());
			if (result.isSuccess()) {
				finish();
			}
		}
	}
}
