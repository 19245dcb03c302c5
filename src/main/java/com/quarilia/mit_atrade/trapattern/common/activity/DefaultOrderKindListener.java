/*
 * Applies the choice made in the default-instrument list dialog for the current trading mode. The
 * dialog is dismissed first. Then ATradeApp.tradePattern selects one of four branches, and each
 * branch reads that mode's user store. Picking the favourites entry requires a non-blank user
 * name; without one, the login prompt is shown and nothing changes. A valid pick sets appConfig's
 * default to "2" for favourites or "1" for any other entry, saves it under a per-mode preference
 * key, and shows the entry's label. If no mode matches, the listener only closes the dialog.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.trapattern.TradeType;

/**
 * 默认品种列表选择框
 */
final class DefaultOrderKindListener implements android.content.DialogInterface.OnClickListener {
	DefaultOrderKindListener(AtySet set) {
		this.set = set;
	}
	private final AtySet set;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 设置默认品种
		if (TradeType.JQ.equals(ATradeApp.tradePattern)) {
			// 检测是否已登录
			String userId = this.set.jqUserStore.getName();

			// which is the tapped row and indexes orderKindItems, so the dialog's rows must follow
			// that array's order.
			if ("自选品种".equals(this.set.orderKindItems[which])) {
				// 判断用户是否已登录
				if (userId == null) {
					AtySet.showLoginRequired(this.set);
					return;
				}
				if (userId.trim().equals("")) {
					AtySet.showLoginRequired(this.set);
					return;
				}
				// The in-memory setting and the stored preference are written together so that
				// they agree.
				ATradeApp.appConfig.setDefaultOrderKinds("2");
				// 默认品种配置写入配置文件
				PreferenceUtil.putString(this.set,
                        "defaultOrderKinds", "2");
				this.set.orderKindText
						.setText(this.set.orderKindItems[which]);
			} else {
				// Non-favourite entries need no login check.
				ATradeApp.appConfig.setDefaultOrderKinds("1");
				PreferenceUtil.putString(this.set,
                        "defaultOrderKinds", "1");
				this.set.orderKindText
						.setText(this.set.orderKindItems[which]);
			}
		} else if (TradeType.OTC.equals(ATradeApp.tradePattern)) {
			// 场外
			// 检测是否已登录
			String userId = this.set.otcUserStore.getName();

			if ("自选品种".equals(this.set.orderKindItems[which])) {
				// 判断用户是否已登录
				if (userId == null) {
					AtySet.showLoginRequired(this.set);
					return;
				}
				if (userId.trim().equals("")) {
					AtySet.showLoginRequired(this.set);
					return;
				}
				ATradeApp.appConfig.setDefaultOrderKinds("2");
				// 默认品种配置写入配置文件
				PreferenceUtil.putString(this.set,
                        "otcDefaultOrderKinds", "2");
				this.set.orderKindText
						.setText(this.set.orderKindItems[which]);
			} else {
				ATradeApp.appConfig.setDefaultOrderKinds("1");
				PreferenceUtil.putString(this.set,
                        "otcDefaultOrderKinds", "1");
				this.set.orderKindText
						.setText(this.set.orderKindItems[which]);
			}
		} else if (TradeType.TZP.equals(ATradeApp.tradePattern)) {
			// 检测是否已登录
			String userId = this.set.tzpUserStore.getName();

			if ("自选品种".equals(this.set.orderKindItems[which])) {
				// 判断用户是否已登录
				if (userId == null) {
					AtySet.showLoginRequired(this.set);
					return;
				}
				if (userId.trim().equals("")) {
					AtySet.showLoginRequired(this.set);
					return;
				}
				ATradeApp.appConfig.setDefaultOrderKinds("2");
				// 默认品种配置写入配置文件
				PreferenceUtil.putString(this.set,
                        "tzpDefaultOrderKinds", "2");
				this.set.orderKindText
						.setText(this.set.orderKindItems[which]);
			} else {
				ATradeApp.appConfig.setDefaultOrderKinds("1");
				PreferenceUtil.putString(this.set,
                        "tzpDefaultOrderKinds", "1");
				this.set.orderKindText
						.setText(this.set.orderKindItems[which]);
			}
		} else if (TradeType.NFXG.equals(ATradeApp.tradePattern)) {
            // 检测是否已登录
            String userId = this.set.nfxgUserStore.getName();

            if ("自选品种".equals(this.set.orderKindItems[which])) {
                // 判断用户是否已登录
                if (userId == null) {
                    AtySet.showLoginRequired(this.set);
                    return;
                }
                if (userId.trim().equals("")) {
                    AtySet.showLoginRequired(this.set);
                    return;
                }
                ATradeApp.appConfig.setDefaultOrderKinds("2");
                // 默认品种配置写入配置文件
                PreferenceUtil.putString(this.set,
                        "nfxgDefaultOrderKinds", "2");
                this.set.orderKindText
                        .setText(this.set.orderKindItems[which]);
            } else {
                ATradeApp.appConfig.setDefaultOrderKinds("1");
                PreferenceUtil.putString(this.set,
                        "nfxgDefaultOrderKinds", "1");
                this.set.orderKindText
                        .setText(this.set.orderKindItems[which]);
            }
        }
	}
}
