/*
 * Base for adapters bound to one server action path, which the subclass constructor fixes in
 * actionUrl. The protected helpers add an ADAPTER code to the parameters, post them through the
 * static RequestClient methods and turn an AppException into an empty map. request is the one
 * method that lets AppException reach its caller.
 */
package com.quarilia.mit_atrade.adapter;

import java.util.HashMap;
import java.util.Map;

import com.quarilia.mit_atrade.commons.exception.AppException;

/**
 * @describe : 请求接口
 */
public abstract class BaseAdapter2 {

    /**
     * 请求客户端
     */
    protected RequestClient client;

    /**
     * 接口路径
     */
    private String actionUrl;


    protected BaseAdapter2(String actionUrl) {
        this.actionUrl = actionUrl;
        client = new RequestClient();
    }

    /**
     * 发起请求
     * 同步请求 出错时返回空map
     */
    protected final Map sendRequest(Map<String, Object> paramsMap, String adapterFlag) {
        paramsMap = paramsMap == null ? new HashMap<String, Object>() : paramsMap;
        paramsMap.put("ADAPTER", adapterFlag);
        Map<String, Object> resultMap = new HashMap<String, Object>();
        try {

            // Both flags are false, so this path never updates the last-request time and never
            // drops rows by price.
            resultMap = RequestClient.postWithOptions(actionUrl, paramsMap, false, false);
        } catch (AppException e) {
            e.printStackTrace();
        }
        return resultMap;

    }

    /**
     * 发起请求
     * 同步请求 出错时返回空map
     */
    protected final Map sendRequestWithFlags(Map<String, Object> paramsMap, String adapterFlag, boolean post, boolean state) {
        paramsMap = paramsMap == null ? new HashMap<String, Object>() : paramsMap;
        paramsMap.put("ADAPTER", adapterFlag);
        Map<String, Object> resultMap = new HashMap<String, Object>();
        try {
            if (post) {

                // Here state becomes RequestClient's filterEnable, which drops rows whose NEWPRICE
                // is "--" or "0".
                resultMap = RequestClient.postWithSync(actionUrl, paramsMap, state);
            } else {
                // Without post the state flag is never read, and request parses DATAS as a list of
                // JSON objects rather than a header-plus-rows table.
                resultMap = request(paramsMap);
            }

        } catch (AppException e) {
            e.printStackTrace();
        }
        return resultMap;

    }

    /**
     * 发起请求
     *
     * @throws AppException 请求异常
     */
    public final Map request(Map paramsMap) throws AppException {
        Map<String, Object> rtnMap;
        rtnMap = RequestClient.post(actionUrl, paramsMap);
        return rtnMap;
    }

}
