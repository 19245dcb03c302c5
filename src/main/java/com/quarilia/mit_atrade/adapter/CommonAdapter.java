/*
 * Common market queries on the commonAdapter.action? path. Most methods set an MT10xx code and go
 * through the private two-argument request, which wraps the inherited request and turns an
 * AppException into an empty map. queryTimeSections builds its own parameters and unpacks the
 * SECTIONS JSON array of the reply into a list of maps. reportDeviceInfo copies the fields of a
 * DeviceInfo into named upload keys.
 */
package com.quarilia.mit_atrade.adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.exception.AppException;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.trapattern.common.config.DeviceInfo;

public class CommonAdapter extends BaseAdapter2 {

    public CommonAdapter() {
        super("commonAdapter.action?");
    }

    private static final String logTag = Logger.getTag(CommonAdapter.class);

    /**
     * Overloads the inherited one-argument request: a null map becomes an empty one, ADAPTER is
     * added to the caller's map, and the call goes through RequestClient.post, so the result
     * carries a parsed DATAS list.
     */
    private Map request(Map<String, Object> paramsMap, String adapterFlag) {
        paramsMap = paramsMap == null ? new HashMap<String, Object>() : paramsMap;
        paramsMap.put("ADAPTER", adapterFlag);
        Map<String, Object> resultMap = new HashMap<String, Object>();
        try {
            resultMap = request(paramsMap);
        } catch (AppException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * 获取分时交易节时间段
     */
    public final List queryTimeSections(String warecode) {

        Map<String, Object> rosMap = new HashMap<String, Object>();
        rosMap.put("ADAPTER", "MT1007");
        rosMap.put("WAREID", warecode);

        // Stays null if the request throws AppException, because the list is only created after
        // the reply arrives; a later failure returns an empty or partly filled list.
        List<Map<String, String>> resutlList = null;

        try {
            // Calls the inherited one-argument request, so an AppException is caught here rather
            // than inside the private overload.
            Map<String, Object> respMap = request(rosMap);
            resutlList = new ArrayList<Map<String, String>>();

            // Sections are read only when STATE is "0"; any other state gives an empty list.
            if (MapUtil.hasKey(respMap, "STATE") && "0".equals(respMap.get("STATE").toString())) {

                if (MapUtil.hasKey(respMap, "SECTIONS")) {
                    // SECTIONS holds a JSON array string, and each element is converted to a
                    // string map; a JSONException partway through keeps the sections already
                    // added.
                    JSONArray sectionJsonArray = new JSONArray(respMap.get("SECTIONS").toString());
                    for (int i = 0; i < sectionJsonArray.length(); i++) {
                        resutlList.add(JsonFormatter.toMap(sectionJsonArray.get(i).toString()));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(logTag, "请求MT1007分时交易节出错======>");

        } catch (AppException e) {
            e.printStackTrace();
        }
        return resutlList;
    }

    public final Map queryMt1005() {
        return request(null, "MT1005");
    }

    /**
     * 报备设备信息
     */
    public final Map reportDeviceInfo(DeviceInfo deviceInfo) {
        Map<String, Object> rosMap = new HashMap<>();
        rosMap.put("BRAND", deviceInfo.getBrand());
        rosMap.put("MODEL", deviceInfo.getModel());
        rosMap.put("OS", deviceInfo.getOs());
        rosMap.put("OSVERSION", deviceInfo.getOsVersion());
        rosMap.put("SCREEN", deviceInfo.getDeviceToken());
        rosMap.put("RESOLUTION", deviceInfo.getResolution());
        rosMap.put("MIDU", deviceInfo.getDensity());
        rosMap.put("UQID", deviceInfo.getUniqueId());
        rosMap.put("OSID", deviceInfo.getOsId());
        rosMap.put("TVERSION", deviceInfo.getTerminalVersion());
        rosMap.put("TYPE", deviceInfo.getType());

        return request(rosMap, "MT1001");
    }


    public final Map queryMt1002(Map paramsMap) {

        return request(paramsMap, "MT1002");
    }

    public final Map queryMt1006() {
        return request(null, "MT1006");
    }

    public final Map queryMt1003(Map paramsMap) {

        return request(paramsMap, "MT1003");
    }

    public final Map queryMt1009() {

        return request(null, "MT1009");
    }

    public final Map queryMt1004(Map paramsMap) {

        return request(paramsMap, "MT1004");
    }

    public final Map queryMt1008(Map paramsMap) {

        return request(paramsMap, "MT1008");
    }
}
