/*
 * Static HTTP helpers that add MODE and SIGNATURE fields to request parameters, post them and turn
 * the JSON reply into a map. The three MIS-Adapter senders build the URL from ATradeApp.baseUrl,
 * /MIS-Adapter/ and the action path, and may record the last-request time in the shared app
 * config. They differ in MODE rules and in how DATAS is parsed: post expects a list of JSON
 * objects, the other two a header-plus-rows table with optional price filtering. postToCspAdapter
 * targets the CSP server and sets no MODE. A reply without STATE makes every sender throw
 * AppException.
 */
package com.quarilia.mit_atrade.adapter;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.base.request.BaseRequest;
import com.quarilia.mit_atrade.commons.exception.AppException;
import com.quarilia.mit_atrade.commons.util.http.HttpUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.text.StringUtil;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RequestClient extends BaseRequest {

    /**
     * 日志标签
     */
    private static final String logTag = Logger.getTag(RequestClient.class);

    /**
     * 适配器基地址
     */
    private static final String adapterBaseUrl = "/MIS-Adapter/";


    /**
     * Element 0 is the array of column names and each later element is a row of values, paired
     * with the names by index into one map per row. For example
     * [["CODE","NEWPRICE"],["A","12"],["B","--"]] with filterEnable gives one record, CODE=A and
     * NEWPRICE=12. Any exception, including a row longer than the header, stops parsing and
     * returns the rows gathered so far.
     */
    private static List parseRecords(String rowsJson, boolean filterEnable) {
        List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
        try {
            JSONArray rowsJsonArray = new JSONArray(rowsJson);
            // Fewer than two elements means only a header or nothing, so the result is empty.
            if (rowsJsonArray.length() > 1) {
                JSONArray tabletColumns = new JSONArray(rowsJsonArray.get(0).toString());
                if (tabletColumns.length() > 0) {
                    for (int i = 1; i < rowsJsonArray.length(); i++) {
                        Map<String, String> record = new HashMap<String, String>();
                        JSONArray tabletColumnValues = new JSONArray(rowsJsonArray.get(i).toString());

                        for (int j = 0; j < tabletColumnValues.length(); j++) {
                            record.put(tabletColumns.get(j).toString(), tabletColumnValues.get(j).toString());
                        }
                        if (filterEnable) {
                            // A row with no NEWPRICE column gives null here and is kept; only the
                            // literal "--" or "0" is dropped.
                            if (!"--".equals(record.get("NEWPRICE")) && !"0".equals(record.get("NEWPRICE"))) {
                                resultList.add(record);
                            } else {
                                Logger.info(logTag, "过滤了非标准JSON数据中的======》" + record);
                            }
                        } else {
                            resultList.add(record);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }
    /**
     * 返回处理
     *
     * @throws AppException
     */
    @SuppressWarnings("unchecked")
    private static Map parseResponse(String rspJson) throws AppException {

        Map<String, Object> rspMap = new HashMap<String, Object>();
        Map<String, Object> tmpMap = JsonFormatter.toMap(rspJson);
        // A reply that parses to an empty map or lacks STATE is a format error rather than a
        // result.
        if (MapUtil.isEmpty(tmpMap) || !tmpMap.containsKey("STATE")) { // 非约定传递数据
            Logger.error(logTag, "非按约定传递的json数据========>" + rspJson);
            throw new AppException(AppException.CODE_DATA_FORMAT, AppException.MSG_DATA_FORMAT);
        } else {
            rspMap.putAll(tmpMap);
        }

        // The raw DATAS string copied by putAll is replaced by the parsed list, and a missing or
        // blank DATAS becomes an empty list, so callers can always read DATAS as a list.
        if (MapUtil.hasText(tmpMap, "DATAS")) {

            rspMap.put("DATAS", parseList(((String) tmpMap.get("DATAS")).toString()));
        } else {
            rspMap.put("DATAS", new ArrayList<Map<String, String>>());
        }

        return rspMap;
    }
    /**
     * Same STATE check and copy as parseResponse, but DATAS is read as a header-plus-rows table by
     * parseRecords, which catches its own errors instead of throwing.
     */
    @SuppressWarnings("unchecked")
    private static Map parseResponseRows(String rspJson, Boolean filterEnable) throws AppException {

        Map<String, Object> rspMap = new HashMap<String, Object>();
        Map<String, Object> tmpMap = JsonFormatter.toMap(rspJson);
        if (MapUtil.isEmpty(tmpMap) || !tmpMap.containsKey("STATE")) { // 非约定传递数据
            Logger.error(logTag, "非按约定传递的json数据========>" + rspJson);
            throw new AppException(AppException.CODE_DATA_FORMAT, AppException.MSG_DATA_FORMAT);
        } else {
            rspMap.putAll(tmpMap);
        }

        if (MapUtil.hasText(tmpMap, "DATAS")) {

            rspMap.put("DATAS", parseRecords(((String) tmpMap.get("DATAS")).toString(), filterEnable.booleanValue()));
        } else {
            rspMap.put("DATAS", new ArrayList<Map<String, String>>());
        }

        return rspMap;
    }

    /** 当前交易模式是否有账号信息 */
    private static boolean hasAccount() {
        PatternInfo info = ATradeApp.appConfig.getPatternInfo(ATradeApp.tradePattern);
        // An account counts as present when the current trade pattern has config with a non-null
        // name.
        return info != null && info.getName() != null;
    }

    /**
     * 发送同步请求
     *
     * @throws AppException
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Map post(String actionUrl, Map paramsMap) throws AppException {

        paramsMap = paramsMap == null ? new HashMap<String, Object>() : paramsMap;
        // MT2005 requests leave the last-request time unchanged; every other code updates it when
        // an account exists.
        if (!"MT2005".equals(paramsMap.get("ADAPTER"))) {
            // 有账号信息时记录请求时间
            if (hasAccount()) {
                ATradeApp.appConfig.setLastUpdateTime(System.currentTimeMillis());
            }
        }
        // In NFXG pattern, codes starting with MT2 and the MT1007 code are sent with MODE JQ; in
        // GXTW pattern every request is sent as JQ; otherwise MODE is the current pattern's
        // string.
        if (TradeType.NFXG == ATradeApp.tradePattern && (((String) paramsMap.get("ADAPTER")).startsWith("MT2") || "MT1007".equals(paramsMap.get("ADAPTER")))) {
            paramsMap.put("MODE", TradeType.JQ.toString());
        } else if (TradeType.GXTW == ATradeApp.tradePattern) {
            paramsMap.put("MODE", TradeType.JQ.toString());
        } else {
            paramsMap.put("MODE", ATradeApp.tradePattern.toString());
        }
        paramsMap.put("SIGNATURE", ATradeApp.appConfig.getSignature());

        // For actionUrl commonAdapter.action? the target is baseUrl followed by
        // /MIS-Adapter/commonAdapter.action?.
        return parseResponse(HttpUtil.post(ATradeApp.baseUrl + adapterBaseUrl + actionUrl, paramsMap));
    }


    /**
     * 发送同步请求
     *
     * @throws AppException
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Map postWithSync(String actionUrl, Map paramsMap, Boolean filterEnable) throws AppException {
        paramsMap = paramsMap == null ? new HashMap<String, Object>() : paramsMap;
        if (!"MT2005".equals(paramsMap.get("ADAPTER"))) {

            // 有账号信息时记录请求时间
            if (hasAccount()) {
                ATradeApp.appConfig.setLastUpdateTime(System.currentTimeMillis());
            }
        }
        // Same rule as post but with no GXTW branch, so GXTW requests carry their own pattern as
        // MODE.
        if (TradeType.NFXG == ATradeApp.tradePattern && (((String) paramsMap.get("ADAPTER")).startsWith("MT2") || "MT1007".equals(paramsMap.get("ADAPTER")))) {
            paramsMap.put("MODE", TradeType.JQ.toString());
        } else {
            paramsMap.put("MODE", ATradeApp.tradePattern.toString());
        }
        paramsMap.put("SIGNATURE", ATradeApp.appConfig.getSignature());

        return parseResponseRows(HttpUtil.post(ATradeApp.baseUrl + adapterBaseUrl + actionUrl, paramsMap), filterEnable);
    }

    /**
     * 发送同步请求
     *
     * @param post         是否记录请求时间
     * @param filterEnable 是否过滤无效价格的记录
     * @throws AppException
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Map postWithOptions(String actionUrl, Map paramsMap, Boolean post, Boolean filterEnable) throws AppException {
        paramsMap = paramsMap == null ? new HashMap<String, Object>() : paramsMap;
        // The timestamp depends only on the post flag, not on the ADAPTER code, and the current
        // pattern must have config whenever post is true.
        if (post && ATradeApp.appConfig.getPatternInfo(ATradeApp.tradePattern).getName() != null) {
            ATradeApp.appConfig.setLastUpdateTime(System.currentTimeMillis());
        }
        if (TradeType.NFXG == ATradeApp.tradePattern && (((String) paramsMap.get("ADAPTER")).startsWith("MT2") || "MT1007".equals(paramsMap.get("ADAPTER")))) {
            paramsMap.put("MODE", TradeType.JQ.toString());
        } else {
            paramsMap.put("MODE", ATradeApp.tradePattern.toString());
        }
        paramsMap.put("SIGNATURE", ATradeApp.appConfig.getSignature());
        return parseResponseRows(HttpUtil.post(ATradeApp.baseUrl + adapterBaseUrl + actionUrl, paramsMap), filterEnable);
    }

    @SuppressWarnings("unchecked")
    private static List parseList(String rows) throws AppException {
        List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
        // A blank rows string yields an empty list; a malformed array or element throws
        // AppException with the data-format code.
        if (!StringUtil.isBlank(rows)) {
            try {
                JSONArray rowsJsonArray = new JSONArray(rows);
                for (int i = 0; i < rowsJsonArray.length(); i++) {
                    resultList.add(JsonFormatter.toMap(rowsJsonArray.get(i).toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag, "非法JSON数组字符串======>" + rows);
                throw new AppException(AppException.CODE_DATA_FORMAT, AppException.MSG_DATA_FORMAT);
            }
        }
        return resultList;
    }

    /**
     * 向CSP适配器发送同步请求
     *
     * @throws AppException
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Map postToCspAdapter(String actionUrl, Map paramsMap) throws AppException {
        paramsMap = paramsMap == null ? new HashMap<String, Object>() : paramsMap;
        // Records the request time whenever an account exists, with no ADAPTER exception.
        if (hasAccount()) {

            ATradeApp.appConfig.setLastUpdateTime(System.currentTimeMillis());
        }
        // Sends a fixed signature string rather than the one held in the app config.
        paramsMap.put("SIGNATURE", "YOUR_SIGNATURE");
        // The base address comes from the csp_server string resource, and actionUrl is appended
        // without the /MIS-Adapter/ segment.
        return parseResponse(HttpUtil.post(ATradeApp.getInstance().getString(R.string.csp_server) + actionUrl, paramsMap));
    }

}
