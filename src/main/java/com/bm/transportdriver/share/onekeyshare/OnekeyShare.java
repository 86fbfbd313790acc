/*
 * Collects share content through setters into a key-value map; show() then hands a copy of that
 * map and the silent flag to OnekeyShareThemeImpl, which either shares at once or opens the
 * platform page. Setters may be called in any order, but only values set before show() take part
 * in that share.
 */
package com.bm.transportdriver.share.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * 一键分享：设置分享内容后 show。
 * 静默且指定了平台时直接通过该平台分享，否则打开分享平台页。
 */
public class OnekeyShare {

    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private boolean silent;

    /** 是否直接分享（不显示平台页） */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** 平台名，如 Wechat.NAME */
    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    /** 标题链接（QQ、QQ空间） */
    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    /** 链接（微信、微博等） */
    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void show(Context context) {
        // The SDK is initialised before OnekeyShareThemeImpl looks up the platform by name.
        ShareSDK.initSDK(context);
        OnekeyShareThemeImpl themeImpl = new OnekeyShareThemeImpl();
        // A copy, so setter calls made after show() do not change the content of the share already
        // started.
        themeImpl.setShareParamsMap(new HashMap<String, Object>(params));
        themeImpl.setSilent(silent);
        themeImpl.show(context);
    }
}
