/*
 * Shows the driver's waybills in a pull-to-refresh, paged list with three status tabs, and sends
 * each tap to a screen chosen by the row's type and status. getDatas signs the parameters and
 * posts the list request. onNetSuccess parses the "list" field and hands non-empty pages to
 * mHandler, which replaces or appends rows according to loadType and advances pageNo. Callers must
 * set loadType and, for a fresh load, call initList before getDatas. isEnter is set before another
 * screen is started so that onResume reloads the list once when the driver comes back.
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
import com.bm.transportdriver.bean.YunDanModel;
import com.bm.transportdriver.config.Constant;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.ui.adapter.XAdapter;
import com.bm.transportdriver.ui.adapter.YunDanAdapter;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.DailUtils;
import com.bm.transportdriver.utils.FJson;
import com.bm.transportdriver.view.waterdroplistview.view.WaterDropListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 我的运单
 * 
 */
@InjectLayer(R.layout.activity_my_yundan)
public class MyYunDanActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {

	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left;

	@InjectView
	ImageView img_left;

	@InjectView
	TextView tv_title_bar_text;

	@InjectView(click = "onClick")
	TextView tv_yqd;// 状态一

	@InjectView(click = "onClick")
	TextView tv_jxz;// 状态二

	@InjectView(click = "onClick")
	TextView tv_ywc;// 状态三

	@InjectView
	ImageView img1;

	@InjectView
	ImageView img2;

	@InjectView
	ImageView img3;

	@InjectView
	WaterDropListView mListView;

	YunDanAdapter adapter;

	List<YunDanModel> mList = new ArrayList<YunDanModel>();

	/**
	 * Sent as the "type" field of the list request and changed only by the three tabs in onClick.
	 */
	int tag = 1;// 1已签单 2进行中 3已完成

	/**
	 * Page sent with the next request: initList resets it to 1 and mHandler adds one per delivered
	 * page, so after the first page arrives a load-more asks for page 2.
	 */
	int pageNo = 1;

	/**
	 * Tells the handler how to merge a page: -1 for the first load or a tab switch, REFRESHING
	 * for pull-to-refresh (both replace the list), LOADMORE for load-more (appends).
	 */
	int loadType = -1;

	/**
	 * Set to true just before another screen is started, and read once by onResume.
	 */
	boolean isEnter = false;

