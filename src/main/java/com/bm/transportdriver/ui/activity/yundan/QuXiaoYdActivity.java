/*
 * Cancels one waybill. On start it loads the cancellation reasons into a list, lets the driver
 * select at most one, and on submit posts the order id from the starting intent with the chosen
 * reason id and the typed text. causeId holds the selected reason, with "0" meaning none, and
 * listItemClick keeps it in step with the rows' select flags. A successful cancel closes the
 * screen; a failed one shows the server message and keeps the input.
 */
package com.bm.transportdriver.ui.activity.yundan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leevil.ioc.annotation.InjectLayer;
import cn.leevil.ioc.annotation.InjectView;

import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppData;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.bean.QuXiaoResonModel;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.ui.adapter.QuXiaoResonAdapter;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.FJson;
import com.bm.transportdriver.view.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 取消运单界面
 * 
 */
@InjectLayer(R.layout.activity_yd_quxiao)
public class QuXiaoYdActivity extends BaseActivity {

	@InjectView(click = "onClick")
	LinearLayout ll_topbar_left;

	@InjectView
	ImageView img_left;

	@InjectView
	TextView tv_title_bar_text;

	@InjectView
	EditText edt_content;

	@InjectView(click = "onClick")
	TextView tv_submit;

	@InjectView(itemClick = "listItemClick")
	MyListView mListView;

	QuXiaoResonAdapter adapter;

	List<QuXiaoResonModel> mList = new ArrayList<QuXiaoResonModel>();

	/**
	 * Filled from the "orderId" intent extra in onCreate.
	 */
	String orderId = "";
	/**
	 * "0" means no reason is selected; submit refuses it.
	 */
	String causeId = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderId = this.getIntent().getStringExtra("orderId");
		init();
		getDatas(true);

	}

	private void init() {
		tv_title_bar_text.setText("取消运单");
		img_left.setImageResource(R.drawable.public_icon_back);

		adapter = new QuXiaoResonAdapter(this, mList);
		mListView.setAdapter(adapter);
	}

	/**
	 * Clears every flag first, so only one row stays selected. Tapping row 2 while row 0 is
	 * selected leaves only row 2 selected, with causeId set to its cause id; tapping the selected
	 * row again clears all flags and puts causeId back to "0".
	 */
	public void listItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mList.get(position).getSelect() == 0) {// 未选中
			listReset();
			mList.get(position).setSelect(1);
			causeId = mList.get(position).getCause_id() + "";
		} else {// 选中
			listReset();
			mList.get(position).setSelect(0);
			causeId = "0";
		}

		adapter.setDataList(mList);
	}

	public void listReset() {
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).setSelect(0);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_topbar_left:
			AppManager.Manager().onFinish();
			break;
		case R.id.tv_submit:
			// Checks the typed text first, then the reason; both an empty and a "0" causeId count
			// as no reason.
			if (TextUtils.isEmpty(edt_content.getText().toString())) {
				showToast("请输入原因");
			} else if (TextUtils.isEmpty(causeId)) {
				showToast("请选择原因类别");
			} else if ("0".equals(causeId)) {
				showToast("请选择原因类别");
			} else {
				cancleOrder(true);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 取消运单原因列表
	 */
	private void getDatas(boolean isShow) {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		// Signed the same way as the cancel request: enCryptMap returns the map whose entries are
		// copied into the request.
		map = AutographUtils.enCryptMap(map, "/mobi/OrderInfoMobi/orderCancelCauseList", this);
		Set<String> sets = map.keySet();
		for (String s : sets) {
			params.put(s, map.get(s));
		}
		_PostEntry("/mobi/OrderInfoMobi/orderCancelCauseList", params, Urls.ActionId.orderCancelCauseList, isShow);
	}

	/**
	 * 取消运单接口
	 */
	private void cancleOrder(boolean isShow) {
		AjaxParams params = new AjaxParams();
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
		map.put("order_id", orderId);
		// Cause id and content are sent exactly as held, with no trimming of the typed text.
		map.put("cause_id", causeId);
		map.put("content", edt_content.getText().toString());
		map = AutographUtils.enCryptMap(map, "/mobi/OrderInfoMobi/cancelOrder", this);
		Set<String> sets = map.keySet();
		for (String s : sets) {
			params.put(s, map.get(s));
		}
		_PostEntry("/mobi/OrderInfoMobi/cancelOrder", params, Urls.ActionId.cancelOrder, isShow);
	}

	@Override
	protected void onNetSuccess(int actionId, ResponseEntry result) {
		super.onNetSuccess(actionId, result);
		switch (actionId) {
		case Urls.ActionId.orderCancelCauseList:
			if (result.isSuccess()) {
				String json = result.getData().toString();
				if (!TextUtils.isEmpty(json)) {
					try {
						String myJson = new JSONObject(json).optString("list");
						// Replaces mList, so listItemClick indexes the same rows the adapter
						// shows. A parse error is swallowed and leaves the previous list, which at
						// first is empty.
						mList = FJson.getObjects(myJson, QuXiaoResonModel.class);
						adapter.setDataList(mList);
					} catch (Exception e) {
					}
				}
			} else {
				showToast(result.getMsg());
			}
			break;
		case Urls.ActionId.cancelOrder:
			if (result.isSuccess()) {
				showToast(result.getMsg());
				// The screen closes only after the server reports success.
				AppManager.Manager().onFinish();
			} else {
				showToast(result.getMsg());
			}
			break;

		default:
			break;
		}
	}

}
