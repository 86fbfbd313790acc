/*
 * Collects a list of drivers, each a name and a qualification code, for the vehicle passed in by
 * the previous screen, and submits them together with that vehicle's details. init builds a list
 * view whose header holds the two input fields and whose footer holds the add button. Adding an
 * entry or swipe-deleting one edits the shared beans list, and the header and add button are
 * hidden while the list holds exactly three entries. The submit button turns beans into JSON,
 * driverAuth merges it with the carInfoBean fields into signed post parameters, and onNetSuccess
 * goes to the login screen once the server accepts them.
 */
package com.bm.transportdriver.ui.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leevil.ioc.annotation.InjectLayer;
import cn.leevil.ioc.annotation.InjectView;

import com.alibaba.fastjson.JSON;
import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.bean.CarInfoBean;
import com.bm.transportdriver.bean.DriverBean;
import com.bm.transportdriver.bean.DriveresBean;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.ui.adapter.AddDriverAdapter;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.view.swipemenulistview.SwipeMenu;
import com.bm.transportdriver.view.swipemenulistview.SwipeMenuCreator;
import com.bm.transportdriver.view.swipemenulistview.SwipeMenuItem;
import com.bm.transportdriver.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

/**
 * 添加司机
 */
@InjectLayer(R.layout.activity_adddriver)
public class AddDriverActivity extends BaseActivity {
    @InjectView
    ImageView img_left;
    @InjectView
    SwipeMenuListView slv_jilu;
    @InjectView
    TextView tv_title_bar_text;

    @InjectView(click = "onClick")
    Button btn_tj_sh;

    @InjectView(click = "onClick")
    LinearLayout ll_topbar_left;


    /**
     * These three views live inside the inflated header and footer rather than the activity
     * layout, so they are looked up by hand in init instead of being injected.
     */
    Button btn_tj_sj;
    EditText tv_sj_name;
    EditText tv_car_num;

    /**
     * Most recently created entry; each add click replaces it with a fresh DriverBean before it is
     * inserted into beans.
     */
    DriverBean bean;
    /**
     * Backing list shared with the adapter; newest entries sit at index 0.
     */
    List<DriverBean> beans = new ArrayList<>();
    /**
     * True while the input header is detached from the list, so it is added back only once when
     * the count drops below three.
     */
    boolean isRemove = false;
    String drivers="";
    CarInfoBean carInfoBean;
    AddDriverAdapter adapter;
    DriveresBean list;
    View head_view;
    View foot_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mContext = this;
        tv_title_bar_text.setText("添加司机");
        // The submit path reads every vehicle field from this extra, so the extra must be present
        // before the submit button is used.
        carInfoBean=(CarInfoBean)getIntent().getSerializableExtra("carInfoBean");
        img_left.setImageResource(R.drawable.public_icon_back);
        adapter = new AddDriverAdapter(mContext, beans);

        head_view = LayoutInflater.from(this).inflate(R.layout.item_adddriver, null);
        foot_view = LayoutInflater.from(this).inflate(R.layout.item_add_driver_foot, null);
        btn_tj_sj = (Button) foot_view.findViewById(R.id.btn_tj_sj);
        tv_sj_name = (EditText) head_view.findViewById(R.id.tv_sj_name);
        tv_car_num = (EditText) head_view.findViewById(R.id.tv_car_num);

