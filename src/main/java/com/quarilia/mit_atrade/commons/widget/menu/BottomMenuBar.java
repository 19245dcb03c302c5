/*
 * Builds a bottom navigation bar from a list of MenuItem objects and sends taps on its entries to
 * the pages listed in TabMenuConfig. setMenuItems must run before buildView, which inflates the
 * bar, lays out one equal-width button per item and resizes the bar's first child to the screen.
 * In single-pattern mode navigateTo starts the page for the tapped position. Otherwise, tapping
 * the entry of the page already shown opens a popup whose halves switch between OTC and JQ trading
 * through OtcMenuClickListener and JqMenuClickListener. Those listeners use the shared popupWindow
 * field to dismiss the popup and call the static startActivity helper.
 */
package com.quarilia.mit_atrade.commons.widget.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.screen.ScreenUtil;
import com.quarilia.mit_atrade.commons.widget.tabmenu.TabMenuConfig;
import com.quarilia.mit_atrade.trapattern.TradeEnvironment;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;

import java.util.List;

/**
 * 底部菜单栏
 * 
 */
public class BottomMenuBar extends LinearLayout {

	static final String logTag = Logger.getTag(BottomMenuBar.class);
	private Context context;
	private LayoutInflater inflater;
	private View bottomView;
	/**
	 * Untyped list whose elements buildView casts to MenuItem; if it is null or empty when
	 * buildView runs, no buttons are added.
	 */
	private List menuItems;
	/**
	 * Clickable halves of the most recently shown popup; each popup method overwrites both fields.
	 */
	private LinearLayout dialogLeft;
	private LinearLayout dialogRight;
	// 选择弹出框
	PopupWindow popupWindow;

