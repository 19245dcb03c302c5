// Stand-in for Tencent XG push SDK: registration hands back a device token; deliverMessage() brings a pushed message to the app as a broadcast.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.MessageDigest;

public final class XGPushManager {
    /** Action of the broadcast carrying a pushed message (extras "title", "content", "custom_content"). */
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    private static int counter;

    private XGPushManager() {
    }

    /** Registers the device; the callback gets the token on the main thread. */
    public static void registerPush(Context context, final XGIOperateCallback callback) {
        // Token is made locally and is new on each call, and onFail never runs; the real SDK
        // registers with the push server.
        final String token = token(context.getPackageName() + ":" + (++counter));
        if (XGPushConfig.debug) {
            Log.d("XGStandIn", "token " + token);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(token, 0);
                }
            });
        }
    }

    /** Delivers a pushed message to the app's receivers of ACTION_PUSH_MESSAGE. */
    public static void deliverMessage(Context context, String title, String content, String customContent) {
        Intent intent = new Intent(ACTION_PUSH_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("custom_content", customContent);
        context.sendBroadcast(intent);
    }

    public static void onActivityStarted(Activity activity) {
    }

    public static void onActivityStoped(Activity activity) {
    }

    private static String token(String seed) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(seed.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return Integer.toHexString(seed.hashCode());
        }
    }
}
