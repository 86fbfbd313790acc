// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat platform class (share service): sharing goes through
// cn.sharesdk.framework.Platform, which hands it to Android's ACTION_SEND.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * 微信好友
 */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
