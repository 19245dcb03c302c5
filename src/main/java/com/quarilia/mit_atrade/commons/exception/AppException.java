/*
 * Checked exception that carries a string code next to its message. The constants pair the
 * data-format code 9001 and the network code 9002 with their default messages.
 */
package com.quarilia.mit_atrade.commons.exception;

/**
 * 请求异常(数据格式错误、网络错误)
 */
public class AppException extends Exception {

    private static final long serialVersionUID = 1L;

    public static final String CODE_DATA_FORMAT = "9001";
    public static final String MSG_DATA_FORMAT = "返回数据格式错误";
    public static final String CODE_NETWORK = "9002";
    public static final String MSG_NETWORK = "网络请求失败";

    public final String code;

    public AppException(String code, String msg) {
        super(msg);
        this.code = code;
    }
}
