/*
 * Shared base for the app's activities. During onCreate it registers with AppManager, sets the
 * layout named by @InjectLayer and fills @InjectView fields by reflection, binding their click and
 * item-click handlers to public methods found by name. Every network call goes through the private
 * post helper, which shows and hides the loading dialog, skips empty replies and parses the JSON
 * into ResponseEntry or WzResponseEntry. It then hands the result to onNetSuccess, onNetWzSuccess
 * or onNetFailure, keyed by the caller's actionId. Location is a one-shot AMap request whose good
 * fix goes to locSuuess, and onDestroy tears down location, TTS, the dialog and the AppManager
 * entry before the superclass.
 */
package com.bm.transportdriver.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.leevil.ioc.annotation.InjectLayer;
import cn.leevil.ioc.annotation.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.bm.transportdriver.R;
import com.bm.transportdriver.app.AppManager;
import com.bm.transportdriver.config.Constant;
import com.bm.transportdriver.config.Urls;
import com.bm.transportdriver.http.ResponseEntry;
import com.bm.transportdriver.http.WzResponseEntry;
import com.bm.transportdriver.utils.FJson;
import com.bm.transportdriver.utils.ToastUtil;
import com.bm.transportdriver.utils.Tools;
import com.bm.transportdriver.utils.TtsManager;
import com.bm.transportdriver.utils.AutographUtils;
import com.bm.transportdriver.view.choseimg.MultiImageSelectorActivity;
import com.bm.transportdriver.view.choseimg.util.MultiImageConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 所有页面的基类：注入布局与控件、网络请求、加载框、定位、选图
 */
public class BaseActivity extends Activity {

    private static final String TAG = "BaseActivity";

    /**
     * Set to this in onCreate; post uses it to show the dialog and uploadFile uses it for signing.
     */
    protected Context mContext;
    protected FinalBitmap fb;
    protected ArrayList<String> mSelectPath;
    protected TtsManager mTtsManager;

    /**
     * Created on the first showDialog call and reused afterwards, so overlapping requests share
     * one dialog. The first request to finish dismisses it, even while others are still pending.
     */
    private Dialog loadingDialog;
    /**
     * Non-null only between iniLocation and stopLoc; stopLoc nulls it, so a second call finds
     * nothing to stop.
     */
    private AMapLocationClient locationClient;
    /** _PostLatest 发出的请求序号，及每个 actionId 最近一次的序号 */
    private int requests;
    /**
     * Maps actionId to the sequence number of its newest _PostLatest call. get returns 0 for an id
     * never posted, and that never matches a request number because the counter is pre-incremented
     * from 0, so the first request is 1.
     */
    private final SparseIntArray latestRequests = new SparseIntArray();

    /** 后台地址，可由系统属性 freight.url 指向别处 */
    private static String baseUrl() {
        // Read on every request, so changing the property affects the next call without a restart.
        return System.getProperty("freight.url", Urls._URL);
    }

    /** 违章查询地址，可由系统属性 wz.url 指向别处 */
    private static String wzUrl() {
        return System.getProperty("wz.url", Urls.wzUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields are assigned before inject(), so a subclass can rely on them as soon as its
        // own onCreate continues past super.onCreate.
        mContext = this;
        fb = FinalBitmap.create(this);
        mTtsManager = new TtsManager(this);
        // Added here and removed in onDestroy, which keeps AppManager's list in step with live
        // activities.
        AppManager.Manager().addActivity(this);
        // inject runs last and only acts when the concrete subclass carries @InjectLayer; without
        // it, the subclass must call setContentView itself.
        inject();
    }

    @Override
    protected void onDestroy() {
        // Location and the dialog are released before super.onDestroy, so no location callback or
        // dialog window outlives the activity.
        stopLoc();
        mTtsManager.destroy();
        dismissDialog();
        AppManager.Manager().removeActivity(this);
        super.onDestroy();
    }

    // ------------------------------ 注入 ------------------------------

    private void inject() {
        // Read from the runtime class. When it is absent, no layout is set and @InjectView fields
        // are left untouched too.
        InjectLayer layer = getClass().getAnnotation(InjectLayer.class);
        if (layer == null) {
            return;
        }
        setContentView(layer.value());
        // Walks from the concrete class up through intermediate superclasses and stops before
        // BaseActivity, so annotated fields in an intermediate base class are filled too. Private
        // fields are included because getDeclaredFields returns them.
        for (Class<?> c = getClass(); c != null && c != BaseActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                InjectView iv = field.getAnnotation(InjectView.class);
                if (iv != null) {
                    injectView(field, iv);
                }
            }
        }
    }

