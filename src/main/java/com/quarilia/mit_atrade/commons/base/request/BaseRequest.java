package com.quarilia.mit_atrade.commons.base.request;

/**
 * 请求客户端基类
 */
public class BaseRequest {
}
