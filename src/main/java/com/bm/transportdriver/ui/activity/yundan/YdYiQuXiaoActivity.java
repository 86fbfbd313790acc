/*
 * Shows a cancelled order's details for the order id in the intent. onCreate sets the title, then
 * makes one myOrderDetail request with a progress display. The reply is parsed into an
 * OrderDetailBean whose fields fill the text views, and the back bar finishes the screen through
 * AppManager.
 */
package com.bm.transportdriver.ui.activity.yundan;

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
import com.bm.transportdriver.utils.FJson;

import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

@InjectLayer(R.layout.activity_yd_detail_yqx)
public class YdYiQuXiaoActivity extends BaseActivity{
	@InjectView
	ImageView img_left;
	
	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left;

	@InjectView
	TextView tv_title_bar_text,tv_time,tv_distance,tv_startAddr,tv_endAddr,tv_goods_type_name,tv_goods_beizhu;

	String orderId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderId = this.getIntent().getStringExtra("orderId");
		init();
		getDatas(true);
	}

	private void init() {
		tv_title_bar_text.setText("已取消运单");
		img_left.setImageResource(R.drawable.public_icon_back);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_topbar_left:
			AppManager.Manager().onFinish();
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
		// Keys are sorted by TreeMap (driver_id, order_id) before enCryptMap processes them for
		// this path; the result is copied into params.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		map.put("order_id", orderId);
		map = AutographUtils.enCryptMap(map, "/mobi/OrderInfoMobi/myOrderDetail", this);
		Set<String> sets = map.keySet();
		for (String string : sets) {
			params.put(string, map.get(string));
		}
		// The action id passed here is the one onNetSuccess matches to handle the reply.
		_PostEntry("/mobi/OrderInfoMobi/myOrderDetail", params,
				Urls.ActionId.myOrderDetail, isShow);
	}
	
	@Override
	protected void onNetSuccess(int actionId, ResponseEntry result) {
		super.onNetSuccess(actionId, result);
		switch (actionId) {
		case Urls.ActionId.myOrderDetail:
			// A failed reply only shows its message; the fields keep their layout text.
			if(!result.isSuccess()){
				showToast(result.getMsg());
			}else if (result.isSuccess()) {
				String json = result.getData().toString();
				// An empty body or a bean FJson cannot build leaves every field unchanged.
				if(!TextUtils.isEmpty(json)){
					OrderDetailBean bean = FJson.getObject(json, OrderDetailBean.class);
					if(bean!=null){
						tv_time.setText(bean.getCn_date());
						tv_distance.setText(bean.getDistance()+"km");
						tv_startAddr.setText(bean.getStart_address());
						tv_endAddr.setText(bean.getArrive_address());
						// Joins type, count, volume and weight with "|", e.g. count 3, volume 1.5,
						// weight 200 give "…|3件|1.5m³|200kg".
						tv_goods_type_name.setText(bean.getGoods_type_name()+"|"+bean.getGoods_count()+"件|"+bean.getGoods_volume()+"m³|"+bean.getGoods_weight()+"kg");
						tv_goods_beizhu.setText(bean.getGoods_remark());
					}
				}
			}
			break;
		}
	}
}
