// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (share service; its servers and the
// platforms' apps are not reachable here). A platform's share hands the text and link to
// Android's ACTION_SEND (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享入口：初始化后按名称取平台
 */
public class ShareSDK {

    private static Context context;

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** 已接入的全部平台（分享页按此顺序排列） */
    public static Platform[] getPlatformList() {
        return new Platform[] {new SinaWeibo(context), new Wechat(context), new WechatMoments(context),
                new QQ(context), new QZone(context)};
    }

    /** 按平台名（如 Wechat.NAME）取平台，未知名称返回 null */
    public static Platform getPlatform(String name) {
        for (Platform platform : getPlatformList()) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }
}
