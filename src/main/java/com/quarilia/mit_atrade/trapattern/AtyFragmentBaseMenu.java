/*
 * Base for trade-layer pages that wraps each page's layout in a vertical BottomMenuBar and tracks
 * the page in a static ActivityManager shared by every subclass. onCreate registers the page with
 * ATradeApp and the manager and inflates getLayoutId into the bar. It then calls initViews, builds
 * the menu for getMenuIndex, and calls initData last. onDestroy removes both registrations, and
 * finishAll closes every page still listed.
 */
package com.quarilia.mit_atrade.trapattern;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.widget.menu.BottomMenuBar;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 带底部菜单的FragmentActivity基类(交易层页面)，与AtyBaseMenu相同的底部菜单
 */
public abstract class AtyFragmentBaseMenu extends FragmentActivity {

	private static final String logTag = Logger.getTag(AtyFragmentBaseMenu.class);

	/** 交易层已打开的页面，注销时一起关闭 */
	private static final ActivityManager activityManager = new ActivityManager();

	protected BottomMenuBar bottomMenuLayout;

	protected View pageView;

	/** 页面内容布局 */
	public abstract int getLayoutId();

	protected abstract void initViews();

	/** 页面初始化完成时调用 */
	protected abstract void initData();

	/** 当前选中的底部菜单序号 */
	public abstract int getMenuIndex();

	public final ActivityManager getActivityManager() {
		return activityManager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ATradeApp.getInstance().registerActivity(this);
		activityManager.activities.add(this);
		bottomMenuLayout = new BottomMenuBar(this);
		bottomMenuLayout.setOrientation(LinearLayout.VERTICAL);
		bottomMenuLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(bottomMenuLayout);
		// The layout is inflated without a parent, so its root's own layout_ attributes are
		// dropped. pageView goes into the bar before the menu is built.
		pageView = LayoutInflater.from(this).inflate(getLayoutId(), null);
		bottomMenuLayout.addView(pageView);
		initViews();
		bottomMenuLayout.setMenuItems(AtyBaseMenu.buildMenuItems(getMenuIndex()));
		bottomMenuLayout.buildView();
		Logger.info(logTag, "===>onCreate " + getClass().getSimpleName());
		initData();
	}

	@Override
	protected void onDestroy() {
		activityManager.activities.remove(this);
		ATradeApp.getInstance().unregisterActivity(this);
		super.onDestroy();
	}

	/**
	 * 交易层页面管理
	 */
	public static final class ActivityManager {
		final List<Activity> activities = new LinkedList<Activity>();

		/** 关闭交易层全部页面 */
		public final void finishAll() {
			// Loops over a copy so that any removal from activities while pages finish cannot
			// disturb the iteration.
			for (Activity activity : new ArrayList<Activity>(activities)) {
				activity.finish();
			}
			// The list is emptied at once, so each page's later remove in onDestroy finds nothing.
			activities.clear();
		}
	}
}
