/*
 * Shows the driver's balance and a paged list of balance entries under a header view that holds
 * the balance text, a withdraw link and an empty-state layout. onCreate builds the views and sends
 * the first request. Pull-to-refresh resets paging and reloads, and load-more asks for the next
 * page. Each request is signed by AutographUtils.enCryptMap and posted through the base class, and
 * the reply arrives in onNetSuccess. Non-empty pages are posted to mHandler, which merges them
 * into mList according to loadType and advances pageNo.
 */
package com.bm.transportdriver.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bm.transportdriver.bean.MyYueModel;
import com.bm.transportdriver.config.Constant;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.ui.adapter.YueAdapter;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.FJson;
import com.bm.transportdriver.view.waterdroplistview.view.WaterDropListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

@InjectLayer(R.layout.activity_mine_yue)
public class MyYueActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {

    @InjectView
    ImageView img_left;
    @InjectView
    TextView tv_title_bar_text;
    @InjectView
    TextView tv_right;
    @InjectView(click = "onClick")
    LinearLayout ll_topbar_left;
    @InjectView(click = "onClick")
    LinearLayout ll_topbar_right;
    @InjectView
    WaterDropListView mListView;
    View topView;
    TextView tv_tixian,tv_yue,tv_empty;
    LinearLayout ll_empty_layout;
    YueAdapter adapter;
    List<MyYueModel> mList = new ArrayList<MyYueModel>();
    /**
     * pageNo is the next page to request and starts at 1. loadType also serves as the handler's
     * msg.what: -1 means first load, REFRESHING pull-to-refresh, LOADMORE load more.
     */
    int pageNo = 1,loadType = -1;

    /**
     * This is the only place pageNo goes up, so a page counts as fetched only when it arrived
     * non-empty. Example: the first load moves pageNo from 1 to 2, so the next onLoadMore sends
     * pageNumber 2.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<MyYueModel> list = (List<MyYueModel>)msg.obj;
            pageNo++;
            System.out.println("pageNo1111============="+pageNo);
            switch (msg.what) {
                case -1:
                    // First load and refresh replace mList with the received page object, so
                    // setDataList below gets that new list, not the one given to the adapter's
                    // constructor.
                    mList = list;
                    break;
                case Constant.REFRESHING:

                    mList = list;
                    break;
                case Constant.LOADMORE:
                    // Load-more appends in arrival order, so rows from earlier pages stay above
                    // the new ones.
                    for (int i = 0; i < list.size(); i++) {
                        mList.add(list.get(i));
                    }
                    break;
            }
            // The empty layout sits inside the header view, so it is shown or hidden rather than
            // replacing the list.
            if(mList != null && mList.size() >0){
                ll_empty_layout.setVisibility(View.GONE);
            }else{
                ll_empty_layout.setVisibility(View.VISIBLE);
            }
            adapter.setDataList(mList);
            mListView.stop();
        };

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
        getDatas(true);
    }

    private void init(){
        tv_title_bar_text.setText("我的余额");
        img_left.setImageResource(R.drawable.public_icon_back);
        ll_topbar_right.setVisibility(View.VISIBLE);
        tv_right.setText("常见问题");

        mList.clear();
        adapter = new YueAdapter(this,mList);

        // The balance, withdraw link and empty-state layout live in this header, so they scroll
        // with the rows and stay visible when the list has no entries.
        topView = getLayoutInflater().inflate(R.layout.layout_yue_top, null);

        tv_tixian = (TextView)topView.findViewById(R.id.tv_tixian);
        tv_yue = (TextView)topView.findViewById(R.id.tv_yue);
        ll_empty_layout = (LinearLayout)topView.findViewById(R.id.ll_empty_layout);
        tv_empty = (TextView)topView.findViewById(R.id.tv_empty);
        tv_empty.setText("暂无数据");

        if(mList != null && mList.size() >0){
            ll_empty_layout.setVisibility(View.GONE);
        }else{
            ll_empty_layout.setVisibility(View.VISIBLE);
        }

        mListView.addHeaderView(topView);
        mListView.setAdapter(adapter);
        mListView.setWaterDropListViewListener(this);
        mListView.setPullLoadEnable(true);

        tv_yue.setFocusable(true);
        tv_yue.setFocusableInTouchMode(true);

        tv_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyYueActivity.this, ChosePayTypeActivity.class));
            }
        });
    }

    public void onClick(View v){
        switch (v.getId()) {
        case R.id.ll_topbar_left:
            AppManager.Manager().onFinish();
            break;
        case R.id.ll_topbar_right:
            startActivity(new Intent(this, NormalProblemActivity.class));
            break;
        }
    }

    /**
     * Builds one signed page request: pageSize from Constant.PAGE_SIZE, pageNumber from the
     * current pageNo and driver_id from the logged-in info bean. onCreate passes isShow as true,
     * while refresh and load-more pass false.
     */
    private void getDatas(boolean isShow){
//		pageSize = 每页显示条数
//		pageNumber = 第几页
//		driver_id = 司机编号

        AjaxParams params = new AjaxParams();

        TreeMap<String, String> map = new TreeMap<>();
        map.put("pageSize", Constant.PAGE_SIZE + "");
        map.put("pageNumber",pageNo+"");
        map.put("driver_id",AppData.Init().getInfoBean().getDriver_id());


        // TreeMap keeps the keys sorted. The map returned by enCryptMap is the one actually sent,
        // copied entry by entry into the AjaxParams.
        map = AutographUtils.enCryptMap(map, "/mobi/DriverInfoMobi/getMyBalance", MyYueActivity.this);

        Set<String> sets = map.keySet();
        for (String set : sets) {
            params.put(set, map.get(set));
        }
        _PostEntry("/mobi/DriverInfoMobi/getMyBalance", params, Urls.ActionId.getMyBalance, isShow);
    }

