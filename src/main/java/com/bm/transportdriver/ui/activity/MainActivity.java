/*
 * Driver home screen: a header with an advert banner, rotating notices, income and waybill totals
 * and shortcut tiles, a list of the driver's current orders, and a footer showing one saved route.
 * Every onResume posts two signed requests, and onNetSuccess routes each response by action id,
 * either to fill the header or to refresh the order list and route footer. Tapping a row opens a
 * detail screen chosen by the order's same-city flag and status. A row button can also start
 * pickup, after which the list reloads. The static EventHandler cycles notice text through state
 * it shares with the activity: mStringArray, mLoopCount, mEventHandler and the static text the
 * notice dialog shows.
 */
package com.bm.transportdriver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.leevil.ioc.annotation.InjectLayer;
import cn.leevil.ioc.annotation.InjectView;

import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppData;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.bean.AdvertHeadBean;
import com.bm.transportdriver.bean.DriverLineBean;
import com.bm.transportdriver.bean.HeadPageDataBean;
import com.bm.transportdriver.bean.OrderAndLineBean;
import com.bm.transportdriver.bean.YunDanModel;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.listener.OnMyDialogOneListener;
import com.bm.transportdriver.ui.activity.box.BoxActivity;
import com.bm.transportdriver.ui.activity.mine.MessageActivity;
import com.bm.transportdriver.ui.activity.mine.MyDataActivity;
import com.bm.transportdriver.ui.activity.mine.UserCenterActivity;
import com.bm.transportdriver.ui.activity.route.MyRouteActivity;
import com.bm.transportdriver.ui.activity.yundan.JdListActivity;
import com.bm.transportdriver.ui.activity.yundan.JdRealtimeActivity;
import com.bm.transportdriver.ui.activity.yundan.MyYunDanActivity;
import com.bm.transportdriver.ui.activity.yundan.QuXiaoYdActivity;
import com.bm.transportdriver.ui.activity.yundan.YdDaiQuHuoActivity;
import com.bm.transportdriver.ui.activity.yundan.YdDaiQueRenActivity;
import com.bm.transportdriver.ui.activity.yundan.YdPinDanListActivity;
import com.bm.transportdriver.ui.activity.yundan.YdQuHuoZhongActivity;
import com.bm.transportdriver.ui.activity.yundan.YdSongHuoZhongActivity;
import com.bm.transportdriver.ui.activity.yundan.YdYiWanChengActivity;
import com.bm.transportdriver.ui.adapter.BannerAdapter;
import com.bm.transportdriver.ui.adapter.XAdapter;
import com.bm.transportdriver.ui.adapter.YunDanAdapter;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.DailUtils;
import com.bm.transportdriver.utils.FJson;
import com.bm.transportdriver.view.AutoTextView;
import com.bm.transportdriver.view.BadgeView;
import com.bm.transportdriver.view.BannerGallery;
import com.bm.transportdriver.view.XDialogOne;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

@InjectLayer(R.layout.activity_main)
public class MainActivity extends BaseActivity implements OnMyDialogOneListener {

    @InjectView
    ImageView img_left;
    /**
     * tv_title_bar_text, ll_topbar_right and ll_topbar_left carry click = "onClick", which is how
     * their taps reach onClick below; that method's switch only acts on the two topbar ids.
     */
    @InjectView(click = "onClick")
    TextView tv_title_bar_text;
    /**
     * One dialog, reused each time the notice switcher is tapped, to show the current notice text.
     */
    XDialogOne oneDialog;
    @InjectView(click = "onClick")
    LinearLayout ll_topbar_right;
    @InjectView(click = "onClick")
    LinearLayout ll_topbar_left;

