/*
 * Shows a driver's money total and order count for one month. The selected month lives as text in
 * tv_right, as a four-digit year, a dash and a two-digit month, and starts as the current month.
 * getDatas posts the driver id and that text to the myData endpoint, and onNetSuccess copies
 * totalMoney and ordernum into the two labels. Tapping the right of the top bar opens a
 * full-screen popup with year and month wheels. getDataPick builds the wheels from tv_right, and
 * confirming writes the picked month back and requests again. initDatePop must run before
 * getDataPick, because it inflates the viewPop that getDataPick searches.
 */
package com.bm.transportdriver.ui.activity.mine;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import cn.welraro.wheel.widget.views.OnWheelScrollListener;
import cn.welraro.wheel.widget.views.WheelView;
import cn.welraro.wheel.widget.views.adapters.NumericWheelAdapter;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.utils.AutographUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的数据
 */
@InjectLayer(R.layout.activity_mine_data)
public class MyDataActivity extends BaseActivity {
    @InjectView(click = "onClick")
    LinearLayout ll_topbar_left;
    @InjectView
    ImageView img_left;
    @InjectView
    TextView tv_title_bar_text;
    @InjectView(click = "onClick")
    LinearLayout ll_topbar_right;
    @InjectView
    TextView tv_right;
    @InjectView(click = "onClick")
    TextView tv_chakan;


    @InjectView
    TextView tv_money, tv_orderNum;