    @Override
    protected void onNetSuccess(int actionId, ResponseEntry result) {
        super.onNetSuccess(actionId, result);
        switch (actionId) {
            case Urls.ActionId.getMyBalance:
                // Code 400 takes the same parsing path as success, so its data is still read for
                // balance and list.
                if(result.isSuccess() || result.getCode() == 400){
                    String json=result.getData().toString();
                    if(TextUtils.isEmpty(json)){
                        mListView.stop();
                        return;
                    }
                    try {
                        JSONObject js = new JSONObject(json);

                        // The balance text is updated from every parsed reply, whatever page was
                        // asked for.
                        tv_yue.setText(js.optString("balance"));

                        String datas = js.optString("balanceList");
                        // Each of these strings means the page has no entries. On page 1 the
                        // adapter is cleared with setDataList(null). On later pages the loaded
                        // rows stay and only mListView.stop() runs. pageNo is not advanced here,
                        // so a later load-more asks for the same page again.
                        if (TextUtils.isEmpty(datas) || datas == null || "[null]".equals(datas) || "[]".equals(datas)|| "null".equals(datas)) {
                            if(pageNo == 1){
                                if(mList != null && mList.size() >0){
                                    ll_empty_layout.setVisibility(View.GONE);
                                }else{
                                    ll_empty_layout.setVisibility(View.VISIBLE);
                                }
                                adapter.setDataList(null);
                            }
                            mListView.stop();
                            break;
                        }
                        List<MyYueModel> tpList = FJson.getObjects(datas, MyYueModel.class);
                        if (tpList != null&& tpList.size() > 0) {
                            Message msg = new Message();
                            msg.obj = tpList;
                            // loadType is read when the reply is handled, so the latest refresh or
                            // load-more call decides how the handler merges this page.
                            msg.what = loadType;
                            mHandler.sendMessage(msg);
                        } else {
                            mListView.stop();
                            if(pageNo == 1){
                                if(mList != null && mList.size() >0){
                                    ll_empty_layout.setVisibility(View.GONE);
                                }else{
                                    ll_empty_layout.setVisibility(View.VISIBLE);
                                }
                                adapter.setDataList(null);
                            }
                        }

                    } catch (Exception e) {
                    }
                }else{
                    showToast(result.getMsg());
                    mListView.stop();

                    // A failed first load clears the adapter, while a failed load-more keeps the
                    // rows already shown.
                    if(loadType == -1){
                        adapter.setDataList(null);
                    }else if(loadType == Constant.REFRESHING){
                        if(result.getCode() == 400){
                            adapter.setDataList(null);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 集合
     *
     * **/
    private void initList() {
        // Resets paging before a refresh: mList is emptied in place and pageNo goes back to 1, so
        // the next request asks for the first page.
        if (mList != null) {
            mList.clear();
        }
        pageNo = 1;
    }

    @Override
    public void onRefresh() {
        // loadType must be set before getDatas, because onNetSuccess copies it into msg.what to
        // pick the replace branch.
        loadType = Constant.REFRESHING;
        initList();
        // 下拉刷新，需要重新加载item数据
        getDatas(false);
    }

    @Override
    public void onLoadMore() {
        // pageNo is left as the handler last advanced it, so this asks for the page after the last
        // non-empty one.
        loadType = Constant.LOADMORE;
        getDatas(false);
    }
}
