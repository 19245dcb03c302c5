/*
 * Builds a right-side sliding menu, attaches it to an activity, picks its layout by TradeType and
 * wires one shared MenuClickListener to the items that type shows. The constructor runs in a fixed
 * order: configure the SlidingMenu, inflate the layout, attach it, then register clicks. Item
 * lookups only work after inflation. MenuClickListener reads the activity field and calls toggle
 * back, so both classes share this object. openMenu, closeMenu and toggle only forward to the
 * SlidingMenu.
 */
package com.quarilia.mit_atrade.trapattern;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.util.screen.ScreenUtil;
import com.quarilia.mit_atrade.third.slidingmenu.SlidingMenu;

/**
 * 交易层的侧滑菜单
 */
public final class TradeSlidingMenu {

	Activity activity;
	private TradeType menuType; // 菜单类型
	private SlidingMenu slidingMenu;
	private View menuView;

	/**
	 * One listener instance serves every registered item. Field initializers run before the
	 * constructor body, so it already exists when registerMenuItem is called.
	 */
	View.OnClickListener clickListener = new MenuClickListener(this);

	/**
	 * @param menuType 菜单类型
	 */
	public TradeSlidingMenu(Activity activity, TradeType menuType) {
		this.menuType = menuType;
		this.activity = activity;
		slidingMenu = new SlidingMenu(this.activity);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setBackgroundColor(this.activity.getResources()
				.getColor(R.color.black));
		// Starts with the same showing value that closeMenu sets.
		slidingMenu.setMenuShowing(0);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.showContent();
		slidingMenu.setShadowWidth(10);
		slidingMenu.setFadeDegree(0.6f);
		int spaceW = 52;
		// The menu leaves 52 dp of the screen uncovered; for example, if dipToPx(52) gave 156 on a
		// 1080 px wide screen, the menu would be 924 px wide.
		slidingMenu.setBehindWidth((int) (ScreenUtil.getScreenWidth() - ScreenUtil.dipToPx(spaceW)));

		// JQ, OTC, TZP and NFXG each inflate their own layout.
		menuView = this.activity.getLayoutInflater().inflate(
				menuType == TradeType.JQ ? R.layout.trade_sliding_menu_jq
						: menuType == TradeType.OTC ? R.layout.trade_sliding_menu_otc
								: menuType == TradeType.TZP ? R.layout.trade_sliding_menu_tzp
										: menuType == TradeType.NFXG ? R.layout.trade_sliding_menu_xg
												: 0, null);

				
		slidingMenu.setMenu(menuView);
		slidingMenu.attachToActivity(this.activity);
		registerMenuItem(R.id.sd_menu_item_change_pwd); // 注册菜单item点击事件
		registerMenuItem(R.id.sd_menu_item_logout); // 注册退出事件

		if (menuType == TradeType.JQ || menuType == TradeType.OTC
				|| menuType == TradeType.TZP) {
			// JQ 类型
			if (menuType == TradeType.JQ) {
				registerMenuItem(R.id.sd_menu_item_revoke_query);
				registerMenuItem(R.id.sd_menu_item_agent_query);
				registerMenuItem(R.id.sd_menu_item_transfer_query);
				registerMenuItem(R.id.sd_menu_item_change_funds_pwd);
			}
			// TZP 类型
			if (menuType == TradeType.TZP) {
				registerMenuItem(R.id.sd_menu_item_tzp_store_query);
				registerMenuItem(R.id.sd_menu_item_tzp_subscribe_query);
				registerMenuItem(R.id.sd_menu_item_tzp_distribution);
				registerMenuItem(R.id.sd_menu_item_tzp_passed_query);
				registerMenuItem(R.id.sd_menu_item_tzp_his_deal);
				registerMenuItem(R.id.sd_menu_item_tzp_his_order);
			}
			// JQ、OTC、TZP 共有的菜单项
			registerMenuItem(R.id.sd_menu_item_funds_detail_query);
			registerMenuItem(R.id.sd_menu_item_pay);
			registerMenuItem(R.id.sd_menu_item_gain);
			registerMenuItem(R.id.sd_menu_item_today_detail);
			registerMenuItem(R.id.sd_menu_item_remian);

		} else if (menuType == TradeType.NFXG) {

			// NFXG 类型
			registerMenuItem(R.id.sd_menu_item_xg_zyzs);// 专业助手
			registerMenuItem(R.id.sd_menu_item_xg_condition);// 条件单委托
			registerMenuItem(R.id.layout_today_deal);// 当日成交
			registerMenuItem(R.id.layout_today_entrust);// 当日委托
			registerMenuItem(R.id.layout_history_deal);// 历史成交
			registerMenuItem(R.id.layout_history_entrust);// 历史委托
			registerMenuItem(R.id.layout_nfxg_financial_services);// 融资融券
			registerMenuItem(R.id.sd_menu_item_xg_combo);// 组合交易
		}

		Resources resources = ATradeApp.getInstance().getResources();
		String options = resources.getString(R.string.marketCode);
		// The market code comes from the app's string resources, so the funds-password item is
		// made visible only in a build whose marketCode is E84, whatever the menu type.
		if (options.equals("E84")) {
			// 该市场代码下显示修改资金密码
			menuView.findViewById(R.id.sd_menu_item_change_funds_pwd)
					.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks the item up inside menuView, so it must run after inflation, and the id must exist in
	 * the chosen layout.
	 */
	private void registerMenuItem(int menuItemId) {
		menuView.findViewById(menuItemId).setOnClickListener(clickListener);
	}

	/**
	 * 打开菜单
	 */
	public final void openMenu() {
		slidingMenu.setMenuShowing(1);
	}

	/**
	 * 关闭菜单
	 */
	public final void closeMenu() {
		slidingMenu.setMenuShowing(0);
	}

	/**
	 * 切换菜单状态
	 */
	public final void toggle() {
		slidingMenu.toggle();
	}

}
