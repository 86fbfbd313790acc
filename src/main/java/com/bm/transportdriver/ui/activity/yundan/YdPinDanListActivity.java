/*
 * Shows the paged list of joined orders for the order id passed in the intent, and opens
 * HuoWuDetailActivity for a tapped row. onCreate reads orderId, sets up the list and its empty
 * view, then requests the first page with a progress display. Pull-to-refresh and load-more set
 * loadType before calling getDatas, and onNetSuccess parses the reply for action 28. It then
 * passes each non-empty page to mHandler with loadType as the message code. The handler replaces
 * or appends rows and advances pageNo, so loadType and pageNo must be set before each request.
 */
package com.bm.transportdriver.ui.activity.yundan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leevil.ioc.annotation.InjectLayer;
import cn.leevil.ioc.annotation.InjectView;

import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppData;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.bean.YdPinDanListModel;
import com.bm.transportdriver.config.Constant;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.ui.adapter.YdPinDanListAdapter;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.FJson;
import com.bm.transportdriver.view.waterdroplistview.view.WaterDropListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

@InjectLayer(R.layout.activity_yd_pindan)
public class YdPinDanListActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener{

	@InjectView
	ImageView img_left;

	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left;

	@InjectView
	TextView tv_title_bar_text;

	@InjectView
	WaterDropListView mListView;
	
	YdPinDanListAdapter adapter;
	
	List<YdPinDanListModel> mList = new ArrayList<YdPinDanListModel>();
	
	/**
	 * Sent as pageNumber; initList resets it to 1 and the handler adds one per applied page, so
	 * after the first page arrives the next load-more asks for page 2.
	 */
	int pageNo = 1;
	
	/**
	 * Load mode: -1 first load, REFRESHING pull refresh, LOADMORE load more; it travels as
	 * Message.what so the handler knows whether to replace or append.
	 */
	int loadType = -1;
	
	/**
	 * Overwritten in onCreate from the "orderId" extra and sent as order_id on every page request.
	 */
	String orderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderId = this.getIntent().getStringExtra("orderId");
		init();
		getDatas(true);
	}

	private void init() {
		tv_title_bar_text.setText("拼单列表");
		img_left.setImageResource(R.drawable.public_icon_back);
		mList.clear();
		adapter = new YdPinDanListAdapter(this, mList);
		mListView.setAdapter(adapter);

		// The empty view is added to the list's parent because setEmptyView only switches
		// visibility of a view already in the layout; it appears whenever the adapter has no rows.
		View empView = getLayoutInflater()
				.inflate(R.layout.layout_empty, null);
		empView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		TextView empText = (TextView) empView.findViewById(R.id.tv_empty);
		empText.setText("暂无数据");
		((ViewGroup) mListView.getParent()).addView(empView);
		mListView.setEmptyView(empView);

		mListView.setWaterDropListViewListener(this);
		// Turns on the pull-up footer so onLoadMore can be called.
		mListView.setPullLoadEnable(true);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position - 1 skips the list header
				startActivity(new Intent(YdPinDanListActivity.this,HuoWuDetailActivity.class).putExtra("orderId", mList.get(position-1).getOrder_id()));
			}
		});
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
	 * 获取拼单列表数据
	 */
	private void getDatas(boolean isShow) {
		AjaxParams params = new AjaxParams();
		// TreeMap keeps keys sorted: driver_id, order_id, pageNumber, pageSize. The map returned
		// by enCryptMap for this path is then copied into params entry by entry.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("order_id", orderId);
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		map.put("pageSize", Constant.PAGE_SIZE + "");
		map.put("pageNumber", pageNo + "");
		map = AutographUtils.enCryptMap(map, "/mobi/OrderInfoMobi/joinOrderList", this);
		Set<String> sets = map.keySet();
		for (String string : sets) {
			params.put(string, map.get(string));
		}
		// Action id 28 is the value onNetSuccess switches on; isShow is true only for the first
		// request from onCreate.
		_PostLatest("/mobi/OrderInfoMobi/joinOrderList", params,
				28, isShow);
	}
	
	@Override
	protected void onNetSuccess(int actionId, ResponseEntry result) {
		super.onNetSuccess(actionId, result);
		switch (actionId) {
		case 28:
			if(!result.isSuccess()){
				showToast(result.getMsg());
				mListView.stop();
				// Rows are cleared on a failed first load (a refresh cleared them when it started);
				// a failed load-more keeps the rows already shown.
				if(loadType==-1||(loadType==Constant.REFRESHING&&result.getCode()==400)){
					adapter.setDataList(null);
				}
			}else if (result.isSuccess()) {
				String json = result.getData().toString();
				// An empty body, or a list field that is empty, "null", "[]" or "[null]", only
				// stops the spinner, so the rows and pageNo stay as they were.
				if(TextUtils.isEmpty(json)){
 					mListView.stop();
					return;
				}
				try{
					String datas = new JSONObject(json).optString("list");
					if (TextUtils.isEmpty(datas) || datas == null || "[null]".equals(datas) || "[]".equals(datas)
							|| "null".equals(datas)) {
						mListView.stop();
						return;
					}
					List<YdPinDanListModel> tpList = FJson
							.getObjects(datas, YdPinDanListModel.class);
					if (tpList == null || tpList.size() <= 0) {
						mListView.stop();
						return;
					}
					// Parsed rows go through mHandler with the current loadType as what, so the
					// handler decides between replace and append.
					Message msg = new Message();
					msg.obj = tpList;
					msg.what = loadType;
					mHandler.sendMessage(msg);
				}catch(Exception e){
					// 数据解析失败也要结束刷新/加载
					mListView.stop();
				}
			}
			break;
		}
	}
	
	/**
	 * 清空列表并回到第一页
	 */
	private void initList(){
		if(mList!=null){
			mList.clear();
			// Passing the cleared list to the adapter empties the screen before the refresh reply
			// arrives.
			adapter.setDataList(mList);
		}
		pageNo = 1;
	}

	@Override
	public void onRefresh() {
		// loadType must be set before getDatas so the reply is applied as a replacement, and
		// initList resets pageNo so page 1 is requested.
		loadType = Constant.REFRESHING;
		initList();
		getDatas(false);
	}

	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<YdPinDanListModel> list = (List<YdPinDanListModel>)msg.obj;
			// Counts every applied page, including a refresh: a refresh of page 1 leaves pageNo at
			// 2.
			pageNo = pageNo + 1;
			System.out.println("pageNo1111============="+pageNo);
			switch (msg.what) {
			case -1:
				// First load and refresh replace the rows with the new page; LOADMORE appends to
				// them.
				mList = list;
				break;
			case Constant.REFRESHING:
				mList = list;
				break;
			case Constant.LOADMORE:
				for(int i=0;i<list.size();i++){
					mList.add(list.get(i));
				}
				break;
			default:
				break;
			}
			// mList may now be a new list object, so it is handed to the adapter again in every
			// case.
			adapter.setDataList(mList);
			mListView.stop();
		}
		
	};

	@Override
	public void onLoadMore() {
		// pageNo is not reset here, so this asks for the page after the last one applied; an empty
		// reply leaves pageNo unchanged and the next pull asks for the same page.
		loadType = Constant.LOADMORE;
		getDatas(false);
	}
}