    @InjectView
    ImageView img_right;
    @InjectView
    ListView lv_content;
    /**
     * These views belong to the inflated header or footer layouts, not the activity layout, so
     * initView looks them up with findViewById instead of injecting them.
     */
    BannerGallery banner;
    View footView;
    View headerView;
    AutoTextView id_main_switcher;
    LinearLayout banner_circle;//图片状态
    BannerAdapter bannerAdapter;
    /**
     * Created once in initView; attached to the message button only when a header response reports
     * unread messages.
     */
    BadgeView badgeView;
    LinearLayout ll_shouru;
    LinearLayout ll_yundan_num;//运单统计
    LinearLayout ll_jiedan;
    LinearLayout ll_qiangdan;
    LinearLayout ll_yundan;
    LinearLayout ll_baibaoxiang;
    TextView tv_orderNum;//运单统计总数
    TextView tv_money;//收入总额
    /**
     * Last parsed header response; the banner click handler indexes its advert list, so it must
     * match what the banner currently shows.
     */
    HeadPageDataBean bean;
    List<String> bannerList;
    TextView tv_guanli;//路线管理
    YunDanAdapter adapter;
    LinearLayout ll_dizhi;//默认地址
    TextView tv_zanwu;//暂无路线
    TextView tv_start_addr;//起点
    TextView tv_end_addr;//终点
    /**
     * Current notice rotation handler; replaced on each header response after the old one's
     * pending messages are removed.
     */
    private Handler mEventHandler;
    /**
     * Message code for the notice rotation; it is also the multiplier in the rotation delay (FLAG
     * * 4000), so changing it changes the interval.
     */
    private static final int FLAG = 1;//标记
    /**
     * Notice texts for the current rotation, rebuilt from each header response that has notices.
     */
    private List<String> mStringArray;
    /**
     * Never reset, so it keeps growing across refreshes; the modulo in EventHandler keeps the
     * index in range.
     */
    private int mLoopCount = 0;//轮播次数;
    /**
     * Replaced wholesale by each order-list response. The adapter listener and row click read this
     * field at tap time, so it must be the same list last passed to adapter.setDataList.
     */
    List<YunDanModel> mList = new ArrayList<>();
    int tag = 0;
    private Handler handler = new Handler();
    boolean isEnter = true;
    /**
     * Static and shared: EventHandler writes the current notice here and the switcher's click
     * shows it in the dialog.
     */
    static String text = "暂无公告";
    /**
     * Time of the last back press that showed the exit toast; 0 means the first press always shows
     * the toast.
     */
    long exitTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Views and listeners are wired only once here; data loading is left to onResume, which
        // also runs after the first onCreate.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so returning from any order or message screen
        // refreshes the page.
        indexOrderAndLine();
        getHeadPageData();
    }

    //首页头部数据
    private void getHeadPageData() {
        AjaxParams params = new AjaxParams();
        TreeMap<String, String> map = new TreeMap<>();
        map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
        // The same path goes to the signing helper and to the post. Every entry of the returned
        // map is copied into the request, so any keys the helper adds are sent too; TreeMap
        // iterates keys in sorted order.
        map = AutographUtils.enCryptMap(map, "/mobi/DriverInfoMobi/getHeadPageData", this);
        Set<String> sets = map.keySet();
        for (String set : sets) {
            params.put(set, map.get(set));
        }
        // The reply arrives in onNetSuccess under Urls.ActionId.getHeadPageData.
        _PostEntry("/mobi/DriverInfoMobi/getHeadPageData", params, Urls.ActionId.getHeadPageData, false);
    }


    private void initView() {
        oneDialog = new XDialogOne(this);
        mTtsManager.startSpeaking("");

        // A 20x20 badge pinned to the top-right of whatever view it is later attached to; it stays
        // detached until unread messages are reported.
        badgeView = new BadgeView(this);
        badgeView.setBadgeMargin(8);
        badgeView.setGravity(Gravity.TOP | Gravity.RIGHT);
        ViewGroup.LayoutParams para = badgeView.getLayoutParams();
        para.height = 20;
        para.width = 20;
        badgeView.setLayoutParams(para);
        tv_title_bar_text.setText("佬司机");
        ll_topbar_right.setVisibility(View.VISIBLE);
        img_right.setImageResource(R.drawable.public_icon_message);
        img_left.setImageResource(R.drawable.public_icon_user);
        //头部
        headerView = getLayoutInflater().inflate(R.layout.main_head_view, null);
        //脚布局
        footView = getLayoutInflater().inflate(R.layout.main_foot_view, null);
        // Header and footer are added before setAdapter, so list position 0 is the header and the
        // footer follows the last order; the row click handler below subtracts one for this.
        lv_content.addHeaderView(headerView);
        lv_content.addFooterView(footView);
        adapter = new YunDanAdapter(this, mList);
        // Row buttons report an action flag and an index straight into mList, with no header
        // offset, unlike the list click. Flags other than 11 to 16 do nothing.
        adapter.setAdapterListener(new XAdapter.IAdapterListener() {
            @Override
            public void onAdapterListener(int flag, int postion, Object obj) {
                switch (flag) {
                    //取消运单
                    case 12:
                        isEnter = true;
                        startActivity(new Intent(MainActivity.this, QuXiaoYdActivity.class).putExtra("orderId", mList.get(postion).getOrder_id()));
                        break;
                    //电话发货人
                    case 11:
                        // A null or empty phone number shows a toast instead of dialing; the
                        // receiver case below follows the same rule.
                        if (!TextUtils.isEmpty(mList.get(postion).getTelephone())) {
                            DailUtils.toDial(MainActivity.this, mList.get(postion).getTelephone());
                        } else {
                            showToast("货主未留电话");
                        }
                        break;
                    //电话收货人
                    case 15:
                        if (!TextUtils.isEmpty(mList.get(postion).getReceive_user_telephone())) {
                            DailUtils.toDial(MainActivity.this, mList.get(postion).getReceive_user_telephone());
                        } else {
                            showToast("收件人未留电话");
                        }
                        break;
                    //开始取货
                    case 13:
                        // Pickup is started directly, without opening a screen.
                        startQuHuo(true, mList.get(postion).getOrder_id());
                        break;
                    //取货中-完成
                    case 14:
                        isEnter = true;
                        startActivity(new Intent(MainActivity.this, YdQuHuoZhongActivity.class).putExtra("orderId", mList.get(postion).getOrder_id()));
                        break;
                    //送货中-完成
                    case 16:
                        isEnter = true;
                        startActivity(new Intent(MainActivity.this, YdSongHuoZhongActivity.class).putExtra("orderId", mList.get(postion).getOrder_id()));
                        break;
                }
            }
        });
        lv_content.setAdapter(adapter);


        banner = (BannerGallery) headerView.findViewById(R.id.banner);
        banner_circle = (LinearLayout) headerView.findViewById(R.id.banner_circle);
        id_main_switcher = (AutoTextView) headerView.findViewById(R.id.id_main_switcher);

        ll_shouru = (LinearLayout) headerView.findViewById(R.id.ll_shouru);
        ll_yundan_num = (LinearLayout) headerView.findViewById(R.id.ll_yundan_num);
        ll_jiedan = (LinearLayout) headerView.findViewById(R.id.ll_jiedan);
        ll_qiangdan = (LinearLayout) headerView.findViewById(R.id.ll_qiangdan);
        ll_yundan = (LinearLayout) headerView.findViewById(R.id.ll_yundan);
        ll_baibaoxiang = (LinearLayout) headerView.findViewById(R.id.ll_baibaoxiang);
        tv_orderNum = (TextView) headerView.findViewById(R.id.tv_orderNum);
        tv_money = (TextView) headerView.findViewById(R.id.tv_money);

        // 脚布局
        tv_guanli = (TextView) footView.findViewById(R.id.tv_guanli);
        ll_dizhi = (LinearLayout) footView.findViewById(R.id.ll_dizhi);
        tv_zanwu = (TextView) footView.findViewById(R.id.tv_zanwu);
        tv_start_addr = (TextView) footView.findViewById(R.id.tv_start_addr);
        tv_end_addr = (TextView) footView.findViewById(R.id.tv_end_addr);
        footView.setEnabled(false);
        tv_zanwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The four shortcut tiles each open one screen without passing extras.
        ll_jiedan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, JdRealtimeActivity.class));
            }
        });

        ll_qiangdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, JdListActivity.class));
            }
        });
        ll_yundan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, MyYunDanActivity.class));
            }
        });
        ll_baibaoxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, BoxActivity.class));
            }
        });
        // The income total and the waybill count both open the same statistics screen.
        ll_shouru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, MyDataActivity.class));
            }
        });
        ll_yundan_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, MyDataActivity.class));
            }
        });
        tv_guanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, MyRouteActivity.class));
            }
        });

        // The position indexes the advert list of the last header response. Bind type 110002
        // passes link_url with type "2", and 110003 passes the content field as "url" with type
        // "1". Any other bind type starts no screen.
        banner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                AdvertHeadBean headBean = bean.getAdvertList().get(position);
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", headBean.getTitle());
                //根据类型进行分类
                if ("110002".equals(headBean.getBind_type())) {
                    //url
                    intent.putExtra("url", headBean.getLink_url());
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else if ("110003".equals(headBean.getBind_type())) {
                    //content
                    intent.putExtra("url", headBean.getContent());
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else if ("110001".equals(headBean.getBind_type())) {
                    //商品
                }

            }
        });


        // Shows whatever is in the static text: the initial 暂无公告 until the rotation has run once,
        // then the notice last put in the switcher.
        id_main_switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                oneDialog.showOneDialog(mContext, text, "确定", null, 2);
            }
        });
        // With the header at position 0, tapping position 1 opens mList index 0. The footer sits
        // at position mList.size() + 1, fails the bound check, and is ignored.
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position 0 为头部，列表之后为脚布局
                if (mList != null && position >= 1 && position - 1 < mList.size()) {
                    // Orders with is_same_city 0 open the combined-order list whatever their
                    // status. Other orders are routed by order_status, and a status outside 3 to 8
                    // opens nothing.
                    if (mList.get(position - 1).getIs_same_city() == 0) {
                        //拼单
                        isEnter = true;
                    startActivity(new Intent(MainActivity.this, YdPinDanListActivity.class).putExtra("orderId", mList.get(position - 1).getOrder_id()));
                    } else {
                        System.out.println("zzzzzzzzzzzzzzzzzzzzzzzzzzzzzz" + mList.get(position - 1).getOrder_status());
                        switch (mList.get(position - 1).getOrder_status()) {
                            //待取货
                            case 3:
                                isEnter = true;
                                startActivity(new Intent(MainActivity.this, YdDaiQuHuoActivity.class).putExtra("orderId", mList.get(position - 1).getOrder_id()));
                                break;
                            //取货中
                            case 4:
                                isEnter = true;
                                startActivity(new Intent(MainActivity.this, YdQuHuoZhongActivity.class).putExtra("orderId", mList.get(position - 1).getOrder_id()));
                                break;
                            case 5:
                                //送货中
                                isEnter = true;
                                startActivity(new Intent(MainActivity.this, YdSongHuoZhongActivity.class).putExtra("orderId", mList.get(position - 1).getOrder_id()));
                                break;
                            case 6:
                                isEnter = true;
                                //已送货<待确认>
                                startActivity(new Intent(MainActivity.this, YdDaiQueRenActivity.class).putExtra("orderId", mList.get(position - 1).getOrder_id()));
                                break;
                            // Statuses 7 and 8 share the completed-order screen.
                            case 7:
                            case 8:
                                isEnter = true;
                                //待收款以及已收款
                                startActivity(new Intent(MainActivity.this, YdYiWanChengActivity.class).putExtra("orderId", mList.get(position - 1).getOrder_id()));
                                break;

                        }
                    }
                }
            }
        });

    }

    /**
     * 首页路线跟订单
     */
    public void indexOrderAndLine() {
        // Same signing pattern as getHeadPageData. It is also called after a successful pickup
        // start, so the list reflects the change.
        AjaxParams params = new AjaxParams();
        TreeMap<String, String> map = new TreeMap<>();
        map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
        map = AutographUtils.enCryptMap(map, "/mobi/DriverInfoMobi/indexOrderAndLine", this);
        Set<String> sets = map.keySet();
        for (String set : sets) {
            params.put(set, map.get(set));
        }
        _PostEntry("/mobi/DriverInfoMobi/indexOrderAndLine", params, Urls.ActionId.indexOrderAndLine, true);
    }

    //开始取货
    private void startQuHuo(boolean isShow, String orderId) {
        // Sends the driver id and the order id. The isShow flag is passed through as the last
        // _PostEntry argument, and the reply is handled in the beginGetGoods case.
        AjaxParams params = new AjaxParams();
        TreeMap<String, String> map = new TreeMap<>();
        map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
        map.put("order_id", orderId);
        map = AutographUtils.enCryptMap(map, "/mobi/OrderInfoMobi/beginGetGoods", this);
        Set<String> sets = map.keySet();
        for (String set : sets) {
            params.put(set, map.get(set));
        }
        _PostEntry("/mobi/OrderInfoMobi/beginGetGoods", params, Urls.ActionId.beginGetGoods, isShow);
    }


    @Override
    protected void onNetSuccess(int id, ResponseEntry result) {
        // The base class is called first, then each action id is handled here; ids not listed are
        // left to the base class.
        super.onNetSuccess(id, result);
        switch (id) {
            case Urls.ActionId.indexOrderAndLine:
                // A failed order request keeps the old order list but switches the footer to the
                // no-route text.
                if (!result.isSuccess()) {
                    ll_dizhi.setVisibility(View.GONE);
                    tv_zanwu.setVisibility(View.VISIBLE);
                } else {
                    String json = result.getData().toString();
                    // Empty data changes nothing, so the previous list and footer stay on screen.
                    if (!TextUtils.isEmpty(json)) {
                        OrderAndLineBean orderAndLineBean = FJson.getObject(json, OrderAndLineBean.class);
                        //路线记录暂时取0
                        mList = orderAndLineBean.getOrderList();
                        // The field and the adapter are given the same list, which keeps the
                        // listener's index lookups aligned with the visible rows.
                        adapter.setDataList(mList);
                        // Only the first route is shown; with two routes, index 1 is ignored. With
                        // none, the footer shows the no-route text.
                        if (orderAndLineBean.getLineList().size() > 0) {
                            ll_dizhi.setVisibility(View.VISIBLE);
                            tv_zanwu.setVisibility(View.GONE);
                            DriverLineBean driverLineBean = orderAndLineBean.getLineList().get(0);
                            tv_start_addr.setText(driverLineBean.getStart_address());
                            tv_end_addr.setText(driverLineBean.getArrive_address());
                        } else {
                            ll_dizhi.setVisibility(View.GONE);
                            tv_zanwu.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case Urls.ActionId.getHeadPageData:
                // On failure the message is toasted and the header keeps its previous data.
                if (!result.isSuccess()) {
                    showToast(result.getMsg());
                } else {
                    String json = result.getData().toString();
                    //头部信息
                    bean = FJson.getObject(json, HeadPageDataBean.class);
                    //轮播图
                    bannerAdapter = new BannerAdapter(mContext, bean.getAdvertList());
                    // The banner is restarted with a new adapter on each response, using the
                    // focused and normal dot drawables in banner_circle and an interval argument
                    // of 3000.
                    banner.Start(bannerAdapter, banner_circle, R.drawable.ic_dot_focused, R.drawable.ic_dot_normal, 3000);
                    //统计
                    String shouru = bean.getTotalMoney();
                    // A null or empty income shows "0"; the order count is shown as returned.
                    if (TextUtils.isEmpty(shouru)) {
                        tv_money.setText("0");
                    } else {
                        tv_money.setText(shouru);
                    }

                    tv_orderNum.setText(bean.getOrdernum());
                    int msgCount = bean.getMsgCount();
                    // Any non-zero count attaches the badge to the message button with a blank
                    // text; zero hides it.
                    if (msgCount != 0) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeView.setTargetView(ll_topbar_right);
                        badgeView.setText(" ");
                    } else {
                        badgeView.setVisibility(View.GONE);
                    }
                    // 停止上一次的公告轮播
                    if (mEventHandler != null) {
                        // Without this, every resume would add another rotation chain and notices
                        // would change faster and faster.
                        mEventHandler.removeMessages(FLAG);
                    }
                    // The first change comes 5000 ms after the response, then every 4000 ms from
                    // EventHandler.
                    if (bean.getNoticeList().size() > 0) {
                        mStringArray = new ArrayList<>();
                        for (int i = 0; i < bean.getNoticeList().size(); i++) {
                            mStringArray.add(bean.getNoticeList().get(i).getContent());
                        }
                        mEventHandler = new EventHandler(this);
                        mEventHandler.sendEmptyMessageDelayed(FLAG, 5000);
                    } else {
                        // The pending rotation was removed above, so this placeholder stays until
                        // a response brings notices again.
                        id_main_switcher.setText("暂无公告");
                    }
                }
                break;
            //开始取货
            case Urls.ActionId.beginGetGoods:
                // Both outcomes toast the server message; only success reloads the order list.
                if (!result.isSuccess()) {
                    showToast(result.getMsg());
                } else {
                    showToast(result.getMsg());
                    indexOrderAndLine();
                }
                break;
        }
    }

    /**
     * Static, holding the activity only through a WeakReference, so a queued message does not keep
     * a destroyed activity alive; once the reference clears, the message is dropped and the chain
     * stops.
     */
    public static class EventHandler extends Handler {
        private WeakReference<MainActivity> wr;

        public EventHandler(MainActivity activity) {
            this.wr = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = wr.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case FLAG:
                    // With three notices, counts 0, 1, 2, 3 give indices 0, 1, 2, 0. Because the
                    // count is not reset, a refresh to two notices at count 7 continues at index
                    // 1.
                    int index = activity.mLoopCount % activity.mStringArray.size();
                    activity.id_main_switcher.next();
                    text = activity.mStringArray.get(index);
                    activity.id_main_switcher.setText(text);
                    activity.mLoopCount++;
                    // FLAG * 4000 is 4000 ms. The next message goes through
                    // activity.mEventHandler, the current handler, which is what lets
                    // removeMessages in onNetSuccess stop the chain.
                    activity.mEventHandler.sendEmptyMessageDelayed(FLAG, FLAG * 4000);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles only the topbar taps routed by the injected click attribute: the message button and
     * the user-center button.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_topbar_right:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.ll_topbar_left:
                startActivity(new Intent(this, UserCenterActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and never reaches the default handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            //再按一次退出程序
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                AppManager.Manager().Kill();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSubmitClick(int tag) {

    }
}
