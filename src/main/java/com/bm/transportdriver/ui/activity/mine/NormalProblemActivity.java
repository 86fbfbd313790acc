/*
 * Loads one server-managed page, the common questions page, and shows its content in a WebView.
 * onCreate sets the title bar and sends a signed request with page_id "4". onNetSuccess parses the
 * reply into a SinglePageBean, hides the plain-text ScrollView, shows the WebView and passes the
 * content to the base class's loadData. On failure the server message is toasted.
 */
package com.bm.transportdriver.ui.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.leevil.ioc.annotation.InjectLayer;
import cn.leevil.ioc.annotation.InjectView;

import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.bean.SinglePageBean;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.FJson;

import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

@InjectLayer(R.layout.activity_mine_help)
public class NormalProblemActivity extends BaseActivity {

    @InjectView
    ImageView img_left;
    @InjectView
    TextView tv_title_bar_text;
    @InjectView(click = "onClick")
    LinearLayout ll_topbar_left;
    @InjectView
    ScrollView sv_text;
    @InjectView
    TextView tv_text;
    @InjectView
    WebView web_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
        getDatas();
    }

    private void init(){
        tv_title_bar_text.setText("常见问题");
        img_left.setImageResource(R.drawable.public_icon_back);
    }

    public void onClick(View v){
        switch (v.getId()) {
        case R.id.ll_topbar_left:
            AppManager.Manager().onFinish();
            break;
        }
    }

    /**
     * Parameters go into a sorted TreeMap, AutographUtils.enCryptMap returns the map that is
     * actually sent, and each entry is copied into AjaxParams before posting with isShow set to
     * true.
     */
    private void getDatas() {
//		获取单页信息：/mobi/DriverInfoMobi/getPage
//		page_id = 页面id (常见问题：4)

        AjaxParams params = new AjaxParams();

        TreeMap<String, String> map = new TreeMap<>();
        map.put("page_id", "4");
        map = AutographUtils.enCryptMap(map, "/mobi/DriverInfoMobi/getPage", NormalProblemActivity.this);

        Set<String> sets = map.keySet();
        for (String set : sets) {
            params.put(set, map.get(set));
        }
        _PostEntry("/mobi/DriverInfoMobi/getPage", params, Urls.ActionId.getPage, true);
    }

    @Override
    protected void onNetSuccess(int actionId, ResponseEntry result) {
        super.onNetSuccess(actionId, result);
        switch (actionId) {
            case Urls.ActionId.getPage:
                if(result.isSuccess()){
                    String json=result.getData().toString();
                    if(!TextUtils.isEmpty(json)){
                        SinglePageBean bean = FJson.getObject(json, SinglePageBean.class);
                        // The views are switched as soon as the reply data is non-empty, before
                        // the content itself is checked.
                        sv_text.setVisibility(View.GONE);
                        web_view.setVisibility(View.VISIBLE);
                        // loadData is called only for non-empty content, so a blank page leaves
                        // the WebView visible with nothing loaded into it.
                        if (!TextUtils.isEmpty(bean.getContent())) {
                            loadData(web_view, bean.getContent());
                        }
                    }
                }else{
                    showToast(result.getMsg());
                }
                break;
        }
    }
}
