/*
 * Feeds the platform page's grid. Each item is a ShareSDK Platform, drawn as an icon over a label,
 * both looked up by platform name. A click on a cell hands that cell's Platform back to
 * PlatformPage.share. Subclasses only supply the column count.
 */
package com.bm.transportdriver.share.onekeyshare.themes.classic;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bm.transportdriver.R;

import java.util.ArrayList;

/**
 * 平台页的格子：图标 + 平台名，点击即通过该平台分享。子类决定每行几个。
 */
public abstract class PlatformPageAdapter extends BaseAdapter implements View.OnClickListener {

    private final PlatformPage page;
    private final ArrayList<Object> platforms;

    public PlatformPageAdapter(PlatformPage page, ArrayList<Object> platforms) {
        this.page = page;
        this.platforms = platforms;
    }

    /** 每行格子数 */
    protected abstract int getNumColumns();

    @Override
    public int getCount() {
        return platforms.size();
    }

    @Override
    public Object getItem(int position) {
        return platforms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is ignored, so every call builds a new cell.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // The cast relies on every list entry being a Platform, which holds for the list
        // PlatformPage builds from ShareSDK.getPlatformList.
        Platform platform = (Platform) getItem(position);

        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconOf(platform.getName()));
        // The icon is fixed at 96 by 96 pixels, since LayoutParams sizes are in pixels.
        cell.addView(icon, new LinearLayout.LayoutParams(96, 96));
        TextView label = new TextView(context);
        label.setText(labelOf(platform.getName()));
        label.setGravity(Gravity.CENTER);
        cell.addView(label);

        // The Platform is stored in the cell's tag, so the one shared listener (this adapter)
        // knows which platform was tapped.
        cell.setTag(platform);
        cell.setOnClickListener(this);
        return cell;
    }

    @Override
    public void onClick(View v) {
        page.share((Platform) v.getTag());
    }

    /**
     * Any name other than the four checked, including unknown platforms, falls back to the qzone
     * icon; labelOf follows the same rule for labels.
     */
    private static int iconOf(String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return R.drawable.ssdk_oks_classic_sinaweibo;
        } else if (Wechat.NAME.equals(name)) {
            return R.drawable.ssdk_oks_classic_wechat;
        } else if (WechatMoments.NAME.equals(name)) {
            return R.drawable.ssdk_oks_classic_wechatmoments;
        } else if (QQ.NAME.equals(name)) {
            return R.drawable.ssdk_oks_classic_qq;
        }
        return R.drawable.ssdk_oks_classic_qzone;
    }

    private static int labelOf(String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return R.string.ssdk_sinaweibo;
        } else if (Wechat.NAME.equals(name)) {
            return R.string.ssdk_wechat;
        } else if (WechatMoments.NAME.equals(name)) {
            return R.string.ssdk_wechatmoments;
        } else if (QQ.NAME.equals(name)) {
            return R.string.ssdk_qq;
        }
        return R.string.ssdk_qzone;
    }
}
