/*
 * Lists the users this driver follows, paged with pull-to-refresh and load-more. A row action
 * dials a followed user, and a long press offers to unfollow them. The list follows the same cycle
 * as the data screen: getDatas posts pageNo, onNetSuccess sends each non-empty page to mHandler
 * tagged with loadType, and the handler advances pageNo and replaces or appends rows. A long press
 * stores the user's id in cancle_id and opens XDialogTwo; confirming calls focusPeople. A
 * successful careUser response then runs onRefresh, which resets to page 1 and reloads.
 */
package com.bm.transportdriver.ui.activity.mine;

import android.annotation.SuppressLint;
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
import com.bm.transportdriver.bean.MyFocusModel;
import com.bm.transportdriver.config.Constant;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.listener.OnMyDialogTwoListener;
import com.bm.transportdriver.ui.adapter.MyFocusAdapter;
import com.bm.transportdriver.ui.adapter.XAdapter;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.DailUtils;
import com.bm.transportdriver.utils.FJson;
import com.bm.transportdriver.view.XDialogTwo;
import com.bm.transportdriver.view.waterdroplistview.view.WaterDropListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

@InjectLayer(R.layout.activity_mine_focus)
public class MyFocusActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener, OnMyDialogTwoListener {
	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left;
	@InjectView
	WaterDropListView mListView;
	@InjectView
	TextView tv_title_bar_text;
	@InjectView
	ImageView img_left;
	MyFocusAdapter adapter;
	List<MyFocusModel> mList = new ArrayList<MyFocusModel>();
	int pageNo = 1;
	// -1: first load, Constant.REFRESHING: refresh, Constant.LOADMORE: load more
	int loadType = -1;
	XDialogTwo twoDialog;
	/**
	 * Holds the user id from the latest long press; it stays 0 until one happens.
	 */
	int cancle_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		getDatas(true);
	}

	private void init() {
		twoDialog = new XDialogTwo(this);
		tv_title_bar_text.setText("我的关注");
		img_left.setImageResource(R.drawable.public_icon_back);
		mList.clear();
		adapter = new MyFocusAdapter(this, mList);
		mListView.setAdapter(adapter);
		// Adapter callbacks of type 1 dial the row's telephone, and only when it is non-empty;
		// other types are ignored. This position indexes mList directly, without the header offset
		// the long-press listener subtracts.
		adapter.setAdapterListener(new XAdapter.IAdapterListener() {
			@Override
			public void onAdapterListener(int type, int position, Object data) {
				switch (type) {
				case 1:
					if (!TextUtils.isEmpty(mList.get(position).getTelephone())) {
						DailUtils.toDial(MyFocusActivity.this, mList.get(position).getTelephone());
					}
					break;
				}
			}
		});
		View empView = getLayoutInflater().inflate(R.layout.layout_empty, null);
		empView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		((TextView) empView.findViewById(R.id.tv_empty)).setText("暂未关注");
		((ViewGroup) mListView.getParent()).addView(empView);
		mListView.setEmptyView(empView);
		mListView.setWaterDropListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int postion, long id) {
				// the list view's header takes position 0
				cancle_id = mList.get(postion - 1).getUser_id();
				// The dialog is opened with this activity, which implements OnMyDialogTwoListener;
				// its onSubmitClick sends the unfollow for cancle_id.
				twoDialog.showTwoDialog(MyFocusActivity.this, "是否取消关注?", "确定", "取消", "", 1);
				return false;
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
	 * The same request pattern as the data list: sorted TreeMap, enCryptMap with the path, then
	 * copied into AjaxParams.
	 */
	private void getDatas(boolean isShow) {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		map.put("pageSize", Constant.PAGE_SIZE + "");
		map.put("pageNumber", pageNo + "");
		map = AutographUtils.enCryptMap(map, "/mobi/PersonalCenterSJAction/getMyFocus", this);
		Set<String> sets = map.keySet();
		Iterator<String> it = sets.iterator();
		while (it.hasNext()) {
			String key = it.next();
			params.put(key, map.get(key));
		}
		_PostLatest("/mobi/PersonalCenterSJAction/getMyFocus", params, Urls.ActionId.getMyFocus, isShow);
	}

	/**
	 * Posts careUser with type "2" for the user picked by long press.
	 */
	private void focusPeople(boolean isShow) {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		// Sends whatever id the most recent long press stored.
		map.put("user_id", cancle_id + "");
		map.put("type", "2");
		map = AutographUtils.enCryptMap(map, "/mobi/UserInfoMobi/careUser", this);
		Set<String> sets = map.keySet();
		Iterator<String> it = sets.iterator();
		while (it.hasNext()) {
			String key = it.next();
			params.put(key, map.get(key));
		}
		_PostEntry("/mobi/UserInfoMobi/careUser", params, Urls.ActionId.careUser, isShow);
	}

	@Override
	protected void onNetSuccess(int actionId, ResponseEntry result) {
		super.onNetSuccess(actionId, result);
		switch (actionId) {
		case Urls.ActionId.getMyFocus:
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
						List<MyFocusModel> tpList = FJson.getObjects(datas, MyFocusModel.class);
						if (tpList != null && tpList.size() > 0) {
							Message msg = new Message();
							msg.obj = tpList;
							msg.what = loadType;
							mHandler.sendMessage(msg);
						} else {
							// An empty parsed page only stops the loading state; unlike a failure,
							// it clears nothing.
							mListView.stop();
						}
					} catch (Exception ex) {
					}
				}
			} else {
				showToast(result.getMsg());
				mListView.stop();
				// A failure clears the list on first load; a refresh cleared it when it started.
				if (loadType == -1 || (loadType == Constant.REFRESHING && result.getCode() == 400)) {
					adapter.setDataList(null);
				}
			}

			break;
		case Urls.ActionId.careUser:

			// The server's message is shown whether or not the unfollow succeeded. Only success
			// reloads, so the removed user drops out of the list.
			showToast(result.getMsg());
			if (result.isSuccess()) {
				onRefresh();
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
			List<MyFocusModel> list = (List<MyFocusModel>) msg.obj;
			pageNo++;
			System.out.println("pageNo1111=============" + pageNo);
			switch (msg.what) {
			case -1:
			case Constant.REFRESHING:
				// First load and refresh replace the rows, and load-more appends.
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
	 * Unlike the data screen, this also pushes the emptied list to the adapter at once, so rows
	 * vanish before the reload arrives.
	 */
	private void initList() {
		if (mList != null) {
			mList.clear();
			adapter.setDataList(mList);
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

	@Override
	public void onSubmitClick(int tag) {
		focusPeople(true);
	}

	@Override
	public void onCancleClick(int tag) {
	}
}