	protected void onResume() {
		super.onResume();
		if (isEnter) {
			// Cleared before refreshing, so a later resume with no new screen launched does not
			// reload again.
			isEnter = false;
			onRefresh();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// The first load keeps loadType at -1, so the handler replaces the list; it passes true
		// for isShow, while refresh and load-more pass false.
		getDatas(true);
	}

	private void init() {

		tv_title_bar_text.setText("我的运单");
		img_left.setImageResource(R.drawable.public_icon_back);

		adapter = new YunDanAdapter(this, mList);
		mListView.setAdapter(adapter);
		// The empty view is added to the list's parent so it is in the layout when setEmptyView
		// shows it for an adapter with no rows.
		View empView = getLayoutInflater().inflate(R.layout.layout_empty, null);
		empView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		TextView tv_empty = (TextView) empView.findViewById(R.id.tv_empty);
		tv_empty.setText("暂无运单");
		((ViewGroup) mListView.getParent()).addView(empView);
		mListView.setEmptyView(empView);

		mListView.setWaterDropListViewListener(this);
		mListView.setPullLoadEnable(true);

		adapter.setAdapterListener(new XAdapter.IAdapterListener() {

			@Override
			public void onAdapterListener(int key, int position, Object data) {
				switch (key) {
				case 11:// 拨打货主
					// A null or empty phone number shows a toast instead of dialing.
					if (!TextUtils.isEmpty(mList.get(position).getTelephone())) {
						DailUtils.toDial(MyYunDanActivity.this, mList.get(position).getTelephone());
					} else {
						showToast("货主未留电话");
					}
					break;
				case 12:// 取消运单,前往取消界面
					isEnter = true;
					Intent intent = new Intent(MyYunDanActivity.this, QuXiaoYdActivity.class).putExtra(
							"orderId", mList.get(position).getOrder_id());
					startActivity(intent);
					break;
				// This case opens no screen, so the list is refreshed from the start-pickup response
				// instead of through isEnter.
				case 13:// 开始取货
					startQuHuo(true, mList.get(position).getOrder_id());
					break;
				case 14:// 去取货
					isEnter = true;
					Intent quHuoIntent = new Intent(MyYunDanActivity.this, YdQuHuoZhongActivity.class).putExtra(
							"orderId", mList.get(position).getOrder_id());
					startActivity(quHuoIntent);
					break;
				case 15:// 拨打收货人
					if (!TextUtils.isEmpty(mList.get(position).getReceive_user_telephone())) {
						DailUtils.toDial(MyYunDanActivity.this, mList.get(position).getReceive_user_telephone());
					} else {
						showToast("收件人未留电话");
					}
					break;
				case 16:// 去送货
					isEnter = true;
					Intent songHuoIntent = new Intent(MyYunDanActivity.this, YdSongHuoZhongActivity.class).putExtra(
							"orderId", mList.get(position).getOrder_id());
					startActivity(songHuoIntent);
					break;

				default:
					break;
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item position is one ahead of the mList index: tapping the first row gives
				// position 1 and reads mList.get(0). Rows with is_same_city 0 open the same screen
				// whatever their status.
				if (mList.get(position - 1).getIs_same_city() == 0) {// 拼单
					isEnter = true;
					Intent intent = new Intent(MyYunDanActivity.this, YdPinDanListActivity.class).putExtra(
							"orderId", mList.get(position - 1).getOrder_id());
					startActivity(intent);
				} else {

					System.out.println("zzzzzzzzzzzzzzzzzzzzzzzzzzzzzz" + mList.get(position - 1).getOrder_status());
					// Statuses 3 to 8 each open their own screen, with 7 and 8 sharing one; any
					// other status does nothing.
					switch (mList.get(position - 1).getOrder_status()) {
					case 3:// 待取货
						isEnter = true;
						Intent daiQuHuoIntent = new Intent(MyYunDanActivity.this, YdDaiQuHuoActivity.class).putExtra(
								"orderId", mList.get(position - 1).getOrder_id());
						startActivity(daiQuHuoIntent);
						break;
					case 4:// 取货中
						isEnter = true;
						Intent quHuoIntent = new Intent(MyYunDanActivity.this, YdQuHuoZhongActivity.class).putExtra(
								"orderId", mList.get(position - 1).getOrder_id());
						startActivity(quHuoIntent);
						break;
					case 5:// 送货中
						isEnter = true;
						Intent songHuoIntent = new Intent(MyYunDanActivity.this, YdSongHuoZhongActivity.class).putExtra(
								"orderId", mList.get(position - 1).getOrder_id());
						startActivity(songHuoIntent);
						break;
					case 6:// 待确认
						isEnter = true;
						Intent daiQueRenIntent = new Intent(MyYunDanActivity.this, YdDaiQueRenActivity.class).putExtra(
								"orderId", mList.get(position - 1).getOrder_id());
						startActivity(daiQueRenIntent);
						break;
					case 7:// 已完成
					case 8:// 已完成
						isEnter = true;
						Intent yiWanChengIntent = new Intent(MyYunDanActivity.this, YdYiWanChengActivity.class).putExtra(
								"orderId", mList.get(position - 1).getOrder_id());
						startActivity(yiWanChengIntent);
						break;

					default:
						break;
					}
				}

			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_topbar_left:
			AppManager.Manager().onFinish();
			break;
		case R.id.tv_yqd:
			tag = 1;
			changeColor();
			break;
		case R.id.tv_jxz:
			tag = 2;
			changeColor();
			break;
		case R.id.tv_ywc:
			tag = 3;
			changeColor();
			break;

		default:
			break;
		}
	}

	/**
	 * Greys every tab and hides every indicator, then highlights the one for tag; a tag outside 1
	 * to 3 leaves none highlighted but still reloads.
	 */
	public void changeColor() {
		resetStateTv(tv_yqd, tv_jxz, tv_ywc);
		resetStateImg(img1, img2, img3);
		switch (tag) {
		case 1:
			tv_yqd.setTextColor(getResources().getColor(R.color.topbar_bg_color));
			img1.setVisibility(View.VISIBLE);
			break;
		case 2:
			tv_jxz.setTextColor(getResources().getColor(R.color.topbar_bg_color));
			img2.setVisibility(View.VISIBLE);
			break;
		case 3:
			tv_ywc.setTextColor(getResources().getColor(R.color.topbar_bg_color));
			img3.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		// A tab switch counts as a first load: the handler replaces rows, and initList empties the
		// old tab's rows and restarts at page 1.
		this.loadType = -1;
		initList();
		getDatas(true);
	}

	public void resetStateTv(TextView... tvs) {
		for (TextView tv : tvs) {
			tv.setTextColor(getResources().getColor(R.color.text_color_333));
		}
	}

	public void resetStateImg(ImageView... imgs) {
		for (ImageView img : imgs) {
			img.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 开始取货
	 */
	private void startQuHuo(boolean isShow, String orderid) {
		AjaxParams params = new AjaxParams();
		// The fields go into a TreeMap, so they iterate in sorted key order.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		map.put("order_id", orderid);
		// The map is replaced by the one enCryptMap returns for this endpoint path, and every
		// entry of that returned map is copied into the request.
		map = AutographUtils.enCryptMap(map, "/mobi/OrderInfoMobi/beginGetGoods", this);
		Set<String> sets = map.keySet();
		for (String s : sets) {
			params.put(s, map.get(s));
		}
		_PostEntry("/mobi/OrderInfoMobi/beginGetGoods", params, Urls.ActionId.beginGetGoods, isShow);
	}

	/**
	 * 获取我的运单接口
	 */
	private void getDatas(boolean isShow) {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		// Page size comes from Constant.PAGE_SIZE; the server returns the page numbered pageNo.
		map.put("pageSize", Constant.PAGE_SIZE + "");
		map.put("pageNumber", pageNo + "");
		map.put("type", tag + "");
		map = AutographUtils.enCryptMap(map, "/mobi/OrderInfoMobi/myOrderList", this);
		Set<String> sets = map.keySet();
		for (String s : sets) {
			params.put(s, map.get(s));
		}
		_PostLatest("/mobi/OrderInfoMobi/myOrderList", params, Urls.ActionId.myOrderList, isShow);
	}

	@Override
	protected void onNetSuccess(int actionId, ResponseEntry result) {
		super.onNetSuccess(actionId, result);
		switch (actionId) {
		case Urls.ActionId.myOrderList:
			if (result.isSuccess()) {
				String json = result.getData().toString();
				// Empty data only stops the refresh or load-more animation; shown rows and pageNo
				// stay as they are.
				if (TextUtils.isEmpty(json)) {
					mListView.stop();
					return;
				}
				try {
					String datas = new JSONObject(json).optString("list");
					// Empty, "null", "[]" and "[null]" all count as no rows. A load-more past the
					// last page therefore only stops the animation, and the rows and pageNo stay
					// unchanged.
					if (!TextUtils.isEmpty(datas) && datas != null && !"[null]".equals(datas) && !"[]".equals(datas)
							&& !"null".equals(datas)) {
						List<YunDanModel> tpList = FJson.getObjects(datas, YunDanModel.class);
						if (tpList != null && tpList.size() > 0) {
							Message msg = new Message();
							msg.obj = tpList;
							// loadType is read when the reply arrives; only the latest list request
							// is answered (_PostLatest), so it is the type that request was sent with.
							msg.what = loadType;
							// The merge and the page increment happen in mHandler, never here.
							mHandler.sendMessage(msg);
						} else {
							mListView.stop();
						}
					} else {
						mListView.stop();
					}
				} catch (Exception e) {
					// 数据解析失败也要结束刷新/加载
					mListView.stop();
				}
			} else {
				showToast(result.getMsg());
				mListView.stop();
				// A failed first load clears the shown rows (a refresh or tab switch cleared them
				// when it started). A failed load-more keeps the rows already shown.
				if (loadType == -1 || (loadType == Constant.REFRESHING && result.getCode() == 400)) {
					adapter.setDataList(null);
				}
			}
			break;
		case Urls.ActionId.beginGetGoods:// 开始取货
			if (result.isSuccess()) {
				showToast(result.getMsg());
				// Reloads from page 1, so the row shows its new status after pickup begins.
				onRefresh();
			} else {
				showToast(result.getMsg());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Reached only with a non-empty page. pageNo goes up before the merge, whatever loadType the
	 * message carries.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			List<YunDanModel> list = (List<YunDanModel>) msg.obj;
			pageNo++;
			System.out.println("pageNo1111=============" + pageNo);
			switch (msg.what) {
			case -1:
				// The parsed list becomes mList itself, so a later initList or load-more works on
				// this list object.
				mList = list;
				break;
			case Constant.REFRESHING:
				mList = list;
				break;
			case Constant.LOADMORE:
				// Load-more appends the new page after the existing rows, keeping server order.
				for (int i = 0; i < list.size(); i++) {
					mList.add(list.get(i));
				}
				break;
			default:
				break;
			}
			adapter.setDataList(mList);
			// The list view stops its refresh or load-more state only after the adapter has the
			// merged rows.
			mListView.stop();
		};
	};

	/**
	 * 初始化列表
	 */
	private void initList() {
		// Clears rows in place and pushes the empty list to the adapter, so old rows vanish before
		// the reply arrives.
		if (mList != null) {
			mList.clear();
			adapter.setDataList(mList);
		}
		pageNo = 1;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh clears the rows, restarts at page 1 and replaces the rows with the
		// reply.
		loadType = Constant.REFRESHING;
		initList();
		getDatas(false);
	}

	@Override
	public void onLoadMore() {
		// Load-more keeps the rows and pageNo, so the request asks for the next page and the reply
		// is appended.
		loadType = Constant.LOADMORE;
		getDatas(false);
	}

}
