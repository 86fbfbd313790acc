// Stand-in for JPush's cn.jpush.android.api.JPushInterface (push service; its servers are not
// reachable here). It only remembers the alias and whether push is stopped, in SharedPreferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_STOPPED = "stopped";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        // 没有日志可开关
    }

    public static void init(Context context) {
        // 没有推送服务可连接
    }

    /**
     * alias 为 null 表示不改别名，"" 表示清除；tags 不记录
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        if (alias != null) {
            prefs(context).edit().putString(KEY_ALIAS, alias).commit();
        }
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).commit();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).commit();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }
}
