/*
 * Shows a completed order's details for the order id in the intent, with a call button for the
 * other party. onCreate shows the right top bar as "货物详情", then makes one myOrderDetail request.
 * The reply fills the text views and head image and stores the telephone in phoneNum, which the
 * phone icon dials. The right bar opens JdDaiActivity for the same order.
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

@InjectLayer(R.layout.activity_yd_detail_ywc)
public class YdYiWanChengActivity extends BaseActivity{
	@InjectView
	ImageView img_left,img_head;
	
	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left,ll_topbar_right;

	@InjectView(click = "onClick")
	ImageView img_phone;
	
	@InjectView
	TextView tv_title_bar_text,tv_time,tv_goods_info,tv_right,tv_name,tv_paymoney;

	/**
	 * phoneNum stays empty until a detail reply with a telephone arrives; until then the phone tap
	 * does nothing.
	 */
	String orderId = "",phoneNum = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderId = this.getIntent().getStringExtra("orderId");
		init();
		getDatas(true);
	}

	private void init() {
		tv_title_bar_text.setText("已完成运单");
		img_left.setImageResource(R.drawable.public_icon_back);
		// The right bar is shown here so the goods-detail entry can be tapped.
		ll_topbar_right.setVisibility(View.VISIBLE);
		tv_right.setText("货物详情");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_topbar_left:
			AppManager.Manager().onFinish();
			break;
		case R.id.ll_topbar_right:
			// The order id is passed under the key "order_id", not the "orderId" key this screen
			// reads.
			startActivity(new Intent(YdYiWanChengActivity.this,JdDaiActivity.class).putExtra("order_id", orderId));
			break;	
		case R.id.img_phone:
			if(!TextUtils.isEmpty(phoneNum)){
				DailUtils.toDial(YdYiWanChengActivity.this, phoneNum);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取运单详情数据
	 */
	private void getDatas(boolean isShow) {
		AjaxParams params = new AjaxParams();
		// TreeMap orders the keys (driver_id, order_id) before enCryptMap processes them for this
		// path; its output becomes the post params.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		map.put("order_id", orderId);
		map = AutographUtils.enCryptMap(map, "/mobi/OrderInfoMobi/myOrderDetail", this);
		Set<String> sets = map.keySet();
		for (String string : sets) {
			params.put(string, map.get(string));
		}
		_PostEntry("/mobi/OrderInfoMobi/myOrderDetail", params,
				Urls.ActionId.myOrderDetail, isShow);
	}
	
	@Override
	protected void onNetSuccess(int actionId, ResponseEntry result) {
		super.onNetSuccess(actionId, result);
		switch (actionId) {
		case Urls.ActionId.myOrderDetail:
			// On failure only the message is shown, and phoneNum stays empty.
			if(!result.isSuccess()){
				showToast(result.getMsg());
			}else if (result.isSuccess()) {
				String json = result.getData().toString();
				if(!TextUtils.isEmpty(json)){
					OrderDetailBean bean = FJson.getObject(json, OrderDetailBean.class);
					if(bean!=null){
						tv_time.setText(bean.getCn_date());
						tv_goods_info.setText(bean.getGoods_type_name()+"|"+bean.getGoods_count()+"件|"+bean.getGoods_volume()+"m³|"+bean.getGoods_weight()+"kg");
						// The head image is only loaded when a URL is present; otherwise the
						// layout's image remains.
						if(!TextUtils.isEmpty(bean.getHead_img())){
							setImageDisplay(img_head,bean.getHead_img());
						}
						tv_name.setText(bean.getNickname());
						// Stored for the img_phone click, which dials it only when it is
						// non-empty.
						phoneNum = bean.getTelephone();
						// The amount is prefixed with the yuan sign, e.g. basic_amount 120 shows
						// "¥120".
						tv_paymoney.setText("¥"+bean.getBasic_amount());
					}
				}
			}
			break;
		}
	}
}
