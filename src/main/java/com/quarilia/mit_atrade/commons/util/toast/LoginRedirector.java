/*
 * Small UI helpers: short toasts, a toast with the network error string, and a jump to the login
 * screen AtyLogin.
 */
package com.quarilia.mit_atrade.commons.util.toast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;

/**
 * 提示显示帮助类
 */
public final class LoginRedirector {

    /**
     * 通用的显示提示方法
     */
    public static void showMessage(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示网络出错时的提示
     */
    public static void showNetworkError(Context context) {
        showMessage(context, context.getResources().getText(R.string.network_except));
    }

    /**
     * 请求前检查未通过时转到登录页
     */
    public static void redirect(Context context) {
        Intent intent = new Intent(context, AtyLogin.class);
        // Starting an activity from a non-Activity context, such as an application or service
        // context, requires FLAG_ACTIVITY_NEW_TASK. An Activity context launches into its own task
        // without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
