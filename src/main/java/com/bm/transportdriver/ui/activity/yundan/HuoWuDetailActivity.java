/*
 * Shows the goods detail of one order and lets the driver follow or unfollow the shipper. onCreate
 * reads orderId and posts a signed detail request; onNetSuccess, keyed by action id, fills the
 * views and records the shipper's user_id and follow state. Tapping tv_guanzhu posts a follow or
 * unfollow request for that user_id, and its success flips isFocus and the button label without
 * reloading. Both requests build a TreeMap, sign it with AutographUtils.enCryptMap for the
 * endpoint path, then copy every entry into AjaxParams.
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
import com.bm.transportdriver.bean.HuoWuBean;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.FJson;
import com.bm.transportdriver.view.CircularImage;

import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

@InjectLayer(R.layout.activity_yd_detail_huowu)
public class HuoWuDetailActivity extends BaseActivity {
	@InjectView
	TextView tv_title_bar_text,tv_time,tv_distance,tv_startAddr,tv_endAddr,tv_goods_type_name,tv_order_no,tv_receiver,
	tv_receiver_phone,tv_huozhu_name,tv_huozhu_phone,tv_beizhu,tv_fee,tv_goods_beizhu;
	@InjectView
	ImageView img_left;
	@InjectView(click="onClick")
	LinearLayout ll_topbar_left;
	@InjectView
	CircularImage img_head;
	@InjectView(click="onClick")
	TextView tv_guanzhu;
	String orderId = "";
	/**
	 * 0 means not followed, 1 followed; set from is_care in the detail response and flipped after
	 * each successful careUser call.
	 */
	int isFocus = 0;
	/**
	 * Empty until the detail response arrives, so a follow tap before that sends an empty user_id.
	 */
	String user_id = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderId = getIntent().getStringExtra("orderId");
		init();
		getDatas(true);
	}
	private void init() {
		tv_title_bar_text.setText("货物详情");
		img_left.setImageResource(R.drawable.public_icon_back);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_topbar_left:
			AppManager.Manager().onFinish();
			break;
		case R.id.tv_guanzhu:
			focusPeople(true);
			break;
		default:
			break;
		}
	}
	
	private void getDatas(boolean isShow) {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		map.put("order_id", orderId);
		// The same path string goes to the signer and to _PostEntry; the map the signer returns
		// replaces the original and is what gets sent.
		map = AutographUtils.enCryptMap(map, "/mobi/OrderInfoMobi/joinOrderDetail", this);
		Set<String> sets = map.keySet();
		// TreeMap iteration yields keys in sorted order, so parameters are added alphabetically.
		for(String set:sets){
			params.put(set, map.get(set));
		}
		// 43 is the action id matched by the detail case in onNetSuccess.
		_PostEntry("/mobi/OrderInfoMobi/joinOrderDetail", params, 43, isShow);
	}
	private void focusPeople(boolean isShow) {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		map.put("user_id", user_id);
		// The type follows the current state: "1" asks to follow, "2" to unfollow.
		if(isFocus == 0){//关注
			map.put("type", "1");
		}else{//取消关注
			map.put("type", "2");
		}
		map = AutographUtils.enCryptMap(map, "/mobi/UserInfoMobi/careUser", this);
		Set<String> sets = map.keySet();
		for(String set:sets){
			params.put(set, map.get(set));
		}
		_PostEntry("/mobi/UserInfoMobi/careUser", params, Urls.ActionId.careUser, isShow);
	}

	@Override
	protected void onNetSuccess(int actionId, ResponseEntry result) {
		super.onNetSuccess(actionId, result);
		switch (actionId) {
		case 43://货物详情
			if(!result.isSuccess()){
				showToast(result.getMsg());
			}else{
				String json = result.getData().toString();
				if(!TextUtils.isEmpty(json)){
					HuoWuBean bean = FJson.getObject(json, HuoWuBean.class);
					if(bean!=null){
						tv_time.setText(bean.getCn_date());
						user_id = bean.getUser_id();
						tv_distance.setText(bean.getDistance()+"km");
						tv_startAddr.setText(bean.getStart_address());
						tv_endAddr.setText(bean.getArrive_address());
						// Joins type, count, volume and weight, e.g. "家具|3件|2.5m³|100kg".
						tv_goods_type_name.setText(bean.getGoods_type_name()+"|"+bean.getGoods_count()+"件|"+bean.getGoods_volume()+"m³|"+bean.getGoods_weight()+"kg");
						tv_order_no.setText(bean.getOrder_code());
						tv_goods_beizhu.setText(bean.getGoods_remark());
						if(!TextUtils.isEmpty(bean.getHead_img())){
							setImageDisplay(img_head, bean.getHead_img());
						}
						tv_huozhu_name.setText(bean.getNickname());
						tv_huozhu_phone.setText(bean.getTelephone());
						tv_receiver.setText(bean.getReceive_user_name());
						tv_receiver_phone.setText(bean.getReceive_user_telephone());
						tv_beizhu.setText(bean.getRemark());
						tv_fee.setText("¥"+bean.getBasic_amount());
						// An empty is_care leaves isFocus at its current value and the label
						// unchanged; "0" means not followed, any other value followed.
						if(!TextUtils.isEmpty(bean.getIs_care())){
							if("0".equals(bean.getIs_care())){
								tv_guanzhu.setText("关注");
								isFocus = 0;
							}else{
								tv_guanzhu.setText("取消关注");
								isFocus = 1;
							}
						
						}
					}
						
				}
			}
			break;
		case Urls.ActionId.careUser://关注&取消关注
			if(!result.isSuccess()){
				showToast(result.getMsg());
			}else{
				// The state is flipped locally from what was sent: with isFocus 0 the request sent
				// type 1, so isFocus becomes 1 and the label offers unfollow.
				if(isFocus == 0){
					isFocus = 1;
					tv_guanzhu.setText("取消关注");
				}else{
					isFocus = 0;
					tv_guanzhu.setText("关注");
				}
			}
			break;
		default:
			break;
		}
	}
	
}
