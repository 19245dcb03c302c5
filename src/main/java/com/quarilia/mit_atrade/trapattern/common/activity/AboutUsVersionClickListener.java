/*
 * Counts taps on the version number in AtySet_AboutUs's static clickCount and opens the server
 * configuration dialog once the count passes 8.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;

/**
 * 版本号连续点击监听器
 */
final class AboutUsVersionClickListener implements android.view.View.OnClickListener {
	AboutUsVersionClickListener(AtySet_AboutUs activity) {
		this.aboutUs = activity;
	}
	private final AtySet_AboutUs aboutUs;

	@Override
	public final void onClick(View v) {
		AtySet_AboutUs.clickCount++;
		// From a count of 0, the ninth tap reaches 9, which is the first value that opens the
		// dialog.
		if (AtySet_AboutUs.clickCount > 8) {
			AtySet_AboutUs.showServerConfigDialog(this.aboutUs);
			// 重置点击次数
			AtySet_AboutUs.resetClickCount();
		}
	}
}
