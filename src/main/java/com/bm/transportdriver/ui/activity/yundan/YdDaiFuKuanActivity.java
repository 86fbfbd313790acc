/*
 * Shows one order that is awaiting payment. onCreate reads the orderId extra, labels the header,
 * and posts a myOrderDetail request; onNetSuccess writes the reply into the injected views. The
 * same reply stores the shipper's user_id and follow state (isFocus), which the follow button uses
 * to build a careUser request. A successful careUser reply flips isFocus and the button label. The
 * right header button hands orderId to QuXiaoYdActivity and closes this screen.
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
import com.bm.transportdriver.utils.FJson;
import com.bm.transportdriver.view.CircularImage;

import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

/**
 * 运单 待付款详情
 *
 */
@InjectLayer(R.layout.activity_yd_detail_dfk)
public class YdDaiFuKuanActivity extends BaseActivity {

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
	TextView tv_time;
	@InjectView
	TextView tv_distance;
	@InjectView
	TextView tv_startAddr;
	@InjectView
	TextView tv_endAddr;
	@InjectView
	TextView tv_goods_type_name;
	@InjectView
	TextView tv_order_no;
	@InjectView
	TextView tv_goods_beizhu;
	@InjectView
	CircularImage img_head;
	@InjectView
	TextView tv_huozhu_name;
	@InjectView
	TextView tv_huozhu_phone;
	@InjectView
	TextView tv_receiver;
	@InjectView
	TextView tv_receiver_phone;
	@InjectView
	TextView tv_beizhu;
	@InjectView
	TextView tv_cancel;
	@InjectView(click="onClick")
	TextView tv_guanzhu;
	
	String orderId = "";
	/**
	 * 0 means the shipper is not followed and 1 means followed. It is set from is_care on each
	 * detail reply, chooses the careUser type, and is flipped after a successful careUser reply.
	 */
	int isFocus = 0;
	/**
	 * Stays empty until the detail reply (myOrderDetail) fills it, so a careUser request sent before
	 * then carries an empty user_id.
	 */
	String user_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// orderId is sent as order_id in the detail request and forwarded to the cancel screen, so
		// it must be read before getDatas runs.
		orderId = getIntent().getStringExtra("orderId");

		init();
		
		getDatas(true);
	}

	private void init() {
		tv_title_bar_text.setText("待付款运单");
		// The right header slot is made visible here; clicking it opens the cancel screen.
		ll_topbar_right.setVisibility(View.VISIBLE);
		img_left.setImageResource(R.drawable.public_icon_back);
		tv_cancel.setText("取消运单");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_topbar_left:
			AppManager.Manager().onFinish();
			break;
		case R.id.ll_topbar_right:  //取消运单
			// The cancel screen gets the same orderId under the key "orderId", and then this
			// screen is closed through AppManager.
			startActivity(new Intent(this, QuXiaoYdActivity.class).putExtra("orderId", orderId));
			AppManager.Manager().onFinish();
			break;
		case R.id.tv_guanzhu:
			focusPeople(true);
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
		// The same path is given to enCryptMap and to _PostEntry. The map returned by enCryptMap
		// replaces the original, and every one of its entries is copied into params in the
		// TreeMap's sorted key order.
		map = AutographUtils
				.enCryptMap(map, "/mobi/OrderInfoMobi/myOrderDetail", this);
		Set<String> sets = map.keySet();
		for (String set : sets) {
			params.put(set, map.get(set));
		}

		_PostEntry("/mobi/OrderInfoMobi/myOrderDetail", params, Urls.ActionId.myOrderDetail, isShow);
	}
	
	/**
	 * 关注
	 * */
	private void focusPeople(boolean isShow) {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		map.put("user_id", user_id);
		// Sends type 1 while isFocus is 0 and type 2 otherwise. Because isFocus changes only on a
		// successful reply, a failed request leaves the next tap sending the same type.
		if(isFocus ==0){
			map.put("type", "1");
		}else{
			map.put("type", "2");
		}
		map = AutographUtils
				.enCryptMap(map, "/mobi/UserInfoMobi/careUser", this);
		Set<String> sets = map.keySet();
		for (String set : sets) {
			params.put(set, map.get(set));
		}

		_PostEntry("/mobi/UserInfoMobi/careUser", params, Urls.ActionId.careUser, isShow);
	}

	@Override
	protected void onNetSuccess(int actionId, ResponseEntry result) {
		super.onNetSuccess(actionId, result);
		switch (actionId) {
		case Urls.ActionId.myOrderDetail:  //获取运单信息
			if (result.isSuccess()) {
				String json = result.getData().toString();
				// An empty data string, or a bean FJson cannot build, leaves every view as the
				// layout set it.
				if(!TextUtils.isEmpty(json)){
					OrderDetailBean bean = FJson.getObject(json, OrderDetailBean.class);
					if(bean !=null){
						tv_time.setText(bean.getCn_date());
						tv_distance.setText(bean.getDistance()+"km");
						tv_startAddr.setText(bean.getStart_address());
						tv_endAddr.setText(bean.getArrive_address());
						// Example: type 家具, count 3, volume 2.5 and weight 100 give
						// "家具|3件|2.5m³|100kg". A null getter value shows as the text null, by
						// string concatenation.
						tv_goods_type_name.setText(bean.getGoods_type_name()+"|"+bean.getGoods_count()+"件|"+bean.getGoods_volume()+"m³|"+bean.getGoods_weight()+"kg");
						tv_order_no.setText(bean.getOrder_code());
						tv_goods_beizhu.setText(bean.getGoods_remark());
						// The avatar is loaded only for a non-empty URL, with default_head_img
						// configured as fb's loading image first. Otherwise img_head keeps what
						// the layout gives it.
						if(!TextUtils.isEmpty(bean.getHead_img())){
							fb.configLoadingImage(R.drawable.default_head_img);
							setImageDisplay(img_head, bean.getHead_img());
						}
						user_id = bean.getUser_id();
						tv_huozhu_name.setText(bean.getNickname());
						tv_huozhu_phone.setText(bean.getTelephone());
						tv_receiver.setText(bean.getReceive_user_name());
						tv_receiver_phone.setText(bean.getReceive_user_telephone());
						tv_beizhu.setText(bean.getRemark());
						// An empty is_care leaves isFocus and the button text unchanged. "0"
						// counts as not followed, and any other value counts as followed.
						if(!TextUtils.isEmpty(bean.getIs_care())){
							if("0".equals(bean.getIs_care())){  //0未关注1关注
								tv_guanzhu.setText("关注");
								isFocus = 0;
							}else{
								tv_guanzhu.setText("取消关注");
								isFocus = 1;
							}
						}
					}
				}
			} else {
				showToast(result.getMsg());
			}
			break;
		case Urls.ActionId.careUser: //关注货主
			if (result.isSuccess()) {
				// Toggles only on success. For example, isFocus 0 becomes 1 and the label becomes
				// 取消关注. On failure the server message is toasted and the state is kept.
				if(isFocus == 0){
					isFocus = 1;
					tv_guanzhu.setText("取消关注");
				}else{
					isFocus = 0;
					tv_guanzhu.setText("关注");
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
