package com.quarilia.mit_atrade.commons.util.network;

/**
 * 网络连接状态变化监听器
 */
public interface NetworkListener {

    /** 网络连接正常 */
    void onConnected();

    /** 网络连接断开 */
    void onDisconnected();
}
