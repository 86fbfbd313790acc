// Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ platform class (share service): sharing goes through
// cn.sharesdk.framework.Platform, which hands it to Android's ACTION_SEND.
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * QQ
 */
public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
