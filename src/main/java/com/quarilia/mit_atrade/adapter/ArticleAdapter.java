/*
 * Sends article queries to the CSP adapter service. Each public method tags the parameters with
 * its own ADAPTER code and posts them through RequestClient.postToCspAdapter on the
 * yshArticleAdapter? path. The calls are static, so they never read the path given to the
 * constructor. A failed request yields an empty map.
 */
package com.quarilia.mit_atrade.adapter;

import java.util.HashMap;
import java.util.Map;

import com.quarilia.mit_atrade.commons.exception.AppException;

/**
 * 文章访问接口
 */
public final class ArticleAdapter extends BaseAdapter2 {

    /**
     * 构造
     */
    public ArticleAdapter() {
        super("yshArticleAdapter?");
    }

    public static Map queryYsh4110(Map paramsMap) {

        return sendArticleRequest(paramsMap, "YSH4110");
    }

    public static Map queryYsh4111(Map paramsMap) {

        return sendArticleRequest(paramsMap, "YSH4111");
    }

    /**
     * 发送文章请求
     */
    private static Map sendArticleRequest(Map<String, Object> paramsMap, String adapterFlag) {
        // A null argument becomes a new map; otherwise the caller's map is changed in place,
        // gaining ADAPTER here and SIGNATURE in RequestClient.
        paramsMap = paramsMap == null ? new HashMap<String, Object>() : paramsMap;
        paramsMap.put("ADAPTER", adapterFlag);
        Map<String, Object> resultMap = new HashMap<String, Object>();
        try {

            resultMap = RequestClient.postToCspAdapter("yshArticleAdapter?", paramsMap);
        } catch (AppException e) {
            e.printStackTrace();
        }
        return resultMap;
    }


    public static Map queryYsh4105(Map paramsMap) {

        return sendArticleRequest(paramsMap, "YSH4105");
    }
}
