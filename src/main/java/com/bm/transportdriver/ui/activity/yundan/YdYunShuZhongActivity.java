/*
 * Shared order-detail page for the pick-up and delivery views. onCreate reads orderId, sets the
 * title from title() and requests the order details. onNetSuccess then fills the views and stores
 * user_id, the contact phone from phoneOf and the start and end coordinates, which the follow,
 * contact and navigate buttons use later; until that reply arrives, those fields stay empty or 0.
 * Subclasses supply title(), phoneOf() and navigate(), and call showRoute to open the route page.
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

import cn.leevil.ioc.annotation.InjectView;

import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppData;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.bean.OrderDetailBean;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.navi.DriveRouteActivity;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.DailUtils;
import com.bm.transportdriver.utils.FJson;
import com.bm.transportdriver.view.CircularImage;

import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

/**
 * 运单 取货中、送货中详情的共同部分：取运单详情，关注货主，联系（phoneOf），导航（navigate）。
 * 出发地、目的地坐标在详情返回后才有，之前为 0。
 */
abstract class YdYunShuZhongActivity extends BaseActivity {

	/** 头部标题 */
	@InjectView
	TextView tv_title_bar_text;
	/** 头部左边按钮 */
	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left;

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
	TextView tv_fee;
	@InjectView(click = "onClick")
	TextView tv_guanzhu;
	/** 联系 */
	@InjectView(click = "onClick")
	TextView tv_lianxi;
	/** 导航 */
	@InjectView(click = "onClick")
	Button btn_hw_lx;

	/**
	 * Replaced from the intent in onCreate and sent with the detail request and the delivery
	 * subclass's confirm request; it becomes null if the extra is missing.
	 */
	String orderId = "";
	/** 0 未关注货主，其他为已关注 */
	int isFocus = 0;
	/**
	 * Owner id filled from the details and sent by focusPeople; empty until the details arrive.
	 */
	String user_id = "";
	/** 联系的电话，详情返回前为空 */
	String phoneNum = "";
	/**
	 * Start (sta) and destination (end) coordinates from the details; 0 until they arrive.
	 */
	double staLat, staLng, endLat, endLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		orderId = getIntent().getStringExtra("orderId");

		init();

		getDatas(true);
	}

	private void init() {
		// title() is called during onCreate, so an override must not depend on state the subclass
		// sets later.
		tv_title_bar_text.setText(title());
		img_left.setImageResource(R.drawable.public_icon_back);
	}

	/** 头部标题 */
	abstract String title();

	/** 联系按钮拨打的电话 */
	abstract String phoneOf(OrderDetailBean bean);

	/** 导航按钮 */
	abstract void navigate();

	/** 打开路线页：起点 → 终点 */
	void showRoute(double fromLat, double fromLng, double toLat, double toLng) {
		Intent mIntent = new Intent(this, DriveRouteActivity.class);
		// These extra names match what DriveRouteActivity.show() reads; a mismatched name would
		// make the page show 0.
		mIntent.putExtra("stalat", fromLat);
		mIntent.putExtra("stalng", fromLng);
		mIntent.putExtra("endlat", toLat);
		mIntent.putExtra("endlng", toLng);
		startActivity(mIntent);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_topbar_left:
			AppManager.Manager().onFinish();
			break;
		case R.id.tv_guanzhu:
			focusPeople(true);
			break;
		case R.id.tv_lianxi:
			// No dial happens before the details arrive or when phoneOf returned an empty number.
			if (!TextUtils.isEmpty(phoneNum)) {
				DailUtils.toDial(this, phoneNum);
			}
			break;
		case R.id.btn_hw_lx:
			navigate();
			break;
		default:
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
		// Keys are kept ordered in a TreeMap, then replaced by the map that
		// AutographUtils.enCryptMap returns for this path; only that returned map's entries are
		// posted.
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		map.put("order_id", orderId);
		map = AutographUtils
				.enCryptMap(map, "/mobi/OrderInfoMobi/myOrderDetail", this);
		Set<String> sets = map.keySet();
		for (String set : sets) {
			params.put(set, map.get(set));
		}

		// The reply arrives in onNetSuccess with actionId myOrderDetail.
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
		// type 1 is sent while not following and 2 while following; the careUser reply handler
		// then flips isFocus to match.
		if (isFocus == 0) {
			map.put("type", "1");
		} else {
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
		// super runs first for every reply; the switch then handles only this page's two actions.
		super.onNetSuccess(actionId, result);
		switch (actionId) {
		case Urls.ActionId.myOrderDetail:  //获取运单信息
			if (result.isSuccess()) {
				String json = result.getData().toString();
				if (!TextUtils.isEmpty(json)) {
					OrderDetailBean bean = FJson.getObject(json, OrderDetailBean.class);
					if (bean != null) {
						tv_time.setText(bean.getCn_date());
						// Values are shown as returned; e.g. a distance of 12.5 shows as 12.5km.
						tv_distance.setText(bean.getDistance() + "km");
						tv_startAddr.setText(bean.getStart_address());
						tv_endAddr.setText(bean.getArrive_address());
						// Joined as type|count件|volumem³|weightkg, e.g. 家具|3件|1.5m³|200kg.
						tv_goods_type_name.setText(bean.getGoods_type_name() + "|" + bean.getGoods_count() + "件|" + bean.getGoods_volume() + "m³|" + bean.getGoods_weight() + "kg");
						tv_order_no.setText(bean.getOrder_code());
						tv_goods_beizhu.setText(bean.getGoods_remark());
						if (!TextUtils.isEmpty(bean.getHead_img())) {
							setImageDisplay(img_head, bean.getHead_img());
						}
						user_id = bean.getUser_id();
						// The subclass chooses the number: the owner's telephone when picking up,
						// the receiver's when delivering.
						phoneNum = phoneOf(bean);
						staLat = bean.getStart_address_lat();
						staLng = bean.getStart_address_lng();
						endLat = bean.getArrive_address_lat();
						endLng = bean.getArrive_address_lng();
						tv_huozhu_name.setText(bean.getNickname());
						tv_huozhu_phone.setText(bean.getTelephone());
						tv_receiver.setText(bean.getReceive_user_name());
						tv_receiver_phone.setText(bean.getReceive_user_telephone());
						tv_beizhu.setText(bean.getRemark());
						tv_fee.setText("¥" + bean.getBasic_amount());
						// If is_care is empty, isFocus and the button text keep their previous
						// values.
						if (!TextUtils.isEmpty(bean.getIs_care())) {
							if ("0".equals(bean.getIs_care())) {  //0未关注1关注
								isFocus = 0;
								tv_guanzhu.setText("关注");
							} else {
								isFocus = 1;
								tv_guanzhu.setText("取消关注");
							}
						}
					}
				}
			} else {
				showToast(result.getMsg());
			}
			break;
		case Urls.ActionId.careUser: //关注货主
			// The message is shown either way; isFocus and the button text only flip on success,
			// so a failed request leaves them unchanged.
			showToast(result.getMsg());
			if (result.isSuccess()) {
				if (isFocus == 0) {
					isFocus = 1;
					tv_guanzhu.setText("取消关注");
				} else {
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
