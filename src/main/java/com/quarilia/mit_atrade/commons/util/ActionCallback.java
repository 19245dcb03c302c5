package com.quarilia.mit_atrade.commons.util;

/**
 * 请求结果回调: code 为应答 STATE，msg 为应答 MSG
 */
public interface ActionCallback {

    /**
     * SessionHelper passes -1 when the response has no STATE.
     */
    void onResult(int code, String msg);
}
