// Stand-in for the fir.im SDK's FIR entry point (update/crash-report service, not reachable here).
// init does nothing.
package im.fir.sdk;

import android.content.Context;

public class FIR {

    public static void init(Context context) {
        // 更新与崩溃上报服务在此不可用：什么也不做
    }
}
