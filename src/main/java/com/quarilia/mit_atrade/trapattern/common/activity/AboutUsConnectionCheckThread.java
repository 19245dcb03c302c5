/*
 * Background check of a server address typed on the about-us screen. It applies serverAddress,
 * calls queryMt1006 through CommonAdapter, sets ATradeApp.baseUrl back to defaultAddress, and then
 * posts the result map to the shared static handler as message 1001.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 连接测试线程
 */
final class AboutUsConnectionCheckThread extends Thread {
	AboutUsConnectionCheckThread(AtySet_AboutUs activity) {
		this.aboutUs = activity;
	}

	private final AtySet_AboutUs aboutUs;

	@Override
	public final void run() {
        // 服务器地址测试完毕
        Message msg = AtySet_AboutUs.handler.obtainMessage(1001);
        // Stays an empty map when there is no network or the query throws, so in those cases the
        // handler receives an empty map rather than a missing one.
        Map<String, Object> obj = new HashMap<>();
        // 检测是否存在可用网络
        if (AtySet_AboutUs.isNetworkConnected(this.aboutUs)) {
            // 应用适配器
            CommonAdapter adapter;
            // 应用待测试的服务器地址
            AtySet_AboutUs.applyServerAddress(this.aboutUs.serverAddress);
            adapter = new CommonAdapter();
            try {
                obj = adapter.queryMt1006();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info("Actiy_Set_AboutUs",
                        "检测服务器连接状态发生异常 - 1" + e.getMessage());
            }
        } else {
            Logger.info("Actiy_Set_AboutUs",
                    this.aboutUs.getResources().getString(R.string.network_except));
        }
        // 恢复原本的服务器地址
		ATradeApp.baseUrl = this.aboutUs.defaultAddress;
        msg.obj = obj;
        msg.sendToTarget();
    }
}
