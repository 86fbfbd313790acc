/*
 * Pick-up view of an order. It reuses YdYunShuZhongActivity's detail loading and adds a location
 * fix, so navigation runs from the current position to the start address. The contact button dials
 * the order's telephone.
 */
package com.bm.transportdriver.ui.activity.yundan;

import android.os.Bundle;

import cn.leevil.ioc.annotation.InjectLayer;

import com.amap.api.location.AMapLocation;
import com.bm.transportdriver.R;
import com.bm.transportdriver.bean.OrderDetailBean;

/**
 * 运单 取货中详情（order_status 4）：联系货主，导航取货（当前位置 → 出发地）
 *
 */
@InjectLayer(R.layout.activity_yd_detail_qhz)
public class YdQuHuoZhongActivity extends YdYunShuZhongActivity {

	/** 当前位置，定位成功后才有 */
	boolean located = false;
	double myLat, myLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 导航取货从当前位置出发
		iniLocation();
	}

	@Override
	protected void locSuuess(AMapLocation loc) {
		super.locSuuess(loc);
		// Location stops after the first fix; navigate() restarts it while no fix has arrived.
		stopLoc();
		myLat = loc.getLatitude();
		myLng = loc.getLongitude();
		located = true;
	}

	@Override
	String title() {
		return "取货中运单";
	}

	/** 联系货主 */
	@Override
	String phoneOf(OrderDetailBean bean) {
		return bean.getTelephone();
	}

	/** 导航取货：当前位置 → 出发地 */
	@Override
	void navigate() {
		if (!located) {
			showToast("正在定位，请稍后再试");
			iniLocation();
			return;
		}
		// staLat and staLng are still 0 if the order details have not arrived yet.
		showRoute(myLat, myLng, staLat, staLng);
	}
}
