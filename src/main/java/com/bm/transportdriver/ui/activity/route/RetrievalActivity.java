/*
 * Lets the user search places by keyword with the AMap POI search and pick one to return to the
 * caller. Each non-empty edit in et_jiansuo starts an asynchronous search limited to the city
 * shown in tv_add. The two search callbacks close the loading dialog and push results into the
 * shared list and JsListAdapter. Tapping a result turns its PoiItem into a PoiItemBean returned
 * with RESULT_OK, while tv_add opens CityActivity to change the search city.
 */
package com.bm.transportdriver.ui.activity.route;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.leevil.ioc.annotation.InjectLayer;
import cn.leevil.ioc.annotation.InjectView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.AdapterBase;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.bean.CartypeTiaoBean;
import com.bm.transportdriver.bean.ModelsBean;
import com.bm.transportdriver.bean.PoiItemBean;
import com.bm.transportdriver.ui.adapter.JsListAdapter;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.activity_jiansuo)
public class RetrievalActivity extends BaseActivity implements AdapterBase.IAdpBaseListener,PoiSearch.OnPoiSearchListener,TextWatcher{
	@InjectView(click="onClick")
	TextView tv_add,tv_quxiao;
	@InjectView
	EditText et_jiansuo;
	@InjectView
	ListView lv_content;
	JsListAdapter adapter;
	/**
	 * Backing data for the adapter; search callbacks replace this reference and pass the new list
	 * to setDataList.
	 */
	List<PoiItem> list = new ArrayList<>();
	List<ModelsBean> modelsBeans = new ArrayList<>();
	CartypeTiaoBean cartypeTiaoBean;
	ModelsBean modelsBean;
	List<CartypeTiaoBean> type;
	private Handler handler = new Handler();
	/**
	 * City passed in by the caller; it seeds tv_add and is what CityActivity receives, while
	 * searches read tv_add instead.
	 */
	private  String city = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		city = getIntent().getStringExtra("city");
		tv_add.setText(city);
		et_jiansuo.addTextChangedListener(this);
		setAdapter();
	}
	private void setAdapter() {
		adapter = new JsListAdapter(mContext,list);
		adapter.setAdpListener(this);
		lv_content.setAdapter(adapter);
		
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_quxiao:
			AppManager.Manager().onFinish();
			break;
		case R.id.tv_add:
			Intent intent = new Intent(mContext, CityActivity.class);
			intent.putExtra("city", city);
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onLazyAdpListener(int key, int position, Object data) {
		PoiItem item = (PoiItem) data;
		switch (key) {
		case 1:
			Intent intent = new Intent();
			PoiItemBean bean = new PoiItemBean();
			// The address uses the unstripped names, e.g. province "广东省" followed by city,
			// district and snippet concatenated.
			bean.setAddress(item.getProvinceName()+item.getCityName()+item.getAdName()+item.getSnippet());
			String provinceName = item.getProvinceName();
			// TextUtils.isEmpty already covers null, and the literal string "null" is also
			// skipped; replace drops every 省, so "广东省" becomes "广东".
			if(!TextUtils.isEmpty(provinceName)&&!"null".equals(provinceName)&&provinceName!=null&&provinceName.contains("省")){
				provinceName = provinceName.replace("省","" );
			}
			bean.setProvince(provinceName);
			String city = item.getCityName();
			// Same rule for the city: "深圳市" becomes "深圳".
			if(!TextUtils.isEmpty(city)&&!"null".equals(city)&&city!=null&&city.contains("市")){
				city = city.replace("市","" );
			}
			bean.setCity(city);
			bean.setArea(item.getAdName());
			bean.setLng(item.getLatLonPoint().getLongitude());
			bean.setLat(item.getLatLonPoint().getLatitude());
			bean.setDetailed_address(item.getProvinceName()+item.getCityName()+item.getAdName()+item.getSnippet());
			intent.putExtra("bean", bean);
			// The caller receives the bean under the key "bean"; the result is set before the
			// screen finishes.
			setResult(RESULT_OK, intent);
			AppManager.Manager().onFinish();
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
		// Only code 1000 replaces the list with this single item. Any other code leaves the list
		// as it is; the dialog closes either way.
		dismissDialog();
		if(rCode == 1000){
			list = new ArrayList<PoiItem>();
			list.add(item);
			adapter.setDataList(list);
		}
		
	}
	

	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		// 检索失败也要关闭加载框
		dismissDialog();
		// A null result leaves the list currently displayed.
		if( rcode == 1000){
			if(result!=null){
				list = result.getPois();
				adapter.setDataList(list);
			}
		}
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String newText = s.toString().trim();
		 // The trimmed text only decides whether to search; the untrimmed field content is what is
		 // sent as the keyword.
		 if (!TextUtils.isEmpty(newText)) { 
			 String keyword = et_jiansuo.getText().toString();
			 poi_Search(keyword);
		 }else{
			 // Clearing empties the list the adapter holds, so the results go blank when the field
			 // is emptied.
			 list.clear();
			 adapter.setDataList(list);
		 } 
	}
	private void poi_Search(String str) {
		// Opens the loading dialog that both search callbacks dismiss.
		showDialog(this, "");
		// Empty category plus the city currently shown in tv_add, so a city picked in CityActivity
		// applies from the next edit.
		PoiSearch.Query mPoiSearchQuery = new PoiSearch.Query(str, "", tv_add.getText().toString().trim());
		mPoiSearchQuery.requireSubPois(true);
		// Only the first page (0) of up to 100 results is requested; no further pages are loaded.
		mPoiSearchQuery.setPageSize(100);
		mPoiSearchQuery.setPageNum(0);
		PoiSearch poiSearch = new PoiSearch(this, mPoiSearchQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// The result code is not checked; any returned intent updates tv_add. The local city
			// shadows the field, which keeps its original value.
			if(data!=null){
				String city = data.getStringExtra("city");
				tv_add.setText(city);
			}
			break;
		}	
	}
}
