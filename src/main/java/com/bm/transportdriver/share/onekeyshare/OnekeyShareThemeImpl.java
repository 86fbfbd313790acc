/*
 * Decides how a share runs: if silent is set and a platform is found for the "platform" entry, it
 * shares at once; otherwise it opens a platform page chosen by screen orientation, and clicks on
 * that page come back to share().
 */
package com.bm.transportdriver.share.onekeyshare;

import android.content.Context;
import android.content.res.Configuration;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.bm.transportdriver.share.onekeyshare.themes.classic.PlatformPage;
import com.bm.transportdriver.share.onekeyshare.themes.classic.land.PlatformPageLand;
import com.bm.transportdriver.share.onekeyshare.themes.classic.port.PlatformPagePort;

import java.util.HashMap;

/**
 * 一键分享的执行者：直接分享，或按屏幕方向打开平台页（横屏 PlatformPageLand，竖屏 PlatformPagePort）
 */
public class OnekeyShareThemeImpl {

    /**
     * Must be set before show() or share(); both read it, and show() would throw on null.
     */
    private HashMap<String, Object> shareParamsMap;
    private boolean silent;

    public void setShareParamsMap(HashMap<String, Object> shareParamsMap) {
        this.shareParamsMap = shareParamsMap;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void show(Context context) {
        Platform platform = ShareSDK.getPlatform((String) shareParamsMap.get("platform"));
        // Silent alone is not enough: without a matching platform, the page is shown anyway.
        if (silent && platform != null) {
            share(platform);
            return;
        }
        PlatformPage page;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            page = new PlatformPageLand(this);
        } else {
            page = new PlatformPagePort(this);
        }
        page.show(context);
    }

    /** 通过该平台分享当前内容 */
    public void share(Platform platform) {
        platform.share(new Platform.ShareParams(shareParamsMap));
    }
}