    //日期控件
    PopupWindow pophead;
    /**
     * The pLayout inside the popup. It is animated in when the popup opens, and its animation is
     * cleared on each dismiss path.
     */
    LinearLayout ll_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        getDatas(true);
    }

    /**
     * A separately inflated copy of the activity layout, used only as the anchor view that
     * showAtLocation needs.
     */
    View parentView;

    private void init() {
        parentView = getLayoutInflater().inflate(R.layout.activity_mine_data, null);
        tv_title_bar_text.setText("我的数据");
        img_left.setImageResource(R.drawable.public_icon_back);

        ll_topbar_right.setVisibility(View.VISIBLE);

        Date d = new Date();
        // This pattern matches the split in getDataPick and the string built on confirm, so
        // tv_right can round-trip between them.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String dateNowStr = sdf.format(d); // 当期日期
        tv_right.setText(dateNowStr);


        initDatePop();

        getDatas(true);
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_topbar_left:
                AppManager.Manager().onFinish();
                break;
            case R.id.ll_topbar_right:
                //日期选择
                getDataPick();
                // getDataPick runs on every open so the wheels start at whatever month tv_right
                // currently shows.
                ll_data.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
                pophead.showAtLocation(parentView, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_chakan:
                //查看详情
                startActivity(new Intent(this, MyDataDetailActivity.class).putExtra("date", tv_right.getText().toString()));
                break;
        }
    }

    View viewPop = null;
    View viewPopTime = null;


    private void initDatePop() {
        pophead = new PopupWindow(this);
        viewPop = getLayoutInflater().inflate(R.layout.wheel_date_picker, null);
        ll_data = (LinearLayout) viewPop.findViewById(R.id.pLayout);
        pophead.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pophead.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Giving the PopupWindow a non-null background lets it react to outside touches and the
        // back key on older Android versions.
        pophead.setBackgroundDrawable(new BitmapDrawable());
        pophead.setFocusable(true);// 设置popupwindow可点击
        pophead.setOutsideTouchable(true);// 设置popupwindow外部可点击
        pophead.setContentView(viewPop);// 设置要显示的view
        RelativeLayout p = (RelativeLayout) viewPop.findViewById(R.id.parentLayout);
        // parentLayout fills the popup, so a tap that reaches it rather than the picker closes the
        // popup without changing the month.
        p.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pophead.dismiss();
                ll_data.clearAnimation();

            }
        });
    }

    private WheelView year;
    private WheelView month;
    /**
     * Set to the current calendar year in getDataPick. Year wheel index 0 stands for norYear - 50.
     */
    int norYear = 0;
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            //滑动开始时调用
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int y = year.getCurrentItem() + norYear;
            int m = month.getCurrentItem() + 1;
            String date = (year.getCurrentItem() + 1950) + "-" + ((month.getCurrentItem() + 1) < 10 ? "0"
                    + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1));
        }
    };

    private void getDataPick() {
        Calendar c = Calendar.getInstance();
        norYear = c.get(Calendar.YEAR);
        int curYear;
        int curMonth; // 当前选中的月份
        // Falls back to the current year and month when tv_right is empty or has no dash.
        // Otherwise dates[0] is the year and dates[1] the month, and parseInt throws if either
        // part is not numeric.
        if (TextUtils.isEmpty(tv_right.getText().toString().trim())
                || !tv_right.getText().toString().trim().contains("-")) {
            curMonth = c.get(Calendar.MONTH) + 1;
            curYear = norYear;
        } else {
            String[] dates = tv_right.getText().toString().trim().split("-");
            curMonth = Integer.parseInt(dates[1]);
            curYear = Integer.parseInt(dates[0]);
        }

        year = (WheelView) viewPop.findViewById(R.id.year);
        // The year range runs from norYear - 50 to norYear inclusive, which is 51 entries with the
        // current year last.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
                this, norYear - 50, norYear);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(false);// 是否可循环滑动
        year.addScrollingListener(scrollListener);

        month = (WheelView) viewPop.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
                this, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(false);// 是否可循环滑动
        month.addScrollingListener(scrollListener);

        // 控制显示的个数
        year.setVisibleItems(7);
        month.setVisibleItems(7);

        System.out.println("norYear==" + norYear + "---curYear>" + curYear);
        // Maps the year to a wheel index. curYear equal to norYear gives 50, the last entry, and
        // norYear - 3 gives 47. The month index is curMonth - 1, so month 03 selects index 2.
        year.setCurrentItem(50 - (norYear - curYear));
        month.setCurrentItem(curMonth - 1);


        // 确定取消按钮
        Button btn_queding = (Button) viewPop.findViewById(R.id.btn_queding);
        Button btn_quxiao = (Button) viewPop.findViewById(R.id.btn_quxiao);
        // setOnClickListener replaces any earlier listener, so reopening the popup does not stack
        // confirm handlers.
        btn_queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pophead != null) {
                    pophead.dismiss();
                    ll_data.clearAnimation();
                }
                // Reverses the mapping used when the wheels were set. Year index 47 gives norYear
                // - 3, month index 2 gives "03", and index 10 gives "11".
                String yearMonth = (year.getCurrentItem() + norYear - 50) + "-"
                        + ((month.getCurrentItem() + 1) < 10 ? "0"
                        + (month.getCurrentItem() + 1) : (month
                        .getCurrentItem() + 1));

                tv_right.setText(yearMonth);
                //调用接口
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

    // 请求我的数据
    private void getDatas(boolean isShow) {
        AjaxParams params = new AjaxParams();
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
        // The month is sent exactly as tv_right displays it, so the server receives the
        // year-dash-month text.
        map.put("month", tv_right.getText().toString());
        // The path is the same as in _PostEntry; every entry of the returned map is copied into
        // params.
        map = AutographUtils.enCryptMap(map, "/mobi/PersonalCenterSJAction/myData", this);
        Set<String> sets = map.keySet();
        for (String key : sets) {
            params.put(key, map.get(key));
        }
        _PostEntry("/mobi/PersonalCenterSJAction/myData", params, Urls.ActionId.myData, isShow);
    }


    @Override
    protected void onNetSuccess(int action, ResponseEntry result) {
        super.onNetSuccess(action, result);
        switch (action) {
            case Urls.ActionId.myData:
                // On failure only the server message is shown, and the labels keep their previous
                // values.
                if (!result.isSuccess()) {
                    showToast(result.getMsg());
                } else {
                    String json = result.getData().toString();
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            // optString returns an empty string for a missing key, so an absent
                            // field blanks its label. Invalid JSON is only printed, and both
                            // labels stay unchanged.
                            JSONObject js = new JSONObject(json);
                            tv_money.setText(js.optString("totalMoney"));
                            tv_orderNum.setText(js.optString("ordernum"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }

    }

}
