/*
 * Thin request facade over BaseAdapter2 for the "nfxgAdapter.action?" endpoint. Every public
 * method passes the caller's parameter map through one private helper together with a
 * six-character code. That code is "011" followed by the digits in the method name, for example
 * a1042 sends "011042". The caller receives whatever sendRequestWithFlags returns.
 */
package com.quarilia.mit_atrade.trapattern.nfxg;

import com.quarilia.mit_atrade.adapter.BaseAdapter2;
import com.quarilia.mit_atrade.commons.base.log.Logger;

import java.util.Map;

public class NfxgApi extends BaseAdapter2 {
    private static final String TAG = Logger.getTag(NfxgApi.class);

    public NfxgApi() {
        // The endpoint path is fixed here; each request adds only its code and the caller's map.
        super("nfxgAdapter.action?");
    }

    /**
     * Single funnel for every call, so both flags are always false for this endpoint.
     */
    private Map request(final Map map,
        final String string) {
        return sendRequestWithFlags(map, string,
            false, false);
    }

    public final Map a1042(final Map map) {
        return request(map, "011042");
    }

    public final Map a1041(final Map map) {
        return request(map, "011041");
    }

    public final Map a1039(final Map map) {
        return request(map, "011039");
    }

    public final Map a1040(final Map map) {
        return request(map, "011040");
    }

    public final Map a1001(final Map map) {
        return request(map, "011001");
    }

    public final Map a1032(final Map map) {
        return request(map, "011032");
    }

    public final Map a1009(final Map map) {
        return request(map, "011009");
    }

    public final Map a1010(final Map map) {
        return request(map, "011010");
    }

    public final Map a1013(final Map map) {
        return request(map, "011013");
    }

    public final Map a1035(final Map map) {
        return request(map, "011035");
    }

    public final Map a1036(final Map map) {
        return request(map, "011036");
    }

    public final Map a1007(final Map map) {
        return request(map, "011007");
    }

    public final Map a1037(final Map map) {
        return request(map, "011037");
    }

    public final Map a1038(final Map map) {
        return request(map, "011038");
    }

    public final Map a1011(final Map map) {
        return request(map, "011011");
    }

    public final Map a1012(final Map map) {
        return request(map, "011012");
    }

    public final Map a1003(final Map map) {
        return request(map, "011003");
    }

    public final Map a1005(final Map map) {
        return request(map, "011005");
    }

    public final Map a1008(final Map map) {
        return request(map, "011008");
    }

    public final Map a1002(final Map map) {
        return request(map, "011002");
    }

    /**
     * Sends "011007", the same code as a1007.
     */
    public final Map h1007(final Map map) {
        return request(map, "011007");
    }

    public final Map a1015(final Map map) {
        return request(map, "011015");
    }

    /**
     * Codes are passed exactly as written; nothing here checks or orders them.
     */
    public final Map a1043(final Map map) {
        return request(map, "011043");
    }

    public final Map a1016(final Map map) {
        return request(map, "011016");
    }

    public final Map a1017(final Map map) {
        return request(map, "011017");
    }

    public final Map a1020(final Map map) {
        return request(map, "011020");
    }

    public final Map a1018(final Map map) {
        return request(map, "011018");
    }

    public final Map a1019(final Map map) {
        return request(map, "011019");
    }

    public final Map a1021(final Map map) {
        return request(map, "011021");
    }

}
