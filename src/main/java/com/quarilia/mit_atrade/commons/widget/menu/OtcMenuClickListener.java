/*
 * Handles the OTC half of the query popup. It sets the global trade pattern to OTC, opens a page,
 * dismisses the shared popup and finishes the current Activity. The last entry opens
 * OtcAtyFragmentTransaction when OTC has an alias and AtyLogin when it has none. Other positions
 * log and open TabMenuConfig's page for that index. v.getContext() must be an Activity for the
 * final cast.
 */
package com.quarilia.mit_atrade.commons.widget.menu;

import android.app.Activity;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.widget.tabmenu.TabMenuConfig;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyFragmentTransaction;

final class OtcMenuClickListener implements View.OnClickListener {

	private final int position;
	private final BottomMenuBar menuBar;

	OtcMenuClickListener(final BottomMenuBar menuBar, final int position) {
		this.menuBar = menuBar;
		this.position = position;
	}

	@Override
	public final void onClick(final View v) {
		ATradeApp.tradePattern = TradeType.OTC;
		String[] menuTitles = ATradeApp.appConfig.getWidgetStyle()
				.getTitleArray();
		// 当点击的是最后一个菜单时
		if (position == menuTitles.length - 1) {
			if (ATradeApp.appConfig.getPatternInfo(ATradeApp.tradePattern.toString())
					.getAlias() != null) {
				// The last entry opens this fixed OTC page, not the configured page class for that
				// position.
				BottomMenuBar.startActivity(v.getContext() , OtcAtyFragmentTransaction.class);
			}
			else {
				BottomMenuBar.startActivity(v.getContext(), AtyLogin.class);
			}
		}
		else {
			Logger.info(BottomMenuBar.logTag, "2、进入OTC交易模式==============>" + position);
			Logger.info(BottomMenuBar.logTag,
					"2、进入OTC交易模式==============>" + TabMenuConfig.getPageClasses()[position]);

			BottomMenuBar.startActivity(v.getContext(), TabMenuConfig.getPageClasses()[position]);
		}
		// The popup is dismissed before the Activity finishes, so no popup stays attached to a
		// closing window.
		if (menuBar.popupWindow != null && menuBar.popupWindow.isShowing()) {
			menuBar.popupWindow.dismiss();
		}
		((Activity) v.getContext()).finish(); 
	}

}
