// Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo platform class (share service): sharing goes through
// cn.sharesdk.framework.Platform, which hands it to Android's ACTION_SEND.
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * 新浪微博
 */
public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
