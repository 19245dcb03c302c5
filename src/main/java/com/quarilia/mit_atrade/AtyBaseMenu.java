/*
 * Base screen that places a subclass's page above a bottom menu bar. onCreate makes a
 * BottomMenuBar the content view, inflates the getLayoutId layout into it, runs initViews, fills
 * the bar from buildMenuItems for getSelectedIndex, then calls onPageReady. onPageResume runs
 * after every onResume.
 */
package com.quarilia.mit_atrade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.widget.menu.BottomMenuBar;
import com.quarilia.mit_atrade.commons.widget.menu.MenuItem;
import com.quarilia.mit_atrade.commons.widget.tabmenu.TabMenuConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class AtyBaseMenu extends AtyBase {
	
    /** 日志标志 **/
	private static final String logTag = Logger.getTag(AtyBaseMenu.class);
	
	private LayoutInflater inflater;
	
	protected BottomMenuBar bottomMenuLayout;
	
	protected View pageView;

	/**
	 * 初始化页面内容布局
	 */	
	public abstract int getLayoutId();
	
	protected abstract void initViews();

	/**
	 * 页面初始化完成时候调用
	 */
	protected abstract void onPageReady();
	
	/**
	 * 页面显示时被调用
	 */
	protected abstract void onPageResume();
	
	/**
	 * 当前选中的选单序号
	 */	
	public abstract int getSelectedIndex();
	
	/**
	 * Calls with a layout id do nothing here; page content comes from getLayoutId and is placed
	 * inside the menu bar instead.
	 */
	@Override
	public void setContentView(int layoutResID) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//设置内容主界面
		bottomMenuLayout = new BottomMenuBar(this);
		bottomMenuLayout.setOrientation(LinearLayout.VERTICAL);
		bottomMenuLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
		
		setContentView(bottomMenuLayout);
		
		inflater  = LayoutInflater.from(this);
		
		pageView = inflater.inflate(getLayoutId(), null);
	
		bottomMenuLayout.addView(pageView);
		
		// Runs after pageView is added to the bar, so subclasses can look up their views in it.
		initViews();
		
		bottomMenuLayout.setMenuItems(buildMenuItems(getSelectedIndex()));
		
		bottomMenuLayout.buildView();
		
		// The base onCreate runs only after the bar and page are built, and onPageReady comes
		// after it.
		super.onCreate(savedInstanceState);
		
		onPageReady();		
	}
	
	@Override
	protected void onDestroy() {
		if(inflater != null) inflater = null;
		if(bottomMenuLayout != null) bottomMenuLayout = null;
		if(pageView != null) pageView = null;
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.info(logTag,"===>onResume");
		onPageResume();
	}
	
	public static List buildMenuItems(int selectedIndex) {
		List list = new ArrayList();
		
		
		TabMenuConfig tabMenuConfig = ATradeApp.appConfig.getWidgetStyle();
		
		String titleArray[] = tabMenuConfig.getTitleArray();
		
		int iconArray[] = tabMenuConfig.getDefaultIconArray();
		
		int backgroundArray[] = tabMenuConfig.getBackgroundColorArray();
		
		int textColorArray[] = tabMenuConfig.getTextColorArray();
		
		// Example: with four titles and selectedIndex 1, item 1 gets the bar background and the
		// highlight text colour; an index of 4 or more leaves every item at its default colours.
		if(selectedIndex < titleArray.length) {
			
			backgroundArray[selectedIndex] = tabMenuConfig.getBarBackground();
			
			textColorArray[selectedIndex] = tabMenuConfig.getHighlightColor();
		}
		
		for(int i=0; i<titleArray.length; i++) {
			MenuItem item = new MenuItem();
			item.setTitle(titleArray[i]);
			item.setTextColor(textColorArray[i]);
			item.setIcon(iconArray[i]);
			item.setBackgroundColor(backgroundArray[i]);
			list.add(item);
		}
		
		return list;
	}
}
