// Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments platform class (share service): sharing goes through
// cn.sharesdk.framework.Platform, which hands it to Android's ACTION_SEND.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * 微信朋友圈
 */
public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
