/*
 * Shows a paged list of the driver's data rows for one month, with a year/month picker popup to
 * switch months. onCreate puts the "date" extra into the top-right label, and that label's text is
 * the "month" parameter of every request. getDatas posts the current page; onNetSuccess parses the
 * "list" array and sends each non-empty page to mHandler, tagged with loadType. The handler
 * advances pageNo and either replaces or appends rows. Refresh, load-more and confirming a new
 * month each set loadType before requesting, and refresh and a month change reset pageNo to 1
 * first.
 */
package com.bm.transportdriver.ui.activity.mine;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.leevil.ioc.annotation.InjectLayer;
import cn.leevil.ioc.annotation.InjectView;

import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppData;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.bean.MyYueModel;
import cn.welraro.wheel.widget.views.OnWheelScrollListener;
import cn.welraro.wheel.widget.views.WheelView;
import cn.welraro.wheel.widget.views.adapters.NumericWheelAdapter;
import com.bm.transportdriver.config.Constant;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.ui.adapter.MyDataListAdapter;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.FJson;
import com.bm.transportdriver.view.waterdroplistview.view.WaterDropListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

@InjectLayer(R.layout.activity_mine_data_detail)
public class MyDataDetailActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {
	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left, ll_topbar_right;
	@InjectView
	TextView tv_title_bar_text, tv_right;
	@InjectView
	ImageView img_left;
	@InjectView
	WaterDropListView mListView;
	MyDataListAdapter adapter;
	List<MyYueModel> mList = new ArrayList<MyYueModel>();
	String date = "";
	int pageNo = 1;
	// -1: first load, Constant.REFRESHING: refresh, Constant.LOADMORE: load more
	int loadType = -1;
	PopupWindow pophead, popheadTime;
	LinearLayout ll_data;
	private WheelView year;
	private WheelView month;
	View viewPop = null;
	View viewPopTime = null;
	int norYear = 0;
	View parentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		date = getIntent().getStringExtra("date");
		init();
		getDatas(true);
	}

	private void init() {
		// This separate inflation is used only as the anchor view passed to showAtLocation when
		// the picker opens.
		parentView = this.getLayoutInflater().inflate(R.layout.activity_mine_data_detail, null);
		tv_title_bar_text.setText("我的数据");
		img_left.setImageResource(R.drawable.public_icon_back);
		ll_topbar_right.setVisibility(View.VISIBLE);
		tv_right.setText(date);
		mList.clear();
		adapter = new MyDataListAdapter(this, mList);
		// The empty view is added to the list's own parent so setEmptyView can show it in place of
		// the list whenever the adapter has no rows.
		View empView = getLayoutInflater().inflate(R.layout.layout_empty, null);
		empView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		((TextView) empView.findViewById(R.id.tv_empty)).setText("暂无数据");
		((ViewGroup) mListView.getParent()).addView(empView);
		mListView.setEmptyView(empView);
		mListView.setAdapter(adapter);
		mListView.setWaterDropListViewListener(this);
		mListView.setPullLoadEnable(true);
		initDatePop();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_topbar_left:
			AppManager.Manager().onFinish();
			break;
		case R.id.ll_topbar_right:
			getDataPick();
			// The slide-in animation starts before the popup shows; every dismiss path (backdrop
			// tap, confirm, cancel) clears it again.
			ll_data.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
			pophead.showAtLocation(parentView, Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Built once from init; getDataPick later reuses viewPop to find the wheels and buttons each
	 * time the picker opens. A background drawable is set together with focusable and
	 * outside-touchable so touches outside the content can dismiss the popup.
	 */
	private void initDatePop() {
		pophead = new PopupWindow(this);
		viewPop = getLayoutInflater().inflate(R.layout.wheel_date_picker, null);
		ll_data = (LinearLayout) viewPop.findViewById(R.id.pLayout);
		pophead.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pophead.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		pophead.setBackgroundDrawable(new BitmapDrawable());
		pophead.setFocusable(true);
		pophead.setOutsideTouchable(true);
		pophead.setContentView(viewPop);
		RelativeLayout p = (RelativeLayout) viewPop.findViewById(R.id.parentLayout);
		// Tapping the full-screen backdrop layout closes the picker without changing the month.
		p.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pophead.dismiss();
				ll_data.clearAnimation();
			}
		});
	}

	/**
	 * Runs on every open, so the wheels start at the month currently in the label rather than the
	 * last scrolled position. The label is parsed only when it contains "-", as year first and
	 * month second; otherwise the current year and month are used, with Calendar.MONTH shifted by
	 * one because it counts from zero.
	 */
	private void getDataPick() {
		Calendar c = Calendar.getInstance();
		NumericWheelAdapter numericWheelAdapter = null;
		norYear = c.get(Calendar.YEAR);
		int curYear = 0;
		int curMonth = 0;
		if (!TextUtils.isEmpty(tv_right.getText().toString().trim()) && tv_right.getText().toString().trim().contains("-")) {
			String date = tv_right.getText().toString().trim();
			String[] dates = date.split("-");
			curMonth = Integer.parseInt(dates[1]);
			curYear = Integer.parseInt(dates[0]);
		} else {
			curYear = norYear;
			curMonth = c.get(Calendar.MONTH) + 1;
		}
		year = (WheelView) viewPop.findViewById(R.id.year);
		// The year wheel holds the 51 values norYear-50 through norYear, so index 50 is the
		// current year.
		numericWheelAdapter = new NumericWheelAdapter(this, (norYear - 50), norYear);
		numericWheelAdapter.setLabel("年");
		year.setViewAdapter(numericWheelAdapter);
		year.setCyclic(false);
		year.addScrollingListener(scrollListener);
		month = (WheelView) viewPop.findViewById(R.id.month);
		// Months 1 to 12 are shown zero-padded, so index = month - 1.
		numericWheelAdapter = new NumericWheelAdapter(this, 1, 12, "%02d");
		numericWheelAdapter.setLabel("月");
		month.setViewAdapter(numericWheelAdapter);
		month.setCyclic(false);
		month.addScrollingListener(scrollListener);
		year.setVisibleItems(7);
		month.setVisibleItems(7);
		System.out.println("norYear==" + norYear + "---curYear>" + curYear);
		// Maps a year to its index: a label three years before norYear gives 50 - 3 = 47.
		year.setCurrentItem(50 - (norYear - curYear));
		month.setCurrentItem(curMonth - 1);

		Button btn_queding = (Button) viewPop.findViewById(R.id.btn_queding);
		Button btn_quxiao = (Button) viewPop.findViewById(R.id.btn_quxiao);
		btn_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pophead != null) {
					pophead.dismiss();
					ll_data.clearAnimation();
				}
				// Inverts the index mapping and zero-pads the month so the label keeps the
				// year-month shape getDataPick parses. Example: year index 47 gives norYear - 3,
				// and month index 2 gives "03".
				String yearMonth = (year.getCurrentItem() + norYear - 50) + "-" + (month.getCurrentItem() + 1 < 10 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1));
				tv_right.setText(yearMonth);
				// The list is reset to page 1, as a refresh, before querying the newly chosen month.
				loadType = Constant.REFRESHING;
				initList();
				getDatas(true);
			}
		});
		btn_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pophead != null) {
					pophead.dismiss();
					ll_data.clearAnimation();
				}
			}
		});
	}

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int y = year.getCurrentItem() + norYear;
			int m = month.getCurrentItem() + 1;
			String date = (year.getCurrentItem() + 1950) + "-" + (month.getCurrentItem() + 1 < 10 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1));
		}
	};

	/**
	 * The request's month comes from the label text, so the label must be set before calling.
	 * Parameters go into a TreeMap, so they iterate in key order. The map returned by
	 * AutographUtils.enCryptMap for this path is then copied entry by entry into AjaxParams.
	 * isShow is true only for the first load and a month change.
	 */
	private void getDatas(boolean isShow) {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		map.put("month", tv_right.getText().toString());
		map.put("pageSize", Constant.PAGE_SIZE + "");
		map.put("pageNumber", pageNo + "");
		map = AutographUtils.enCryptMap(map, "/mobi/PersonalCenterSJAction/myDataDetail", this);
		Set<String> sets = map.keySet();
		Iterator<String> it = sets.iterator();
		while (it.hasNext()) {
			String key = it.next();
			params.put(key, map.get(key));
		}
		_PostEntry("/mobi/PersonalCenterSJAction/myDataDetail", params, Urls.ActionId.myDataDetail, isShow);
	}

	@Override
	protected void onNetSuccess(int actionId, ResponseEntry result) {
		super.onNetSuccess(actionId, result);
		switch (actionId) {
		case Urls.ActionId.myDataDetail:
			if (result.isSuccess()) {
				String json = result.getData().toString();
				if (TextUtils.isEmpty(json)) {
					mListView.stop();
					return;
				} else {
					try {
						JSONObject jobj = new JSONObject(json);
						String datas = jobj.optString("list");
						if (TextUtils.isEmpty(datas) || datas == null || "[null]".equals(datas) || "[]".equals(datas) || "null".equals(datas)) {
							mListView.stop();
							return;
						}
						List<MyYueModel> tpList = FJson.getObjects(datas, MyYueModel.class);
						// loadType travels in msg.what so the handler can decide whether to
						// replace or append the rows.
						if (tpList != null && tpList.size() > 0) {
							Message msg = new Message();
							msg.obj = tpList;
							msg.what = loadType;
							mHandler.sendMessage(msg);
						} else {
							mListView.stop();
							// A page that parses to no rows clears the shown data only on the
							// first page.
							if (pageNo == 1) {
								adapter.setDataList(null);
							}
						}
					} catch (Exception ex) {
					}
				}
			} else {
				showToast(result.getMsg());
				mListView.stop();
				// On a failed response, rows are cleared on the first load, or during a refresh
				// when the code is 400. A failed load-more keeps what is shown.
				if (loadType == -1 || (loadType == Constant.REFRESHING && result.getCode() == 400)) {
					adapter.setDataList(null);
				}
			}

			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<MyYueModel> list = (List<MyYueModel>) msg.obj;
			pageNo++;
			System.out.println("pageNo1111=============" + pageNo);
			switch (msg.what) {
			case -1:
			case Constant.REFRESHING:
				// First load and refresh replace the rows, and load-more appends to them.
				mList = list;
				break;
			case Constant.LOADMORE:
				for (int i = 0; i < list.size(); i++) {
					mList.add(list.get(i));
				}
				break;
			}
			adapter.setDataList(mList);
			mListView.stop();
		}
	};

	/**
	 * Resets paging for a fresh query: mList is emptied in place and the next request asks for
	 * page 1.
	 */
	private void initList() {
		if (mList != null) {
			mList.clear();
		}
		pageNo = 1;
	}

	@Override
	public void onRefresh() {
		loadType = Constant.REFRESHING;
		initList();
		getDatas(false);
	}

	@Override
	public void onLoadMore() {
		loadType = Constant.LOADMORE;
		getDatas(false);
	}
}
