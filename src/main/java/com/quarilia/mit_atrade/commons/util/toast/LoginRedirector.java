package com.quarilia.mit_atrade.commons.util.toast;

import android.content.Context;
import android.widget.Toast;

import com.quarilia.mit_atrade.E144.R;

/**
 * 提示显示帮助类
 */
public final class LoginRedirector {

    /**
     * 通用的显示提示方法
     */
    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示网络出错时的提示
     */
    public static void showNetworkError(Context context) {
        // The text comes from the network_except string resource and is shown for the short toast
        // duration.
        showToast(context, context.getResources().getText(R.string.network_except));
    }
}
