// Stand-in for Tencent MTA statistics SDK: the service entry points; events go to the log when debug is on, nothing is sent.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public final class StatService {
    private static final String TAG = "MtaStandIn";

    private StatService() {
    }

    public static void startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        if (appKey == null || appKey.length() == 0) {
            throw new MtaSDkException("appkey is empty");
        }
        log("start " + appKey + " " + sdkVersion + " " + StatConfig.strategy);
    }

    public static void e(Context context) {
        log("init " + context.getPackageName());
    }

    /**
     * The event name is only logged and the arguments are ignored, whereas the SDK records the
     * event with its arguments and reports it.
     */
    public static void trackCustomEvent(Context context, String event, String... args) {
        log("event " + event);
    }

    public static void onResume(Context context) {
        log("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getSimpleName());
    }

    private static void log(String message) {
        if (StatConfig.debug) {
            Log.d(TAG, message);
        }
    }
}
