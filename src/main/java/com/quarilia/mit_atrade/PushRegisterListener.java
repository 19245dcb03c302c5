/*
 * Callback for push registration. On success it logs the token and saves it under "mToken", where
 * DeviceInfoThread reads it later; on failure it only logs the error code and message.
 */
package com.quarilia.mit_atrade;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.tencent.android.tpush.XGIOperateCallback;

/**
 * 信鸽推送注册回调：保存设备token，随设备信息上送
 */
final class PushRegisterListener implements XGIOperateCallback {
	private final AtyWelcome activity;

	PushRegisterListener(AtyWelcome activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object data, int flag) {
		Logger.info(AtyWelcome.logTag, "信鸽注册成功，token：" + data);
		// String.valueOf turns a null token into the text "null".
		PreferenceUtil.putString(activity, "mToken", String.valueOf(data));
	}

	@Override
	public final void onFail(Object data, int errCode, String msg) {
		Logger.error(AtyWelcome.logTag, "信鸽注册失败，错误码：" + errCode + "，错误信息：" + msg);
	}
}
