/*
 * Click listener for one bottom-menu item: it logs the item's title, then asks the menu bar to
 * navigate to the item's position.
 */
package com.quarilia.mit_atrade.commons.widget.menu;

import android.view.View;

import com.quarilia.mit_atrade.commons.base.log.Logger;

/**
 * 底部菜单项点击：打开该位置的页面
 */
final class BottomMenuClickListener implements View.OnClickListener {

	private final BottomMenuBar menuBar;
	private final String title;
	private final int position;

	/**
	 * Title and position are fixed at construction; the title is used only in the log line.
	 */
	BottomMenuClickListener(final BottomMenuBar menuBar, final String title, final int position) {
		this.menuBar = menuBar;
		this.title = title;
		this.position = position;
	}

	@Override
	public final void onClick(final View v) {
		Logger.info(BottomMenuBar.logTag, "点击菜单====>" + title);
		menuBar.navigateTo(position);
	}
}
