/*
 * Shows an order awaiting confirmation: the fee, the shipper's name and avatar, and a goods
 * summary, with controls to dial the shipper and a header link to the goods detail. onCreate reads
 * orderId and posts myOrderDetail. onNetSuccess fills the views and keeps the shipper's telephone
 * in phoneNum, which both dial controls read.
 */
package com.bm.transportdriver.ui.activity.yundan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leevil.ioc.annotation.InjectLayer;
import cn.leevil.ioc.annotation.InjectView;

import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppData;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.bean.OrderDetailBean;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.DailUtils;
import com.bm.transportdriver.utils.FJson;

import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

/**
 * 运单 待确认详情
 *
 */
@InjectLayer(R.layout.activity_yd_detail_dqr)
public class YdDaiQueRenActivity extends BaseActivity {

	/** 头部标题 */
	@InjectView
	TextView tv_title_bar_text;
	/** 头部左边按钮 */
	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left;
	/** 头部右边按钮 */
	@InjectView(click = "onClick")
	LinearLayout ll_topbar_right;
	@InjectView
	ImageView img_left;
	@InjectView
	TextView tv_right;
	@InjectView
	TextView tv_paymoney;
	@InjectView
	ImageView img_head;
	@InjectView
	TextView tv_name;
	@InjectView(click = "onClick")
	TextView tv_contact;
	@InjectView
	TextView tv_goods_info;
	@InjectView(click = "onClick")
	ImageView img_phone;

	String orderId = "";
	/**
	 * Empty until the detail reply sets it. While it is empty or null, the dial controls do
	 * nothing.
	 */
	String phoneNum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		orderId = getIntent().getStringExtra("orderId");

		init();

		getDatas(true);
	}

	private void init() {
		tv_title_bar_text.setText("待确认运单");
		img_left.setImageResource(R.drawable.public_icon_back);
		ll_topbar_right.setVisibility(View.VISIBLE);
		// The right header slot is shown with the label 货物详情 and opens the goods detail screen.
		tv_right.setText("货物详情");

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_topbar_left:
			AppManager.Manager().onFinish();
			break;
		case R.id.ll_topbar_right:  //货物详情
			// The order id is passed under the key "order_id".
			startActivity(new Intent(this, JdDaiActivity.class).putExtra("order_id", orderId));
			break;
		case R.id.img_phone:
			// img_phone and tv_contact run the same check and dial the same number.
			if(!TextUtils.isEmpty(phoneNum)){
				DailUtils.toDial(this, phoneNum);
			}
			break;
		case R.id.tv_contact:
			if(!TextUtils.isEmpty(phoneNum)){
				DailUtils.toDial(this, phoneNum);
			}
			break;

		}
	}

	/**
	 * 获取运单数据
	 *
	 * */
	private void getDatas(boolean isShow) {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		map.put("order_id", orderId);
		// Sends driver_id and order_id through enCryptMap with the same path that is posted, then
		// copies each returned entry into params in sorted key order.
		map = AutographUtils
				.enCryptMap(map, "/mobi/OrderInfoMobi/myOrderDetail", this);
		Set<String> sets = map.keySet();
		for (String set : sets) {
			params.put(set, map.get(set));
		}

		_PostEntry("/mobi/OrderInfoMobi/myOrderDetail", params, Urls.ActionId.myOrderDetail, isShow);
	}


	@Override
	protected void onNetSuccess(int actionId, ResponseEntry result) {
		super.onNetSuccess(actionId, result);
		switch (actionId) {
		case Urls.ActionId.myOrderDetail:  //获取运单信息
			if (result.isSuccess()) {
				String json = result.getData().toString();
				if(!TextUtils.isEmpty(json)){
					OrderDetailBean bean = FJson.getObject(json, OrderDetailBean.class);
					if(bean !=null){
						// Example: 家具, 3, 2.5 and 100 become "家具|3件|2.5m³|100kg".
						tv_goods_info.setText(bean.getGoods_type_name()+"|"+bean.getGoods_count()+"件|"+bean.getGoods_volume()+"m³|"+bean.getGoods_weight()+"kg");
						if(!TextUtils.isEmpty(bean.getHead_img())){
							setImageDisplay(img_head, bean.getHead_img());
						}
						tv_name.setText(bean.getNickname());
						// The telephone is kept only for dialing and is not shown. An empty or
						// null value leaves both dial controls inactive.
						phoneNum = bean.getTelephone();
						// Example: a basic_amount of 80 shows as "¥80".
						tv_paymoney.setText("¥"+bean.getBasic_amount());
					}
				}
			} else {
				showToast(result.getMsg());
			}
			break;
		default:
			break;
		}
	}

}
