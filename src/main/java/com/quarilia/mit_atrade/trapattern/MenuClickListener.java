/*
 * Routes side-menu clicks: the logout item opens the logout popup, and any other item opens
 * AtyFragmentTransactionMore with the clicked view's id and its tag as the title, then toggles the
 * menu.
 */
package com.quarilia.mit_atrade.trapattern;

import android.content.Intent;
import android.view.View;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.trapattern.common.LogoutDialog;

/**
 * 侧滑菜单项的点击监听
 */
final class MenuClickListener implements View.OnClickListener {

	final TradeSlidingMenu menu;

	MenuClickListener (TradeSlidingMenu menu){
		this.menu = menu;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.sd_menu_item_logout) {
			// The menu's activity must be an AtyFragmentBaseMenu or this cast fails.
			LogoutDialog.showLogoutDialog((AtyFragmentBaseMenu) menu.activity);

		} else {
			Intent intent = new Intent(menu.activity, AtyFragmentTransactionMore.class);
			intent.putExtra("intent_key_which", view.getId());
			intent.putExtra("intent_key_title", (String) view.getTag());
			menu.activity.startActivity(intent);
			menu.toggle();
		}
	}
}
