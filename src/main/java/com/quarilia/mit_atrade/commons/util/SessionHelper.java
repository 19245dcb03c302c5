/*
 * Reports a failed response. It takes MSG when that has text, otherwise the network_except string,
 * and shows it when showMessage is set. It then passes STATE as an int (or -1 when STATE is
 * absent) together with that text to the callback.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;

import java.util.Map;

/**
 * 失败应答的处理: 提示 MSG(无应答时提示网络异常)，并把 STATE/MSG 交给回调
 */
public final class SessionHelper {

    public final void handleError(ActionCallback callback, Context context, Map response, boolean showMessage) {
        String msg = MapUtil.hasText(response, "MSG") ? response.get("MSG").toString()
                : context.getString(R.string.network_except);
        if (showMessage) {
            LoginRedirector.showMessage(context, msg);
        }
        if (callback != null) {
            // A null response also takes the -1 path.
            callback.onResult(MapUtil.hasValue(response, "STATE") ? NumberUtil.toInt(response.get("STATE")) : -1, msg);
        }
    }
}
