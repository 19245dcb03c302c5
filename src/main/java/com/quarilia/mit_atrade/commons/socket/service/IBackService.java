package com.quarilia.mit_atrade.commons.socket.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 后台服务接口
 */
public interface IBackService extends IInterface {


    /**
     * 发送消息到socket
     *
     * @param json 提交服务端数据
     * @return 操作结果
     * @throws RemoteException
     */
    public boolean sendMessage(String json) throws RemoteException;
}
