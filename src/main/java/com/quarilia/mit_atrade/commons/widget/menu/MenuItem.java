/*
 * Plain mutable holder for a bottom-menu item's title, text colour, icon resource and background
 * resource; unset ints stay 0.
 */
package com.quarilia.mit_atrade.commons.widget.menu;

/**
 * 底部菜单项
 */
public class MenuItem {

	private String title;
	private int textColor;
	/** 图标资源ID */
	private int iconRes;
	/** 背景资源ID(颜色或图片) */
	private int backgroundRes;

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public final int getTextColor() {
		return textColor;
	}

	public final void setIcon(int iconRes) {
		this.iconRes = iconRes;
	}

	public final int getIconRes() {
		return iconRes;
	}

	/**
	 * Stores the value into backgroundRes, and getBackgroundRes returns it unchanged.
	 */
	public final void setBackgroundColor(int backgroundRes) {
		this.backgroundRes = backgroundRes;
	}

	public final int getBackgroundRes() {
		return backgroundRes;
	}
}
