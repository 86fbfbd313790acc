/*
 * Shows the share platforms as a dialog over the current Activity. show() creates the dialog,
 * onCreate() builds a title, a grid fed by the subclass's adapter and a cancel row, and then the
 * dialog is displayed. A grid click reaches share(), which dismisses the dialog and passes the
 * platform to OnekeyShareThemeImpl. Subclasses may lock the screen orientation while the page is
 * open; the first such request saves the Activity's previous setting, and the dismiss listener
 * restores it.
 */
package com.bm.transportdriver.share.onekeyshare.themes.classic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.bm.transportdriver.R;
import com.bm.transportdriver.share.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 分享平台页（经典样式）：在当前页面上弹出平台九宫格和“取消”，点平台即通过它分享。
 * 横竖屏的差别在子类的适配器里（列数）。
 */
public abstract class PlatformPage {

    private final OnekeyShareThemeImpl impl;
    /**
     * Both are set only in show(); finish() and share() need show() to have run first.
     */
    private Context context;
    private Dialog dialog;
    /** 弹出前页面要求的方向，关闭时恢复 */
    private Integer oldOrientation;

    public PlatformPage(OnekeyShareThemeImpl impl) {
        this.impl = impl;
    }

    /** 在 context（须为 Activity）上弹出平台页 */
    public void show(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs on every dismissal (cancel row, back key, share). oldOrientation is only non-null
        // after requestOrientation saw an Activity, so the cast only ever runs on an Activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (oldOrientation != null) {
                    ((Activity) PlatformPage.this.context).setRequestedOrientation(oldOrientation);
                }
            }
        });
        // Content is built before dialog.show(), so the dialog opens with the grid already in
        // place.
        onCreate();
        dialog.show();
    }

    public void onCreate() {
        // Platforms keep the order ShareSDK returns them in, wrapped in a mutable list for the
        // adapter.
        ArrayList<Object> platforms = new ArrayList<Object>(Arrays.asList(ShareSDK.getPlatformList()));
        PlatformPageAdapter adapter = newAdapter(platforms);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF5F5F5);

        TextView title = new TextView(context);
        title.setText(R.string.ssdk_oks_share);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        root.addView(title);

        GridView grid = new GridView(context);
        // The column count comes from the adapter: 6 in PlatformPageAdapterLand and 4 in
        // PlatformPageAdapterPort.
        grid.setNumColumns(adapter.getNumColumns());
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(context);
        cancel.setText(R.string.ssdk_oks_cancel);
        cancel.setTextSize(16);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, 24, 0, 24);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(cancel);

        dialog.setContentView(root);
    }

    protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> platformList);

    public Context getContext() {
        return context;
    }

    protected void requestLandscapeOrientation() {
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void requestPortraitOrientation() {
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void requestOrientation(int orientation) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Only the first request records the old value, so after several requests, dismissal
            // still returns to the setting from before the page opened.
            if (oldOrientation == null) {
                oldOrientation = activity.getRequestedOrientation();
            }
            activity.setRequestedOrientation(orientation);
        }
    }

    /** 关闭平台页并通过该平台分享 */
    public void share(Platform platform) {
        // Dismissing first restores the orientation before the platform share begins.
        finish();
        impl.share(platform);
    }

    public void finish() {
        dialog.dismiss();
    }
}
