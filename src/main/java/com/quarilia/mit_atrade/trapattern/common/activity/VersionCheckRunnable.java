/*
 * Asks the server for update information on a background thread and posts the outcome to the
 * settings handler as message 123456. The request sends the update_market string resource as TYPE
 * and versionName as VERSION. arg1 is 0 on success and 1 on any failure, and obj carries the
 * update data, the server's MSG, or an exception message.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Message;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用版本检测线程
 */
final class VersionCheckRunnable implements Runnable {
	VersionCheckRunnable(AtySet activity) {
		this.set = activity;
	}
	private final AtySet set;

	@Override
	public final void run() {
		// 版本检测完毕
		Message msg = this.set.handler
				.obtainMessage(123456);
		// 应用适配器
		CommonAdapter adapter = new CommonAdapter();
		Map<String, Object> header = new HashMap<>();
		header.put("TYPE", this.set.getResources().getString(R.string.update_market));
		// 应用版本名
		header.put("VERSION", this.set.versionName);

		try {
			// 调用版本获取接口
			Map<String, Object> result = adapter.queryMt1002(header);
            Logger.info(AtySet.logTag,
                    "1、版本检测返回=====>" + result);
			if (result != null) {
				if (result.size() > 0) {
					// 获取状态码
					if (("0").equals(result.get("STATE").toString())) {
						msg.arg1 = 0;
						if ("A".equals(result.get("UPDATEFLG").toString())) {
							msg.obj = result.get("UPDATEFLG").toString();
						} else {
							// The five fields are joined with commas in this fixed order: flag B,
							// log L, version 2.1, date D and URL U give "B,L,2.1,D,U". A missing
							// field throws here, and the catch sets arg1 to 1.
							msg.obj = result.get("UPDATEFLG").toString() + ","
									+ result.get("UPDATELOG").toString() + ","
									+ result.get("CURVER").toString() + ","
									+ result.get("RELEASEDATE").toString()
									+ "," + result.get("DOWNURL").toString();
						}
					} else {
						msg.arg1 = 1;
						// 是否有返回消息
						if (result.containsKey("MSG") && result.get("MSG") != null)
							msg.obj = result.get("MSG");
					}
				} else
					msg.arg1 = 1;
			} else {
				msg.arg1 = 1;
			}
		} catch (Exception e) {
			msg.arg1 = 1;
			msg.obj = e.getMessage();
			e.printStackTrace();
		}
		msg.sendToTarget();
	}
}
