/*
 * Keeps one TCP connection to the server named by ATradeApp.appName and relays traffic both ways.
 * ConnectThread opens the socket into socketRef, starts a ReadThread that feeds decoded frames to
 * dispatchMessage, and schedules HeartbeatTask on the handler's background thread. sendMessage
 * writes on that same thread and is reached by clients through the binder from onBind. Incoming
 * JSON arrays are filtered and sent as local broadcasts, and the helper classes read and write
 * lastSendTime, socketRef, readThread and filterWareId directly.
 */
package com.quarilia.mit_atrade.commons.socket.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.text.StringUtil;
import com.quarilia.mit_atrade.trapattern.common.config.MessageRecord;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Socket 服务类
 */
public class BackService extends Service {

    static final String TAG = Logger.getTag(BackService.class);

    /** 心跳与发送在后台线程执行，不在主线程写socket */
    Handler handler = new Handler(startLooper());

    /**
     * Set only after a successful write; HeartbeatTask skips its empty heartbeat while this is
     * under 3000 ms old.
     */
    long lastSendTime = 0;

    /**
     * Expected as "host:port", which ConnectThread splits at the last colon; it is reread in
     * onCreate.
     */
    static String serverAddress = ATradeApp.appName;

    /**
     * Empty means dispatchMessage filters by trade mode, and any other value keeps only records
     * whose WAREID matches. BackServiceBinder sets it to each message sent through the binder.
     */
    public static String filterWareId = "";
    private LocalBroadcastManager broadcastManager;
    /**
     * Holds the socket from the latest ConnectThread run; sendMessage and HeartbeatTask both read
     * it.
     */
    WeakReference socketRef;

    ReadThread readThread;
    /**
     * One shared instance, so removeCallbacks in ConnectThread, HeartbeatTask and onUnbind all
     * cancel the same scheduled heartbeat.
     */
    Runnable heartbeatTask = new HeartbeatTask(this);
    private BackServiceStub binder = new BackServiceBinder(this);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(TAG, "1、=====>onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "1、创建=====>onCreate");
        serverAddress = ATradeApp.appName;
        new ConnectThread(this).start();
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "1、=====>onDestroy");
        // Quitting the looper ends the background HandlerThread and drops any heartbeat or send
        // still queued on it.
        handler.getLooper().quit();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug(TAG, "1、=====>onUnbind");
        if (handler != null) {
            handler.removeCallbacks(heartbeatTask);
        }
        // Closing the reader also closes its socket, so later sendMessage calls return false
        // through the isClosed check.
        if (readThread != null) {
            readThread.close();
            readThread = null;
        }
        if (broadcastManager != null) {
            // Once this is null, dispatchMessage only logs instead of broadcasting.
            broadcastManager = null;
        }
        return super.onUnbind(intent);
    }

    /**
     * 发送消息
     *
     * @param msg 消息
     * @return 是否发送成功
     */
    public final boolean sendMessage(String msg) {
        // Runs on the handler thread for heartbeats and binder calls alike. A CRLF is appended and
        // the text is encoded with the platform default charset, so "abc" goes out as 5 bytes and
        // the empty heartbeat is just CRLF. A missing or closed socket, shut output, or write
        // exception gives false.
        if (socketRef != null && socketRef.get() != null) {
            Socket socket = (Socket) socketRef.get();
            if (socket != null) {
                try {
                    if (!socket.isClosed() && !socket.isOutputShutdown()) {
                        OutputStream out = socket.getOutputStream();
                        String message = msg + "\r\n";
                        out.write(message.getBytes());
                        out.flush();
                        lastSendTime = System.currentTimeMillis();
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 分发处理推送数据
     *
     * @param jsonData 后台推送的Json串数据
     */
    final void dispatchMessage(String jsonData) {
        // Called on the ReadThread; empty text counts as a heartbeat reply and is broadcast with
        // no data.
        if (!StringUtil.isEmpty(jsonData)) {
            // A payload of exactly 31 characters is only logged, never broadcast.
            if (jsonData.length() == 31) {
                Logger.info(TAG, "2、Socket连接成功返回状态=====>" + jsonData);
            } else {
                Intent intent = new Intent("com.quarilia.message_ACTION");

                List<MessageRecord> messages = new ArrayList<MessageRecord>();
                try {
                    JSONArray jsonArray = new JSONArray(jsonData);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MessageRecord messageRecord = new MessageRecord();
                        Map<String, String> map = JsonFormatter.toMap(jsonArray
                                .get(i).toString());
                        // 未指定商品时按交易模式过滤，否则按 WAREID 过滤
                        if (!MapUtil.isEmpty(map) && map.containsKey("MODE")) {
                            // Example: with filterWareId empty and trade pattern "OTC", a record
                            // with MODE "OTC" is kept and one with MODE "JQ" dropped; under any
                            // other pattern every record with MODE is kept.
                            if (filterWareId != null && "".equals(filterWareId)) {
                                String tradePattern = ATradeApp.tradePattern.toString();
                                if ("JQ".equals(tradePattern) || "OTC".equals(tradePattern)) {
                                    if (tradePattern.equals(map.get("MODE"))) {
                                        messageRecord.setData(map);
                                        messages.add(messageRecord);
                                    }
                                } else {
                                    messageRecord.setData(map);
                                    messages.add(messageRecord);
                                }
                            } else {
                                // Example: filterWareId "A1" keeps only records whose WAREID is
                                // "A1"; records lacking WAREID are dropped.
                                if (map.containsKey("WAREID") && filterWareId.equals(map.get("WAREID"))) {
                                    messageRecord.setData(map);
                                    messages.add(messageRecord);
                                }
                            }
                        } else {
                            Logger.debug(TAG, "2、非约定格式=======>" + map.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent even when parsing failed part-way: the list then holds the records gathered
                // before the JSONException, or none if the array itself did not parse.
                intent.putExtra("message", (java.io.Serializable) messages);
                if (broadcastManager != null) {
                    broadcastManager.sendBroadcast(intent);
                } else {
                    Logger.debug(TAG, "2、已经关闭=======>" + broadcastManager);
                }
            }
        } else {
            // 心跳到应用层 如果读取为空的情况
            Intent intent = new Intent("com.quarilia.heart_beat_ACTION");
            // Empty data arriving after onUnbind is only logged, not broadcast.
            if (broadcastManager != null) {
                broadcastManager.sendBroadcast(intent);
            }
            Logger.debug(TAG, "2、读到数据为空========>" + jsonData);
        }
    }

    /**
     * getLooper blocks until the new thread's looper is ready, so the handler field is usable as
     * soon as the service object exists.
     */
    private static Looper startLooper() {
        HandlerThread thread = new HandlerThread("BackService");
        thread.start();
        return thread.getLooper();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
