/*
 * Runs on its own thread to collect the device details held on the welcome activity, plus the
 * saved push token. It reports them through CommonAdapter.reportDeviceInfo and posts the result as
 * message 11111 to the activity's handler.
 */
package com.quarilia.mit_atrade;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.trapattern.common.config.DeviceInfo;

/**
 * 报备设备信息(MT1001)，结果以消息11111交给WelcomeHandler
 */
final class DeviceInfoThread extends Thread {
	private final AtyWelcome activity;

	DeviceInfoThread(AtyWelcome activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		DeviceInfo info = new DeviceInfo();
		info.setBrand(activity.brand);
		info.setModel(activity.model);
		info.setOs(activity.osName);
		info.setOsVersion(activity.osVersion);
		info.setResolution(activity.resolution);
		info.setDensity(activity.density);
		info.setUniqueId(activity.deviceId);
		info.setOsId(activity.osBuildId);
		info.setTerminalVersion(activity.appVersion);
		// Reads the token that PushRegisterListener saved under "mToken", as it stands when run
		// executes.
		info.setDeviceToken(PreferenceUtil.getString(activity, "mToken"));
		info.setType("A");
		activity.handler.sendMessage(activity.handler.obtainMessage(11111,
				new CommonAdapter().reportDeviceInfo(info)));
	}
}
