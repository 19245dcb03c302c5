/*
 * Click handler that reverts the server setting: it applies the activity's defaultAddress, deletes
 * the saved "Server" preference so no stored address remains, and closes the configuration dialog
 * if one is open.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;

import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;

/**
 * 恢复默认服务器地址监听器
 */
final class AboutUsClearConfigListener implements android.view.View.OnClickListener {
	AboutUsClearConfigListener(AtySet_AboutUs activity) {
		this.aboutUs = activity;
	}
	private final AtySet_AboutUs aboutUs;

	@Override
	public final void onClick(View v) {
		// 恢复默认设置
		AtySet_AboutUs.applyServerAddress(this.aboutUs.defaultAddress);
		PreferenceUtil.remove(this.aboutUs, "Server");
		if (this.aboutUs.dialog != null)
			this.aboutUs.dialog.dismiss();
	}
}
