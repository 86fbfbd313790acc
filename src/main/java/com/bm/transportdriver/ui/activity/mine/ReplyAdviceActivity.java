/*
 * Feedback form: the user types text and taps submit, and the trimmed text is posted with the
 * driver id and a fixed source value "A". Blank input is rejected with a toast before any request
 * is built. The reply's message is toasted every time, and the screen closes only on success, so
 * after a failed submission the typed text stays for another try.
 */
package com.bm.transportdriver.ui.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.leevil.ioc.annotation.InjectLayer;
import cn.leevil.ioc.annotation.InjectView;

import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppData;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.base.BaseActivity;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.utils.AutographUtils;

import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

@InjectLayer(R.layout.activity_mine_advice)
public class ReplyAdviceActivity extends BaseActivity {

    @InjectView
    RelativeLayout rl_top_bar;
    @InjectView
    ImageView img_left;
    @InjectView
    TextView tv_title_bar_text;
    @InjectView(click = "onClick")
    LinearLayout ll_topbar_left;
    @InjectView
    EditText edt_content;
    @InjectView(click = "onClick")
    TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init(){
        tv_title_bar_text.setText("意见反馈");
        img_left.setImageResource(R.drawable.public_icon_back);
    }

    public void onClick(View v){
        switch (v.getId()) {
            case R.id.ll_topbar_left:
                AppManager.Manager().onFinish();
                break;
            case R.id.tv_submit:
                // trim() makes whitespace-only input count as empty, so no request is sent for it.
                if(TextUtils.isEmpty(edt_content.getText().toString().trim())){
                    showToast("请输入内容");
                    return;
                }
                getDatas(true);
                break;
        }
    }

    private void getDatas(boolean isShow){
//		意见反馈：/mobi/PersonalCenterSJAction/submitOpinions
//		driver_id = 司机编号
//		content = 反馈内容

        AjaxParams params = new AjaxParams();

        TreeMap<String, String> map = new TreeMap<>();
        map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
        // The content is trimmed here too, so what is sent matches what the check in onClick
        // accepted.
        map.put("content", edt_content.getText().toString().trim());
        map.put("source","A");

        // The map returned by enCryptMap replaces the plain one and is the only one copied into
        // the request parameters.
        map = AutographUtils.enCryptMap(map, "/mobi/PersonalCenterSJAction/submitOpinions", ReplyAdviceActivity.this);

        Set<String> sets = map.keySet();
        for (String set : sets) {
            params.put(set, map.get(set));
        }
        _PostEntry("/mobi/PersonalCenterSJAction/submitOpinions", params, Urls.ActionId.submitOpinions, isShow);
    }

    @Override
    protected void onNetSuccess(int actionId, ResponseEntry result) {
        super.onNetSuccess(actionId, result);
        switch (actionId) {
            case Urls.ActionId.submitOpinions:
                // The message is toasted before the success check, so the user sees the server's
                // text whether the submission passed or failed.
                showToast(result.getMsg());
                if(result.isSuccess()){
                    AppManager.Manager().onFinish();
                }
                break;
        }
    }
}
