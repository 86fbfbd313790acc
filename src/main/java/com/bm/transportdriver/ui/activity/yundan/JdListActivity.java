/*
 * Shows a paged, filterable list of orders the driver can take, and lets the driver accept one.
 * onCreate starts location, requests the filter options, sets up the adapter and loads page 1.
 * Each request builds a TreeMap of parameters, passes it with its path through
 * AutographUtils.enCryptMap, copies the returned entries into AjaxParams and posts it with an
 * action id. onNetSuccess switches on that id to handle the reply. The fields lng, lat, the start
 * and arrive region strings, load_date and pageNumber hold the query state: filter pickers and
 * pull-to-refresh reset pageNumber to 1 and reload, while load-more increments it and appends.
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
import cn.welraro.wheel.widget.use.city.CityChoose;
import cn.welraro.wheel.widget.use.time.BirthdayChoose;

import com.amap.api.location.AMapLocation;
import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppData;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.AdapterBase;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.bean.CommonOrderBean;
import com.bm.transportdriver.bean.CommonOrderListBean;
import com.bm.transportdriver.bean.JiedanBean;
import com.bm.transportdriver.bean.SinglePageBean;
import com.bm.transportdriver.bean.VehicleScreeningsBean;
import com.bm.transportdriver.config.Constant;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.ui.activity.WebViewActivity;
import com.bm.transportdriver.ui.adapter.JdListAdapter;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.FJson;
import com.bm.transportdriver.view.waterdroplistview.view.WaterDropListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

@InjectLayer(R.layout.activity_jiedan)
public class JdListActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener,
		AdapterBase.IAdpBaseListener {
	@InjectView
	ImageView img_left;
	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left, ll_topbar_right, ll_shifadi, ll_mudidi, ll_shijian, ll_wushuju;
	@InjectView(click = "onClick")
	TextView tv_title_bar_text, tv_wode_yundan;
	@InjectView
	WaterDropListView lv_content;

	JdListAdapter adapter;
	JiedanBean bean;
	List<JiedanBean> list = new ArrayList<JiedanBean>();
	// 筛选区域数据
	VehicleScreeningsBean screeningsBean;
	/**
	 * Orders gathered across the loaded pages; page 1 replaces its contents, later pages append,
	 * and the whole list is then handed to the adapter.
	 */
	List<CommonOrderBean> beans = new ArrayList<CommonOrderBean>();

	/**
	 * Query filters sent with every list request; they stay empty strings until locSuuess or a
	 * picker sets them.
	 */
	String lng = "", lat = "", start_province = "", start_city = "", start_area = "", arrive_province = "",
			arrive_city = "", arrive_area = "", load_date = "";
	/**
	 * 1-based page index; onNetSuccess uses the value 1 to choose between replacing and appending.
	 */
	int pageNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		tv_title_bar_text.setText("接单");
		img_left.setImageResource(R.drawable.public_icon_back);
		iniLocation();
		orderListSearchCondition();
		// Must run before commonOrderList, so that adapter is not null when the list reply calls
		// adapter.setDataList.
		setAdapter();
		commonOrderList(true);
	}

	private void orderListSearchCondition() {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		// enCryptMap receives the path along with the parameters, and the map it returns is what
		// gets sent; TreeMap gives the keys in sorted order.
		map = AutographUtils.enCryptMap(map, "/mobi/OrderInfoMobi/orderListSearchCondition", this);
		Set<String> sets = map.keySet();
		for (String key : sets) {
			params.put(key, map.get(key));
		}

		// The reply is parsed into screeningsBean in the orderListSearchCondition case.
		_PostEntry("/mobi/OrderInfoMobi/orderListSearchCondition", params, Urls.ActionId.orderListSearchCondition, false);
	}

	private void receiveOrder(String order_id) {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		map.put("order_id", order_id);
		map = AutographUtils.enCryptMap(map, "/mobi/OrderInfoMobi/receiveOrder", this);
		Set<String> sets = map.keySet();
		for (String key : sets) {
			params.put(key, map.get(key));
		}

		_PostEntry("/mobi/OrderInfoMobi/receiveOrder", params, Urls.ActionId.receiveOrder, true);
	}

	/**
	 * 待接运单列表
	 */
	public void commonOrderList(boolean isShow) {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		// The server pages by number and size, e.g. pageNumber 3 asks for the third block of
		// Constant.PAGE_SIZE orders.
		map.put("pageNumber", pageNumber + "");
		map.put("pageSize", Constant.PAGE_SIZE + "");
		map.put("lng", lng);
		map.put("lat", lat);
		map.put("start_province", start_province);
		map.put("start_city", start_city);
		map.put("start_area", start_area);
		map.put("arrive_province", arrive_province);
		map.put("arrive_city", arrive_city);
		map.put("arrive_area", arrive_area);
		map.put("load_date", load_date);
		map = AutographUtils.enCryptMap(map, "/mobi/OrderInfoMobi/commonOrderList", this);
		Set<String> sets = map.keySet();
		for (String key : sets) {
			params.put(key, map.get(key));
		}

		_PostLatest("/mobi/OrderInfoMobi/commonOrderList", params, Urls.ActionId.commonOrderList, isShow);
	}

	/**
	 * 页面信息
	 */
	private void getPage() {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<String, String>();
		// Fixed page id; the getPage case opens the reply in WebViewActivity.
		map.put("page_id", "12");
		map = AutographUtils.enCryptMap(map, "/mobi/DriverInfoMobi/getPage", this);
		Set<String> sets = map.keySet();
		for (String key : sets) {
			params.put(key, map.get(key));
		}

		_PostEntry("/mobi/DriverInfoMobi/getPage", params, Urls.ActionId.getPage, true);
	}

	@Override
	protected void onNetSuccess(int actionId, ResponseEntry result) {
		super.onNetSuccess(actionId, result);
		switch (actionId) {
		case Urls.ActionId.getPage:
			// Only non-empty data opens the page; the page title and content become the title and
			// url extras.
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
		case Urls.ActionId.commonOrderList:
			// Ends the pull or load-more animation whether the request succeeded or failed.
			lv_content.stop();
			if (result.isSuccess()) {
				String listJson = result.getData().toString();
				// Empty data shows the no-data layout and hides the list, whatever the page
				// number.
				if (TextUtils.isEmpty(listJson)) {
					ll_wushuju.setVisibility(View.VISIBLE);
					lv_content.setVisibility(View.GONE);
				} else {
					ll_wushuju.setVisibility(View.GONE);
					lv_content.setVisibility(View.VISIBLE);
					CommonOrderListBean commonOrderListBean = FJson.getObject(listJson, CommonOrderListBean.class);
					// Page 1 replaces the accumulated beans, and later pages append, e.g. two full
					// pages give 2 × PAGE_SIZE rows.
					if (pageNumber == 1) {
						beans.clear();
						beans.addAll(commonOrderListBean.getList());
					} else {
						if (commonOrderListBean.getList().size() > 0) {
							beans.addAll(commonOrderListBean.getList());
						}
					}

					adapter.setDataList(beans);
				}
			} else {
				// A failure on page 1 leaves nothing to show; on later pages the rows already
				// loaded stay and only a toast appears.
				if (pageNumber == 1) {
					showToast(result.getMsg());
					ll_wushuju.setVisibility(View.VISIBLE);
					lv_content.setVisibility(View.GONE);
				} else {
					showToast("暂无更多数据");
				}
			}
			break;

		case Urls.ActionId.orderListSearchCondition:
			if (result.isSuccess()) {
				String conditionJson = result.getData().toString();
				if (!TextUtils.isEmpty(conditionJson)) {
					screeningsBean = FJson.getObject(conditionJson, VehicleScreeningsBean.class);
				}
			} else {
				showToast(result.getMsg());
			}
			break;

		case Urls.ActionId.receiveOrder:
			if (result.isSuccess()) {
				showToast(result.getMsg());
				// Reloads from the first page before opening the driver's own orders.
				onRefresh();
				startActivity(new Intent(mContext, MyYunDanActivity.class));
			} else {
				showToast(result.getMsg());
			}
			break;

		}
	}

	private void setAdapter() {
		lv_content.setWaterDropListViewListener(this);
		// Enables the load-more footer, which calls onLoadMore.
		lv_content.setPullLoadEnable(true);
		// Starts with no data; the commonOrderList reply fills it through setDataList.
		adapter = new JdListAdapter(mContext, null);
		adapter.setAdpListener(this);
		lv_content.setAdapter(adapter);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_topbar_right:
			startActivity(new Intent(mContext, MyYunDanActivity.class));
			break;

		// 我的运单
		case R.id.tv_wode_yundan:
			startActivity(new Intent(mContext, MyYunDanActivity.class));
			break;

		case R.id.ll_topbar_left:
			AppManager.Manager().onFinish();
			break;

		case R.id.ll_shifadi:
			// 产地筛选(发地)
			CityChoose startCityChoose = new CityChoose(this);
			startCityChoose.showDialog();
			// The chosen province, city and area names, not the codes, become the start filters,
			// and the list reloads from page 1.
			startCityChoose.setChooseCityListener(new CityChoose.IChooseCityListener() {

				@Override
				public void onFinished(String province_code, String Province, String city_code, String City,
						String area_code, String Area) {
					start_province = Province;
					start_city = City;
					start_area = Area;
					onRefresh();
				}
			});
			break;

		case R.id.ll_mudidi:
			// 销地筛选(目的地)
			CityChoose endCityChoose = new CityChoose(this);
			endCityChoose.showDialog();
			endCityChoose.setChooseCityListener(new CityChoose.IChooseCityListener() {

				@Override
				public void onFinished(String province_code, String Province, String city_code, String City,
						String area_code, String Area) {
					// Same pattern as the start picker, but it fills the arrive filters.
					arrive_province = Province;
					arrive_city = City;
					arrive_area = Area;
					onRefresh();
				}
			});
			break;

		case R.id.ll_shijian:
			// 装货日期
			BirthdayChoose timeChoose = new BirthdayChoose(this);
			timeChoose.showDialog();
			timeChoose.setTimeSelectedListener(new BirthdayChoose.TimeSelectedListener() {

				@Override
				public void onTimeSelected(String Y, String M, String D) {
					// Joins the picker strings with hyphens in year-month-day order; no padding is
					// added here.
					load_date = Y + "-" + M + "-" + D;
					onRefresh();
				}
			});
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Back to page 1, so the reply replaces beans instead of appending.
		pageNumber = 1;
		commonOrderList(true);
	}

	@Override
	public void onLoadMore() {
		// Advances before the request, so onNetSuccess sees a page above 1 and appends.
		pageNumber++;
		commonOrderList(true);
	}

	@Override
	public void onLazyAdpListener(int id, int position, Object info) {
		CommonOrderBean bean = (CommonOrderBean) info;

		switch (id) {
		case 1:
			startActivity(new Intent(mContext, JdDaiActivity.class).putExtra("order_id", bean.getOrder_id()));
			break;

		case 2:
			receiveOrder(bean.getOrder_id());
			break;

		case 3:
			getPage();
			break;

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void locSuuess(AMapLocation loc) {
		super.locSuuess(loc);
		// Stops location after the first fix; the coordinates are stored as strings for later list
		// requests, and no reload happens here.
		stopLoc();
		this.lng = loc.getLongitude() + "";
		this.lat = loc.getLatitude() + "";
	}
}
