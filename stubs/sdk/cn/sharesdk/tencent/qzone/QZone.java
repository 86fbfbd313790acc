// Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone platform class (share service): sharing goes through
// cn.sharesdk.framework.Platform, which hands it to Android's ACTION_SEND.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * QQ空间
 */
public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
