/*
 * Lists the driver's bank cards and returns the tapped card to the caller. Tapping a row marks it,
 * puts bankName, cardId and cardNo into the result intent and finishes with RESULT_OK.
 * Long-pressing a row stores its card id in cancle_id and opens a two-button dialog, and
 * confirming it sends a delete request. The new-card button opens AddCardActivity for a result. A
 * successful add, delete or default-card change reloads the list through getDatas.
 */
package com.bm.transportdriver.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.bm.transportdriver.bean.YinHangkaModel;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.listener.OnMyDialogTwoListener;
import com.bm.transportdriver.ui.adapter.YinHangkaAdapter;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.utils.FJson;
import com.bm.transportdriver.view.XDialogTwo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

@InjectLayer(R.layout.activity_mine_select_card)
public class SelectCardActivity extends BaseActivity implements OnMyDialogTwoListener {

    @InjectView
    ImageView img_left;
    @InjectView
    TextView tv_title_bar_text;
    @InjectView(click = "onClick")
    LinearLayout ll_topbar_left;
    @InjectView(itemClick = "listItemClick")
    ListView mListView;
    @InjectView(click = "onClick")
    TextView tv_newcard;

    YinHangkaAdapter adapter;
    List<YinHangkaModel> mList = new ArrayList<YinHangkaModel>();

    XDialogTwo twoDialog;
    /**
     * Holds the card id from the latest long-press. onSubmitClick reads it, so it must be set
     * before the dialog is confirmed. It stays 0 until the first long-press.
     */
    int cancle_id = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
        getDatas(true);
    }

    private void init(){
        twoDialog = new XDialogTwo(this);
        tv_title_bar_text.setText("选择银行卡");
        img_left.setImageResource(R.drawable.public_icon_back);

        adapter = new YinHangkaAdapter(this,mList,this);
        mListView.setAdapter(adapter);

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is captured before the dialog opens because the confirm callback receives
                // only the tag 1, not the row.
                cancle_id = mList.get(position).getCard_id();
                twoDialog.showTwoDialog(SelectCardActivity.this,"是否删除?","确定","取消","",1);
                return true;
            }
        });
    }

    /**
     * Runs when the delete dialog is confirmed. The tag is ignored, the card comes from cancle_id,
     * and its id is sent as a decimal string.
     */
    @Override
    public void onSubmitClick(int tag) {
        AjaxParams params = new AjaxParams();

        TreeMap<String, String> map = new TreeMap<>();
        map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
        map.put("card_id", new StringBuffer().append(cancle_id).toString());

        map = AutographUtils.enCryptMap(map, "/mobi/DriverAccountMobi/deleteBankCard", SelectCardActivity.this);

        Set<String> sets = map.keySet();
        for (String set : sets) {
            params.put(set, map.get(set));
        }
        _PostEntry("/mobi/DriverAccountMobi/deleteBankCard", params, Urls.ActionId.deleteMyBankCard, true);
    }

    @Override
    public void onCancleClick(int tag) {

    }

    /**
     * Selection is single: listReset clears every row before the tapped row is toggled. Example:
     * tapping an unselected row sets it to 1 and all others to 0, while tapping a selected row
     * leaves all at 0. Either way the tapped card is returned and the screen closes.
     */
    public void listItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mList.get(position).getSelect() == 0) {
            listReset();
            mList.get(position).setSelect(1);
        } else {
            listReset();
            mList.get(position).setSelect(0);
        }
        adapter.setDataList(mList);

        Intent intent = new Intent();
        intent.putExtra("bankName", mList.get(position).getBank_name());
        intent.putExtra("cardId", mList.get(position).getCard_id());
        intent.putExtra("cardNo", mList.get(position).getCardnum());
        setResult(RESULT_OK, intent);
        AppManager.Manager().onFinish();
    }

    public void listReset() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelect(0);
        }
    }


    public void onClick(View v){
        switch (v.getId()) {
            case R.id.ll_topbar_left:
                AppManager.Manager().onFinish();
                break;
            case R.id.tv_newcard:
                // Request code 12121 is the one onActivityResult matches to reload after a card is
                // added.
                startActivityForResult(new Intent(this,AddCardActivity.class), 12121);
                break;
        }
    }

    private void getDatas(boolean isShow){
//		银行卡列表：/mobi/DriverAccountMobi/selectMyBankCard
//		driver_id = 司机编号

        AjaxParams params = new AjaxParams();

        TreeMap<String, String> map = new TreeMap<>();
        map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());

        map = AutographUtils.enCryptMap(map, "/mobi/DriverAccountMobi/selectMyBankCard", SelectCardActivity.this);

        Set<String> sets = map.keySet();
        for (String set : sets) {
            params.put(set, map.get(set));
        }
        _PostEntry("/mobi/DriverAccountMobi/selectMyBankCard", params, Urls.ActionId.selectMyBankCard, isShow);
    }

    @Override
    protected void onNetSuccess(int actionId, ResponseEntry result) {
        super.onNetSuccess(actionId, result);
        switch (actionId) {
            case Urls.ActionId.selectMyBankCard:
                if(result.isSuccess()){
                    String json=result.getData().toString();
                    if(!TextUtils.isEmpty(json)){
                        try {
                            JSONObject js = new JSONObject(json);

                            // mList is replaced with the parsed list, so later taps and
                            // long-presses index into the newest reply's rows.
                            mList = FJson.getObjects(js.optString("list"), YinHangkaModel.class);

                            adapter.setDataList(mList);
                        } catch (Exception e) {
                        }
                    }

                }else{
                    showToast(result.getMsg());
                }
                break;
            case Urls.ActionId.deleteMyBankCard:
                if(result.isSuccess()){
                    // The list is reloaded only when the success reply also carries non-empty
                    // data.
                    if(!TextUtils.isEmpty(result.getData().toString())){
                        try {
                            showToast(result.getMsg());
                            getDatas(true);
                        } catch (Exception e) {
                        }
                    }
                }else{
                    showToast(result.getMsg());
                }
                break;
            case Urls.ActionId.setDefaultMyBankCard:
                if(result.isSuccess()){
                    // Same as delete: toast the server message, then fetch the list again so the
                    // new default is shown.
                    if(!TextUtils.isEmpty(result.getData().toString())){
                        try {
                            showToast(result.getMsg());
                            getDatas(true);
                        } catch (Exception e) {
                        }
                    }
                }else{
                    showToast(result.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the add-card screen triggers a reload, and backing out leaves the
        // list as it is.
        if(resultCode == RESULT_OK && requestCode == 12121){
            getDatas(true);
        }
    }

    /**
     * Sends a request to make the card at position the default, and its reply is handled under
     * setDefaultMyBankCard. position must index into the current mList.
     */
    public void changeSelectDefaultCadType(int position){
        AjaxParams params = new AjaxParams();

        TreeMap<String, String> map = new TreeMap<>();
        map.put("driver_id", AppData.Init().getInfoBean().getDriver_id());
        map.put("card_id", new StringBuffer().append(mList.get(position).getCard_id()).toString());

        map = AutographUtils.enCryptMap(map, "/mobi/DriverAccountMobi/setDefaultBankCard", SelectCardActivity.this);

        Set<String> sets = map.keySet();
        for (String set : sets) {
            params.put(set, map.get(set));
        }
        _PostEntry("/mobi/DriverAccountMobi/setDefaultBankCard", params, Urls.ActionId.setDefaultMyBankCard, true);
    }
}
