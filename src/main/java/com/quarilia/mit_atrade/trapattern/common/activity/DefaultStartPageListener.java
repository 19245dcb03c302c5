/*
 * Applies the choice made in the default start page dialog. Picking the favourites quotes page
 * ("自选行情") requires a non-blank user name in the current mode's user store. Once that check
 * passes, appConfig's start page becomes "2" and is saved under a mode-prefixed key. Any other
 * entry sets "1" without a login check. The label is updated only when the method reaches its end.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.trapattern.TradeType;

/**
 * 默认启动页列表选择框
 */
final class DefaultStartPageListener implements android.content.DialogInterface.OnClickListener {
	DefaultStartPageListener(AtySet activity) {
		this.set = activity;
	}
	private final AtySet set;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 设置默认启动页
		if ("自选行情".equals(this.set.startPageItems[which])) {
			if (TradeType.JQ.equals(ATradeApp.tradePattern)) {
				// 检测用户是否已登录
				String userId = this.set.jqUserStore.getName();
				// A null or trimmed-empty name shows the login prompt and returns, leaving the
				// config, the preference and the label unchanged.
				if (userId == null) {
					AtySet.showLoginRequired(this.set);
					return;
				}
				if (userId.trim().equals("")) {
					AtySet.showLoginRequired(this.set);
					return;
				}
				ATradeApp.appConfig.setDefaultStartPage("2");
				// 将配置写入配置文件
				PreferenceUtil.putString(this.set,
                        "jqDefaultStartPage", "2");
			} else if (TradeType.OTC.equals(ATradeApp.tradePattern)) {
				// 场外
				// 检测用户是否已登录
				String userId = this.set.otcUserStore.getName();
				if (userId == null) {
					AtySet.showLoginRequired(this.set);
					return;
				}
				if (userId.trim().equals("")) {
					AtySet.showLoginRequired(this.set);
					return;
				}
				ATradeApp.appConfig.setDefaultStartPage("2");
				// 将配置写入配置文件
				PreferenceUtil.putString(this.set,
                        "otcDefaultStartPage", "2");
			} else if (TradeType.TZP.equals(ATradeApp.tradePattern)) {
				// 检测用户是否已登录
				String userId = this.set.tzpUserStore.getName();
				if (userId == null) {
					AtySet.showLoginRequired(this.set);
					return;
				}
				if (userId.trim().equals("")) {
					AtySet.showLoginRequired(this.set);
					return;
				}
				ATradeApp.appConfig.setDefaultStartPage("2");
				// 将配置写入配置文件
				PreferenceUtil.putString(this.set,
                        "tzpDefaultStartPage", "2");
			} else if (TradeType.NFXG.equals(ATradeApp.tradePattern)) {
				// 检测用户是否已登录
				String userId = this.set.nfxgUserStore.getName();
				if (userId == null) {
					AtySet.showLoginRequired(this.set);
					return;
				}
				if (userId.trim().equals("")) {
					AtySet.showLoginRequired(this.set);
					return;
				}
				ATradeApp.appConfig.setDefaultStartPage("2");
				// 将配置写入配置文件
				PreferenceUtil.putString(this.set,
                        "nfxgDefaultStartPage", "2");
			} else {
				// For the favourites choice, an unrecognised tradePattern leaves everything
				// unchanged, while the other branch below still sets appConfig.
				return;
			}
		} else {
			// This is set before the mode check, so it changes even when no mode matches and
			// nothing is saved.
			ATradeApp.appConfig.setDefaultStartPage("1");
			if (TradeType.JQ.equals(ATradeApp.tradePattern)) {
				PreferenceUtil.putString(this.set,
                        "jqDefaultStartPage", "1");
			} else if (TradeType.OTC.equals(ATradeApp.tradePattern)) {
				PreferenceUtil.putString(this.set,
                        "otcDefaultStartPage", "1");
			} else if (TradeType.TZP.equals(ATradeApp.tradePattern)) {
				PreferenceUtil.putString(this.set,
                        "tzpDefaultStartPage", "1");
			} else if (TradeType.NFXG.equals(ATradeApp.tradePattern)) {
				PreferenceUtil.putString(this.set,
                        "nfxgDefaultStartPage", "1");
			}
		}
		// Reached after any successful branch; every early return above skips it.
		this.set.startPageText
				.setText(this.set.startPageItems[which]);
	}
}