        // Header and footer are attached before setAdapter, giving the layout input fields above
        // the entries and the add button below them.
        slv_jilu.addHeaderView(head_view);
        slv_jilu.addFooterView(foot_view);
        slv_jilu.setAdapter(adapter);
        //侧滑删除创建器
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //创建删除按钮
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#FF4444")));//删除按钮背景色
                // The width is given in dp and converted, so the delete button keeps the same
                // physical size across screen densities.
                deleteItem.setWidth(dp2px(90));//删除按钮宽度
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.parseColor("#ffffff"));
                deleteItem.setTitleSize(20);
                menu.addMenuItem(deleteItem);
            }
        };
        slv_jilu.setMenuCreator(creator);
        //侧滑删除监听

        slv_jilu.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Removes the swiped entry from the shared list, then refreshes the adapter so the
                // row disappears.
                beans.remove(position);
                showToast("删除成功");
                adapter.setDataList(beans);
                adapter.notifyDataSetChanged();
                // Going from three entries to two re-attaches the input header, because isRemove
                // was set when the third entry was added. Counts below two leave isRemove false,
                // so nothing is attached twice.
                if (beans.size() == 3) {
                    btn_tj_sj.setVisibility(View.GONE);
                    slv_jilu.removeHeaderView(head_view);
                    isRemove = true;
                } else {
                    btn_tj_sj.setVisibility(View.VISIBLE);
                    if (isRemove) {
                        slv_jilu.addHeaderView(head_view);
                        isRemove = false;
                    }
                }
                return false;
            }
        });

        btn_tj_sj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so input made only of spaces counts as empty and is
                // rejected by the checks below.
                String name = tv_sj_name.getText().toString().trim();
                String qualification_code = tv_car_num.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入司机姓名");
                } else if (TextUtils.isEmpty(qualification_code)) {
                    showToast("请输入道路运输从业资格证");
                } else {
                    bean = new DriverBean();
                    bean.setName(name);
                    bean.setQualification_code(qualification_code);
                    // Clearing the fields after a valid entry leaves them ready for the next
                    // driver.
                    tv_sj_name.setText("");
                    tv_car_num.setText("");
                    // Inserting at index 0 puts the newest driver at the top of the list.
                    beans.add(0, bean);
                    adapter.setDataList(beans);
                    // The third valid entry hides the add button and detaches the header, so no
                    // further input is possible until an entry is deleted.
                    if (beans.size() == 3) {
                        btn_tj_sj.setVisibility(View.GONE);
                        slv_jilu.removeHeaderView(head_view);
                        isRemove = true;
                    } else {
                        btn_tj_sj.setVisibility(View.VISIBLE);
                        if (isRemove) {
                            slv_jilu.addHeaderView(head_view);
                            isRemove = false;
                        }
                    }
                }
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tj_sh:
                   // Wraps the current beans in a DriveresBean and turns it into a JSON string
                   // with fastjson. That string goes out as the single "drivers" parameter.
                   list=new DriveresBean ();
                   list.setList(beans);
                   drivers= JSON.toJSON(list).toString();
                driverAuth(drivers);
                break;
            case R.id.ll_topbar_left:
                // The back control closes this screen through the app's activity manager.
                AppManager.Manager().onFinish();
                break;
            default:
                break;
        }
    }

    private void driverAuth(String drivers) {
        AjaxParams params = new AjaxParams();
        // A TreeMap keeps its keys in sorted order, so the loop below copies the parameters into
        // params in alphabetical key order.
        TreeMap<String,String> map = new TreeMap<>();
        map.put("driver_id",carInfoBean.getDriver_id());
        map.put("realname", carInfoBean.getRealname());
        map.put("car_number", carInfoBean.getCar_number());
        map.put("car_img", carInfoBean.getCar_img());
        map.put("run_certificate_img", carInfoBean.getRun_certificate_img());
        map.put("run_certificate_img2", carInfoBean.getRun_certificate_img2());
        map.put("transport_certificate_img", carInfoBean.getTransport_certificate_img());
        map.put("traffic_insure_date", carInfoBean.getTraffic_insure_date());
        map.put("business_insure_date", carInfoBean.getBusiness_insure_date());
        map.put("car_type_id", carInfoBean.getCar_type_id());
        map.put("total_weight", carInfoBean.getTotal_weight());
        // This is the only value not taken from carInfoBean; it is always sent as the literal "1".
        map.put("reserve_weight","1");
        map.put("load_weight", carInfoBean.getLoad_weight());
        map.put("tow_weight", carInfoBean.getTow_weight());
        map.put("length", carInfoBean.getLength());
        map.put("width", carInfoBean.getWidth());
        map.put("height", carInfoBean.getHeight());
        map.put("car_vin", carInfoBean.getCar_vin());
        map.put("xkzh", carInfoBean.getXkzh());
        map.put("yszh", carInfoBean.getYszh());
        map.put("dw", carInfoBean.getDw());
        map.put("djrq", carInfoBean.getDjrq());
        map.put("yyzzh", carInfoBean.getYyzzh());
        map.put("id_card_no", carInfoBean.getId_card_no());
        map.put("yyzz_img", carInfoBean.getYyzz_img());
        map.put("id_card_img", carInfoBean.getId_card_img());
        map.put("id_card_back_img", carInfoBean.getId_card_back_img());
        map.put("drivers", drivers);
        // The map is replaced by the one AutographUtils returns for this path, and only that
        // returned map is sent.
        map = AutographUtils.enCryptMap(map, "/mobi/DriverInfoMobi/driverAuth", this);
        Set<String> sets = map.keySet();
        for (String key: sets
                ) {
            params.put(key,map.get(key));
        }
        // The action id lets onNetSuccess tell this reply apart from other requests.
        _PostEntry("/mobi/DriverInfoMobi/driverAuth", params, Urls.ActionId.driverAuth, true);
    }
    @Override
    protected void onNetSuccess(int actionId, ResponseEntry result) {
        super.onNetSuccess(actionId, result);
        switch (actionId) {
            case Urls.ActionId.driverAuth:
                // When the server rejects the request, its message is shown and the screen stays
                // open, so the user can change the list and submit again.
                if (!result.isSuccess()) {
                    showToast(result.getMsg());
                    return;
                }
                showToast("提交成功，请耐心等待审核");
                // On acceptance the login screen is started before this activity is finished, so
                // the user is returned to login while the review is pending.
                Intent intent=new Intent(mContext,LoginActivity.class);
                startActivity(intent);
                AppManager.Manager().onFinish();
                break;
        }
    }

    /**
     * Converts dp to pixels with the current display metrics, and the cast drops any fraction. For
     * example, 90 dp at a density of 1.5 gives 135 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