    private void injectView(Field field, InjectView iv) {
        int id = iv.value();
        // -1 means no explicit id, so the field name is looked up as a static constant in R.id: a
        // field named btn_ok binds to R.id.btn_ok. If there is no such constant, a warning is
        // logged and the field stays null.
        if (id == -1) {
            try {
                id = R.id.class.getField(field.getName()).getInt(null);
            } catch (Exception e) {
                Log.w(TAG, "no id for " + field.getName());
                return;
            }
        }
        View view = findViewById(id);
        // A view missing from the layout leaves the field null and skips handler binding as well.
        if (view == null) {
            return;
        }
        try {
            field.setAccessible(true);
            field.set(this, view);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // click must name a public method taking one View. A private handler, or one with a
        // different parameter type, is not found and is skipped with a log line.
        final Method click = findMethod(iv.click(), View.class);
        if (click != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invoke(click, v);
                }
            });
        }
        // The handler must take (AdapterView, View, int, long), and it is attached only when the
        // injected view really is an AdapterView.
        final Method itemClick = findMethod(iv.itemClick(), AdapterView.class, View.class, int.class, long.class);
        if (itemClick != null && view instanceof AdapterView) {
            ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    invoke(itemClick, parent, v, position, id);
                }
            });
        }
    }

    /** 找不到的处理方法跳过 */
    private Method findMethod(String name, Class<?>... types) {
        // A null or empty name means no handler was requested, so no warning is logged.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            // getMethod searches public methods only, including inherited ones.
            return getClass().getMethod(name, types);
        } catch (NoSuchMethodException e) {
            Log.w(TAG, "no handler " + name);
            return null;
        }
    }

    private void invoke(Method m, Object... args) {
        try {
            m.invoke(this, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // The handler's own exception is unwrapped, so a RuntimeException surfaces with its
            // original type instead of as InvocationTargetException. Checked exceptions are
            // wrapped.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // ------------------------------ 网络 ------------------------------

    /** 收到非空回复时的处理 */
    private interface OnReply {
        void onReply(String json);
    }

    /**
     * isShow decides whether the dialog is shown and whether success dismisses it, while failure
     * always dismisses it, toasts and calls onNetFailure. A null or empty body calls neither
     * onReply nor onNetFailure, so the caller gets no callback at all.
     */
    private void post(String url, AjaxParams params, final int actionId, final boolean isShow, final OnReply onReply) {
        if (isShow) {
            showDialog(mContext, "");
        }
        // A fresh client per request, each with the Constant.TIME_OUT timeout.
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(Constant.TIME_OUT);
        fh.post(url, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                if (isShow) {
                    dismissDialog();
                }
                String json = t == null ? "" : t.toString();
                if (!TextUtils.isEmpty(json)) {
                    onReply.onReply(json);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dismissDialog();
                showToast("网络连接失败，请稍后重试");
                onNetFailure(actionId);
            }
        });
    }

    /**
     * 数据请求接口---post
     */
    protected void _PostEntry(String url, AjaxParams params, final int actionId, final boolean isShow) {
        // url is a path appended to baseUrl(), so callers pass only the action part.
        post(baseUrl() + url, params, actionId, isShow, new OnReply() {
            @Override
            public void onReply(String json) {
                onNetSuccess(actionId, FJson.getObject(json, ResponseEntry.class));
            }
        });
    }

    /**
     * 同 _PostEntry，但只投递该 actionId 最近一次请求的回复：列表在上一页返回前又刷新、加载更多或换标签时，
     * 先前那次的回复作废，不会按新的 loadType 并进列表
     */
    protected void _PostLatest(String url, AjaxParams params, final int actionId, final boolean isShow) {
        // Example: a refresh sends request 5 for actionId 3, then a load-more sends request 6 for
        // the same id, so latestRequests holds 3→6. When request 5's reply arrives it fails the
        // check and is dropped, while 6 is delivered. Failures are not filtered: onNetFailure
        // still fires for a superseded request.
        final int request = ++requests;
        latestRequests.put(actionId, request);
        post(baseUrl() + url, params, actionId, isShow, new OnReply() {
            @Override
            public void onReply(String json) {
                if (latestRequests.get(actionId) == request) {
                    onNetSuccess(actionId, FJson.getObject(json, ResponseEntry.class));
                }
            }
        });
    }

    /**
     * 违章查询请求
     */
    protected void _PostEntryWeiZhang(AjaxParams params, final int actionId, final boolean isShow) {
        // Posts to the full wzUrl() with no path appended, and replies go to onNetWzSuccess
        // instead of onNetSuccess. Failures still reach onNetFailure.
        post(wzUrl(), params, actionId, isShow, new OnReply() {
            @Override
            public void onReply(String json) {
                onNetWzSuccess(actionId, FJson.getObject(json, WzResponseEntry.class));
            }
        });
    }

    /**
     * The default only logs; subclasses override it and switch on actionId. The guard shows result
     * may be null here.
     */
    protected void onNetSuccess(int actionId, ResponseEntry result) {
        Log.v(TAG, "action " + actionId + " code " + (result == null ? "-" : result.getCode()));
    }

    protected void onNetWzSuccess(int actionId, WzResponseEntry result) {
        Log.v(TAG, "wz action " + actionId);
    }

    /** 请求没有得到回复（网络失败，已提示） */
    protected void onNetFailure(int actionId) {
    }

    /**
     * 上传文件，回复在 onNetSuccess(Urls.ActionId.uploadFile, ...)
     */
    protected void uploadFile(File file, String type) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("type", type);
        // The text parameters pass through AutographUtils.enCryptMap together with the action name
        // before being copied into AjaxParams. The file part is added afterwards, so it is not in
        // that map.
        map = AutographUtils.enCryptMap(map, Urls.Actions.uploadFile, mContext);
        AjaxParams params = new AjaxParams();
        for (String key : map.keySet()) {
            params.put(key, map.get(key));
        }
        try {
            // If the file cannot be opened, the user gets a toast and no request is sent, so no
            // callback follows.
            params.put("file", file);
        } catch (FileNotFoundException e) {
            showToast("图片不存在");
            return;
        }
        // Always shows the loading dialog.
        _PostEntry(Urls.Actions.uploadFile, params, Urls.ActionId.uploadFile, true);
    }

    // ------------------------------ 界面 ------------------------------

    public void showToast(String msg) {
        // A null or empty message, such as an absent server msg, produces no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showShort(this, msg);
        }
    }

    protected void setImageDisplay(ImageView iv, String url) {
        fb.display(iv, url);
    }

    protected void showDialog(Context ctx, String msg) {
        // ctx is used only when the dialog is first built; later calls reuse the dialog made with
        // the first context.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(ctx, R.style.MyDialogStyle);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.xdg_loading);
            loadingDialog.setCancelable(true);
        }
        TextView tv = (TextView) loadingDialog.findViewById(R.id.tips_loading_msg);
        // An empty msg keeps whatever text the tip view already had, including text from an
        // earlier call.
        if (tv != null && !TextUtils.isEmpty(msg)) {
            tv.setText(msg);
        }
        // Not shown once the activity is finishing, and the isShowing check makes repeated calls a
        // no-op.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void loadData(WebView wv, String html) {
        setUpWebView(wv);
        // With a null base URL, relative links and images in html have nothing to resolve against.
        wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    protected void loadUrl(WebView wv, String url) {
        setUpWebView(wv);
        wv.loadUrl(url);
    }

    private void setUpWebView(WebView wv) {
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        wv.setWebViewClient(new WebViewClient());
    }

    protected void openChosePic(int maxNum, boolean showCamera, boolean multiSelect, int requestCode) {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // Written to a static field rather than to the intent, so a later openChosePic call
        // overwrites it.
        MultiImageConfig.maxNum = maxNum;
        MultiImageConfig.initMultiImageSelector(intent, multiSelect, showCamera);
        // The selection comes back through onActivityResult with this requestCode.
        startActivityForResult(intent, requestCode);
    }

    protected String getIMEI() {
        return Tools.getIMEI(this);
    }

    // ------------------------------ 定位 ------------------------------

    protected void iniLocation() {
        // Any earlier client is torn down first, so repeated calls never leave two clients
        // running.
        stopLoc();
        // The application context keeps the client from holding a reference to this activity.
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // One-shot: a single fix is reported, so call iniLocation again for a new one.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Only error code 0 counts. A failed fix is dropped without any callback, so
                // locSuuess may never be called.
                if (location != null && location.getErrorCode() == 0) {
                    locSuuess(location);
                }
            }
        });
        locationClient.startLocation();
    }

    protected void stopLoc() {
        // With no client, the call does nothing, because the field is nulled after each teardown.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * The default ignores the fix; subclasses override it. It receives only a non-null location
     * whose error code is 0.
     */
    protected void locSuuess(AMapLocation loc) {
    }
}