	public BottomMenuBar(final Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 创建视图
	 * 
	 */
	public final void buildView() {

		// 初始化视图
		this.context = this.getContext();
		// The inflated widget_bottom layout is added as this bar's child, so on a fresh bar it
		// becomes child 0, the view resized at the end of this method.
		this.inflater = LayoutInflater.from(this.context);
		this.bottomView = this.inflater.inflate(R.layout.widget_bottom, null);
		addView(this.bottomView);
		this.context = context;

		// The button row inside the inflated layout gets its own background image in GXTW mode;
		// every other trade pattern uses the default bar image.
		LinearLayout layout = (LinearLayout) this
				.findViewById(R.id.bottom_menu_button_group_id);
		// 根据交易模式设置背景
		if (TradeType.GXTW.equals(ATradeApp.tradePattern)) {
			layout.setBackgroundResource(R.drawable.tw_foot_bj);
		}
		else {
			layout.setBackgroundResource(R.drawable.bottom_bg);
		}

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// 构建菜单项
		if (this.menuItems != null && this.menuItems.size() > 0) {
			// The screen width is cast to int first and then divided evenly, e.g. 1080 over 4
			// items gives 270 per button, and 1080 over 7 gives 154 with the remainder dropped.
			params.width = (int) ScreenUtil.getScreenWidth() / this.menuItems.size();
			View bottomItemView;
			MenuItem item;
			TextView bottomTitle;
			LinearLayout itemButton;
			ImageView bottomImgView;
			String title;
			// Each item inflates its own template and takes its text colour, title, icon and
			// background from the MenuItem, in list order.
			for (int i = 0; i < this.menuItems.size(); i++) {
				item = (MenuItem) this.menuItems.get(i);
				bottomItemView = this.inflater.inflate(
						R.layout.widget_bottom_menu, null);

				bottomTitle = (TextView) bottomItemView
						.findViewById(R.id.bottom_menu_template_text_id);
				bottomTitle.setTextColor(item.getTextColor());
				bottomTitle.setText(item.getTitle());

				bottomImgView = (ImageView) bottomItemView
						.findViewById(R.id.bottom_menu_template_img_id);
				bottomImgView.setImageResource(item.getIconRes());

				itemButton = (LinearLayout) bottomItemView
						.findViewById(R.id.bottom_menu_template_button_id);
				itemButton.setBackgroundResource(item.getBackgroundRes());

				title = item.getTitle();
				layout.addView(bottomItemView);
				// The listener receives the item's title and its index i in the list.
				bottomItemView
						.setOnClickListener(new BottomMenuClickListener(this,
								title, i));
				// One LayoutParams object is shared by every button, so all buttons get the same
				// computed width.
				itemButton.setLayoutParams(params);
			}
		}

		// 调整第一个子视图的大小
		View childView = this.getChildAt(0);
		// Child 0 is stretched to the screen. With neither landscape nor portrait orientation
		// reported, it keeps its size.
		ViewGroup.LayoutParams childLayout = childView.getLayoutParams();

		// In landscape, the child takes the full screen width and height.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 这是在横屏的情况下
			childLayout.height = (int) ScreenUtil.getScreenHeight();
			childLayout.width = (int) ScreenUtil.getScreenWidth();
			childView.setLayoutParams(childLayout);

		}
		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 这是在竖屏的情况下
			int height = (int) ScreenUtil.getScreenHeight();
			// In portrait, 124 dip is subtracted from the screen height when an action bar is
			// showing, otherwise 76 dip, so the extra allowance for the bar is 48 dip.
			childLayout.height = (int) ((useLargeOffset())
					? (height - ScreenUtil.dipToPx(124.0f))
					: (height - ScreenUtil.dipToPx(76.0f)));
			childLayout.width = (int) ScreenUtil.getScreenWidth();
			childView.setLayoutParams(childLayout);
		}
	}

	/**
	 * 页面显示标题栏时扣除较大的高度
	 */
	private boolean useLargeOffset() {
		// True only when the context is an Activity whose action bar exists and is currently
		// showing.
		return context instanceof Activity && ((Activity) context).getActionBar() != null
				&& ((Activity) context).getActionBar().isShowing();
	}

	/**
	 * Only stores the reference; buildView reads it, so this must be called first.
	 */
	public final void setMenuItems(final List menuItems) {
		this.menuItems = menuItems;
	}

	/**
	 * 设置弹出框提示信息
	 * 
	 */
	private void showMenuDialog(final int type) {
		// 弹出提示框
		LayoutInflater mLayoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Query popup: its right half switches to OTC trading through OtcMenuClickListener with
		// the same position; the left half goes to DialogLeftClickListener.
		View dialogView = mLayoutInflater.inflate(R.layout.querymenu_dialog, null, true);

		dialogLeft = (LinearLayout) dialogView.findViewById(R.id.llytDialog01);
		dialogRight = (LinearLayout) dialogView.findViewById(R.id.llytDialog02);
		TextView menuTxtView01 = (TextView) dialogView.findViewById(R.id.menuTxtView01);
		TextView menuTxtView02 = (TextView) dialogView.findViewById(R.id.menuTxtView02);

		// The configured dialog texts must hold at least two entries, one for each half.
		menuTxtView01.setText((CharSequence) ATradeApp.appConfig.getDialogTexts().get(0));
		menuTxtView02.setText((CharSequence) ATradeApp.appConfig.getDialogTexts().get(1));

		dialogLeft.requestFocus();
		dialogLeft.setOnClickListener(new DialogLeftClickListener(this));
		dialogRight.setOnClickListener(new OtcMenuClickListener(this, type));

		// The window is a third of the screen width and focusable, and it replaces any earlier
		// popup held in the shared field.
		popupWindow = new PopupWindow(dialogView, (int) ScreenUtil.getScreenWidth() / 3,
				LayoutParams.WRAP_CONTENT, true);
		// A background drawable together with outside-touchable lets a touch outside the popup
		// close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// Type 0 anchors the popup bottom-left, 1 bottom-centre and any other value bottom-right,
		// each 50 dip above the bottom edge.
		switch (type) {
			case 0:
				popupWindow.showAtLocation(dialogView, Gravity.BOTTOM
						| Gravity.LEFT, 0, ScreenUtil.dipToPxInt(50.0f));
				break;
			case 1:
				popupWindow.showAtLocation(dialogView,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						ScreenUtil.dipToPxInt(50.0f));
				break;
			default:
				popupWindow.showAtLocation(dialogView,
						Gravity.BOTTOM | Gravity.RIGHT, 0,
						ScreenUtil.dipToPxInt(50.0f));
				break;
		}
		popupWindow.update();
	}

	/**
	 * 启动指定页面
	 * 
	 */
	static void startActivity(final Context context, final Class pageClass) {
		// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the page forward instead
		// of stacking a new one; the OTC and JQ listeners also call this helper.
		Intent intent = new Intent();
		intent.setClass(context, pageClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}

	/**
	 * 设置OTC查询弹出框提示信息
	 * 
	 */
	private void showOtcMenuDialog(final int type) {
		// 弹出提示框
		LayoutInflater mLayoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// OTC popup: its left half switches to JQ trading through JqMenuClickListener with the
		// same position, and the right half goes to DialogRightClickListener; size and placement
		// match the query popup.
		View dialogView = mLayoutInflater.inflate(R.layout.widget_otc_mnue, null, true);

		dialogLeft = (LinearLayout) dialogView.findViewById(R.id.llytDialog01);
		dialogRight = (LinearLayout) dialogView.findViewById(R.id.llytDialog02);
		TextView menuTxtView01 = (TextView) dialogView.findViewById(R.id.menuTxtView01);
		TextView menuTxtView02 = (TextView) dialogView.findViewById(R.id.menuTxtView02);

		menuTxtView01.setText((CharSequence) ATradeApp.appConfig.getDialogTexts().get(0));
		menuTxtView02.setText((CharSequence) ATradeApp.appConfig.getDialogTexts().get(1));

		dialogLeft.requestFocus();
		dialogLeft.setOnClickListener(new JqMenuClickListener(this, type));
		dialogRight.setOnClickListener(new DialogRightClickListener(this));

		popupWindow = new PopupWindow(dialogView, (int) ScreenUtil.getScreenWidth() / 3,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		switch (type) {
			case 0:
				popupWindow.showAtLocation(dialogView, Gravity.BOTTOM
						| Gravity.LEFT, 0, (int) (ScreenUtil.dipToPx(50.0f)));
				break;
			case 1:
				popupWindow.showAtLocation(dialogView,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						(int) (ScreenUtil.dipToPx(50.0f)));
				break;
			default:
				popupWindow.showAtLocation(dialogView, Gravity.BOTTOM
						| Gravity.RIGHT, 0, (int) (ScreenUtil.dipToPx(50.0f)));
				break;
		}
		popupWindow.update();
	}

	/**
	 * 打开第一个菜单
	 * 
	 */
	public final void openFirstMenu() {
		navigateTo(0);
	}

	/**
	 * 跳转到指定位置的菜单页面
	 * 
	 */
	void navigateTo(final int position) {
		// The position indexes both the configured title array and TabMenuConfig's page classes,
		// so the two must line up and the position must be in range.
		if (TradeEnvironment.isSinglePattern()) {
			Intent intent = new Intent();
			// 当点击的是最后一个菜单时
			if (position == ATradeApp.appConfig.getWidgetStyle()
					.getTitleArray().length - 1) {
				// 非GXTW交易模式时，未登录则进入登录页面
				if (!ATradeApp.tradePattern.equals(TradeType.GXTW)) {
					// Only the last entry requires login: with no alias for the current pattern it
					// opens AtyLogin. For example, with four titles position 3 is checked and
					// positions 0 to 2 open directly.
					if (ATradeApp.appConfig
							.getPatternInfo(ATradeApp.tradePattern.toString())
							.getAlias() != null) {
						intent.setClass(context, TabMenuConfig.getPageClasses()[position]);
					}
					else {
						intent.setClass(context, AtyLogin.class);
					}
				}
				else {
					intent.setClass(context, TabMenuConfig.getPageClasses()[position]);
				}
			}
			else {
				intent.setClass(context, TabMenuConfig.getPageClasses()[position]);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			context.startActivity(intent);
		}
		else {
			// In multi-pattern mode the context must be an Activity, because the current page's
			// class is compared with the target.
			Activity activity = (Activity) context;
			if (position == ATradeApp.appConfig.getWidgetStyle()
					.getTitleArray().length - 1) {
				// Tapping the entry for the page already open shows the mode popup: the OTC popup
				// in OTC mode, otherwise the query popup.
				if (activity.getClass().getName()
						.equals(TabMenuConfig.getPageClasses()[position].getName())) {
					if (ATradeApp.tradePattern.equals(TradeType.OTC)) {
						showOtcMenuDialog(position);
					}
					else {
						showMenuDialog(position);
					}
				}
				else {
					// Leaving for the last entry's page requires an alias for the current pattern;
					// without one the login page opens instead.
					if (ATradeApp.appConfig
							.getPatternInfo(ATradeApp.tradePattern.toString())
							.getAlias() != null) {
						startActivity(context, TabMenuConfig.getPageClasses()[position]);
					}
					else {
						startActivity(context, AtyLogin.class);
					}
				}
			}
			else {
				if (activity.getClass().getName()
						.equals(TabMenuConfig.getPageClasses()[position].getName())) {
					if (ATradeApp.tradePattern.equals(TradeType.OTC)) {
						showOtcMenuDialog(position);
					}
					else {
						showMenuDialog(position);
					}
				}
				else {
					startActivity(context, TabMenuConfig.getPageClasses()[position]);
				}
			}
		}
	}

	/**
	 * 打开第三个菜单
	 * 
	 */
	public final void openThirdMenu() {
		// Requires at least three configured page classes and titles.
		navigateTo(2);
	}
}
