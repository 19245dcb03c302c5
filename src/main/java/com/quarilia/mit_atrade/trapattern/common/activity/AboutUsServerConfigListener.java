/*
 * Handles the server dialog's button, whose current label chooses between testing and saving. In
 * test mode, a filled IP and port record the start time, show progress and start an
 * AboutUsConnectionCheckThread; an empty field instead clears progress, shows a toast and closes
 * the dialog.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.SystemClock;
import android.view.View;

/**
 * 服务器地址配置监听器
 */
final class AboutUsServerConfigListener implements android.view.View.OnClickListener {
	AboutUsServerConfigListener(AtySet_AboutUs activity) {
		this.aboutUs = activity;
	}
	private final AtySet_AboutUs aboutUs;

	@Override
	public final void onClick(View v) {
		String ip = this.aboutUs.ipInput.getText().toString();
		String port = this.aboutUs.portInput.getText().toString();
		// 按钮文字决定是测试连接还是保存配置
		if (this.aboutUs.connectButton.getText().equals("测试连接")) {
			// IP和端口均不为空值才能继续操作
			if (!"".equals(ip) && !"".equals(port)) {
				// 拼接服务器地址
				this.aboutUs.serverAddress = ip + ":" + port;
				this.aboutUs.startTime = SystemClock.elapsedRealtime();
				this.aboutUs.configHelper.showProgress();
				new AboutUsConnectionCheckThread(this.aboutUs).start();
			} else {
				this.aboutUs.configHelper.closeProgress();
				// 并且弹出提示窗口
				AtySet_AboutUs.showToast(this.aboutUs, "网络参数配置已清空！");
				if (this.aboutUs.dialog != null)
					this.aboutUs.dialog.dismiss();
			}
		} else {
			this.aboutUs.configHelper.closeProgress();
			if (!"".equals(ip) && !"".equals(port)) {
				// Saves and applies only when both fields are filled, but the dialog closes either
				// way.
				this.aboutUs.configHelper.saveConfig("Server=http://" + ip + ":"
						+ port);
				AtySet_AboutUs.applyServerAddress(ip + ":" + port);
			}
			if (this.aboutUs.dialog != null)
				this.aboutUs.dialog.dismiss();
		}
	}
}
