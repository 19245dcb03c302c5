/*
 * Probes one candidate server on a background thread and records the outcome in the welcome
 * activity's shared state. Mode 0 posts an adapter request to a protocol address and accepts it
 * only if the JSON reply carries STATE "0". Mode 1 opens a TCP socket to a host:port quote
 * address. Each probe stores its start time in the activity's status map, then overwrites it with
 * the finish time on success or Long.MAX_VALUE on failure. onPostExecute runs on the UI thread and
 * lets the first successful address of each mode become the chosen server; once both are chosen it
 * calls collectDeviceInfo.
 */
package com.quarilia.mit_atrade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.http.HttpUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步检测服务器连通状况的任务
 */
final class ServerProbeTask extends AsyncTask<Object, Object, Object> {

    /**
     * Position in addresses of the single entry this task probes.
     */
    int index;
    /**
     * 0 selects serverUrls and 1 selects tsServerUrls; any other value leaves addresses null.
     */
    int mode;
    String[] addresses;

    final AtyWelcome activity;

    public ServerProbeTask(AtyWelcome activity, int index, int mode) {
        this.activity = activity;
        this.index = index;
        this.mode = mode;
        if (mode == 0) {
            addresses = activity.serverUrls;
        } else if (mode == 1) {
            addresses = activity.tsServerUrls;
        }
    }

    /**
     * 异步处理操作，检测服务器是否可用
     */
    private Integer checkConnection() {
        boolean isOK = false;
        try {
            if (mode == 0) { // 检测协议地址
                Logger.info(AtyWelcome.logTag, "协议地址"
                        + addresses[index] + "开始请求："
                        + AtyWelcome.timeFormat.format(new Date()));
                // The start time is written before the request, so an address whose probe throws
                // keeps this value rather than a result.
                activity.serverStatusMap.put(
                        addresses[index],
                        System.currentTimeMillis());
                String url = "http://" + addresses[index]
                        + "/MIS-Adapter/commonAdapter.action?";
                Map<String, String> params = new HashMap<String, String>();
                params.put("ADAPTER", "MT1006");
                String result = HttpUtil.post(
                        url, params);
                Logger.debug(AtyWelcome.logTag, result);
                Map<?, ?> json = JsonFormatter.toMap(result);
                // A STATE value that is not a String makes the cast throw, which the catch below
                // turns into -1.
                if (json != null && json.containsKey("STATE")
                        && ((String) json.get("STATE")).equals("0")) {
                    isOK = true;
                }
                Logger.info(AtyWelcome.logTag, "协议地址"
                        + addresses[index] + "连通情况："
                        + AtyWelcome.timeFormat.format(new Date())
                        + (isOK ? " OK!" : " Error!"));
                // Success stores the completion time and failure stores Long.MAX_VALUE in the same
                // map entry.
                activity.serverStatusMap.put(
                        addresses[index],
                        isOK ? System.currentTimeMillis() : Long.MAX_VALUE);
            } else if (mode == 1) { // 行情指数接口
                String ipAddr = addresses[index].split(":")[0];
                int ipPort = NumberUtil.toInt(addresses[index].split(":")[1]);
                Logger.info(AtyWelcome.logTag, "协议地址"
                        + addresses[index] + "开始请求："
                        + AtyWelcome.timeFormat.format(new Date()));
                activity.tsServerStatusMap.put(
                        addresses[index],
                        System.currentTimeMillis());
                isOK = probePort(ipAddr, ipPort);
                Logger.info(AtyWelcome.logTag, "推送地址"
                        + addresses[index] + "连通情况："
                        + AtyWelcome.timeFormat.format(new Date())
                        + (isOK ? " OK!" : " Error!"));
                activity.tsServerStatusMap.put(
                        addresses[index],
                        isOK ? System.currentTimeMillis() : Long.MAX_VALUE);
            }
        } catch (Exception e) {
            Logger.info(AtyWelcome.logTag, e.getMessage());
            // -1 means an exception occurred, distinct from 1 for a reachable but failed check.
            return -1;
        }
        return isOK ? 0 : 1;
    }

    private static boolean probePort(String host, int port) {
        // 默认端口是http
        if (port == 0) {
            port = 80;
        }

        // connect waits at most 10 seconds, and the finally block closes the socket whether or not
        // it connected.
        Socket socket = new Socket();
        boolean connected = false;
        try {
            socket.connect(new InetSocketAddress(host, port), 10 * 1000);
            connected = socket.isConnected();
        } catch (IOException e) {
            e.printStackTrace();
            connected = false;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return connected;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return checkConnection();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A -1 code fails the code == 0 tests below, so it is handled like a failure but still
        // counted.
        Integer code = (Integer) result;
        super.onPostExecute(code);
        synchronized (activity) {
            Logger.info(AtyWelcome.logTag, "服务器IP"
                    + addresses[index]
                    + " 连通情况（0表示成功|1表示失败）： "
                    + code);
            if (mode == 0) {
                // An empty mainServerName means no protocol address has been chosen yet; because
                // callbacks run one at a time on the UI thread, the first successful probe to
                // finish wins and later ones are ignored.
                if (code == 0 && activity.mainServerName.equals("")) {
                    Logger.info(AtyWelcome.logTag, "协议地址"
                            + activity.serverUrls[index] + " 较快且可用");
                    activity.mainServerName = "http://"
                            + activity.serverUrls[index];
                    ATradeApp.baseUrl = activity.mainServerName;
                    activity.started = true;
                }
                // Incremented for every finished mode-0 probe, whatever its result; failCount
                // below counts mode-1 probes the same way.
                activity.successCount++;
            } else if (mode == 1) {
                if (code == 0 && activity.tsServerName.equals("")) {
                    Logger.info(AtyWelcome.logTag, "行情地址 "
                            + activity.tsServerUrls[index] + " 较快且可用");
                    activity.tsServerName = activity.tsServerUrls[index];
                    ATradeApp.appName = activity.tsServerName;
                    activity.agreed = true;
                }
                activity.failCount++;
            }
            if (activity.started && activity.agreed) { // 协议和行情地址都确定，执行下一步流程
                activity.collectDeviceInfo();
                // Clearing both flags keeps collectDeviceInfo from running again; they cannot be
                // set again because both names are now non-empty.
                activity.started = false;
                activity.agreed = false;
            }
            // Both counters reaching their array lengths means every probe of both lists has
            // reported back.
            if (activity.successCount == activity.serverUrls.length
                    && activity.failCount == activity.tsServerUrls.length) {
                Logger.info(AtyWelcome.logTag, "所有地址都已判断完毕");
                if (activity.mainServerName.equals("")
                        || activity.tsServerName.equals("")) { // 地址未确定
                    // 弹出域名无服务提示
                    activity.showMessage(activity.getString(R.string.server_not_available));
                }
            }
        }
    }
}
