/*
 * Handles the JQ half of the OTC popup. It sets the global trade pattern to JQ, opens the page for
 * the stored position, dismisses the shared popup and finishes the current Activity. Because the
 * pattern is set first, the login check for the last entry reads JQ's alias. v.getContext() must
 * be an Activity for the final cast.
 */
package com.quarilia.mit_atrade.commons.widget.menu;

import android.app.Activity;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.widget.tabmenu.TabMenuConfig;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;

final class JqMenuClickListener implements View.OnClickListener {

	private final int position;
	private final BottomMenuBar menuBar;

	JqMenuClickListener(final BottomMenuBar menuBar, final int position) {
		this.menuBar = menuBar;
		this.position = position;
	}

	@Override
	public final void onClick(final View v) {
		// Setting the pattern before anything else makes getPatternInfo and later screens see JQ
		// rather than the previous mode.
		ATradeApp.tradePattern = TradeType.JQ;
		String[] menuTitles = ATradeApp.appConfig.getWidgetStyle()
				.getTitleArray();

		// 当点击的是最后一个菜单时
		if (position == menuTitles.length - 1) {
			if (ATradeApp.appConfig.getPatternInfo(ATradeApp.tradePattern.toString())
					.getAlias() != null) {
				BottomMenuBar.startActivity(v.getContext(), TabMenuConfig.getPageClasses()[position]);
			}
			else {
				BottomMenuBar.startActivity(v.getContext(), AtyLogin.class);
			}
		}
		else {
			BottomMenuBar.startActivity(v.getContext(), TabMenuConfig.getPageClasses()[position]);
		}
		if (menuBar.popupWindow != null && menuBar.popupWindow.isShowing()) {
			menuBar.popupWindow.dismiss();
		}
		((Activity) v.getContext()).finish(); 
	}

}
