/*
 * Funds queries on the fundsAdapter.action? path, each method sending its MTZJ code through one
 * private helper. The helper takes the non-post branch of sendRequestWithFlags, so every call goes
 * through RequestClient.post. A failure yields an empty map.
 */
package com.quarilia.mit_atrade.adapter;

import java.util.Map;

/**
 * 资金对接类
 */
public final class FundsAdapter extends BaseAdapter2 {

    /**
     * 构造器
     */
    public FundsAdapter() {
        super("fundsAdapter.action?");
    }

    /**
     * 发送资金请求
     */
    private Map sendFundsRequest(Map<String, Object> paramsMap, String adapterFlag) {
        // With post false the state argument is never read, so no price filtering applies and
        // DATAS comes back as a list of JSON objects.
        return this.sendRequestWithFlags(paramsMap, adapterFlag, false, false);
    }


    public final Map queryMtzj9001(Map paramsMap) {

        return this.sendFundsRequest(paramsMap, "MTZJ9001");
    }


    public final Map queryMtzj90012(Map paramsMap) {

        return this.sendFundsRequest(paramsMap, "MTZJ90012");
    }

    public final Map queryMtzj9004(Map paramsMap) {

        return this.sendFundsRequest(paramsMap, "MTZJ9004");
    }

    public final Map queryMtzj9005(Map paramsMap) {

        return this.sendFundsRequest(paramsMap, "MTZJ9005");
    }


    public final Map queryMtzj90011(Map paramsMap) {

        return this.sendFundsRequest(paramsMap, "MTZJ90011");
    }

    public final Map queryMtzj9002(Map paramsMap) {

        return this.sendFundsRequest(paramsMap, "MTZJ9002");
    }

    public final Map queryMtzj9006(Map paramsMap) {

        return this.sendFundsRequest(paramsMap, "MTZJ9006");
    }

    public final Map queryMtzj9003(Map paramsMap) {

        return this.sendFundsRequest(paramsMap, "MTZJ9003");
    }


}
