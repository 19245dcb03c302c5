// Stand-in for Tencent XG push SDK: configuration.
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushConfig {
    static boolean debug;

    private XGPushConfig() {
    }

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }
}
