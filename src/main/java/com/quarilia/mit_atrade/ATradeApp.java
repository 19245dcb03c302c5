/*
 * Android application object that picks the active trade type from string resources at startup and
 * keeps it, the global PatternConfig and per-type login flags in static fields. onCreate must run
 * before the static helpers, because openTradePage uses appConfig. openQuotationPage and
 * openTradePage send an Activity context to the quotation or trade screen for that type and finish
 * the caller. The quotation route shows an exit dialog instead when that type's login flag is set.
 * Activities added through registerActivity are all finished by exitApp before the process ends.
 */
package com.quarilia.mit_atrade;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.market.activity.quotation.OtcAtyQuotation;
import com.quarilia.mit_atrade.market.activity.quotation.TZPActiyQuotation;
import com.quarilia.mit_atrade.commons.widget.tabmenu.TabMenuConfig;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.ExitDialog;
import com.quarilia.mit_atrade.trapattern.common.config.PatternConfig;
import com.quarilia.mit_atrade.trapattern.futures.trade.AtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.conditional.trade.XGAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.tzp.trade.TzpAtyFragmentTransaction;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;

public class ATradeApp extends Application {
	/**
	 * Starts as JQ and is overwritten in onCreate from the patterntype resource.
	 */
	public static TradeType tradePattern = TradeType.JQ;// 账户类型

	public static PatternConfig appConfig;// 全局系统配置

	public static Boolean debugMode;// 调试模式

	public static String baseUrl;// HTTP请求跟路径

	public static String versionName;// apk版本号

	public static String appName;// 应用名称

	public static int otcDecimalPlaceCount;// OTC版价格显示位数

	/**
	 * When true, openQuotationPage shows the exit dialog instead of opening the JQ quotation page.
	 */
	public static boolean jqFlag = false;// 交强版登录标志

	public static boolean tzpFlag = false;// 投资品登录标志

	public static boolean otcFlag = false;// otc登录标志

	public static boolean nfxgFlag = false;// 农服现股登录标志

	public static Map params = null;

	/**
	 * The same activity can be added more than once, because registerActivity does not check for
	 * duplicates.
	 */
	private LinkedList<Activity> activities = new LinkedList<Activity>();// 记录已经打开的activity

	/**
	 * Null until onCreate runs.
	 */
	private static ATradeApp instance;

	public static ATradeApp getInstance() {
		return instance;
	}

	// 退出功能
	public final void registerActivity(Activity activity) {
		activities.add(activity);
	}

	/** 页面销毁时移出记录，避免已关闭的页面常驻内存 */
	public final void unregisterActivity(Activity activity) {
		// Removing a singleton collection drops every copy of the activity, whereas remove would
		// drop only the first.
		activities.removeAll(Collections.singleton(activity));
	}

	public final void exitApp() {
		for (Activity activity : activities)
			activity.finish();
		// Ends the process right away, even if the finish calls above have not yet finished.
		System.exit(0);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		versionName = getString(R.string.versionName);
		// Only the exact text true enables debug mode, and any other value gives false.
		debugMode = "true".equals(getString(R.string.debug));

		// otc价格显示位数
		otcDecimalPlaceCount = Integer.parseInt(getString(R.string.otc_value_decimal_place_count));

		/*
		 * 从配置判断,是单一模式还是组合模式
		 */
		if ("true".equals(getString(R.string.singlepattern))) {// 是单模式
			// In single mode the whole patterntype value is compared, and an unknown value falls
			// back to GXTW.
			if ("JQ".equals(getString(R.string.patterntype)) ) {
				ATradeApp.tradePattern = TradeType.JQ;
			} else if ("OTC".equals(getString(R.string.patterntype))) {
				ATradeApp.tradePattern = TradeType.OTC;
			} else if ("TZP".equals(getString(R.string.patterntype))) {
				ATradeApp.tradePattern = TradeType.TZP;
			}  else if ("NFXG".equals(getString(R.string.patterntype))) {
				ATradeApp.tradePattern = TradeType.NFXG;
			} else {
				ATradeApp.tradePattern = TradeType.GXTW;
			}
		} else {// 组合模式
			// In combined mode only the first comma-separated entry counts, so OTC,JQ gives OTC,
			// and an unknown first entry gives NFXG, never GXTW.
			if ("JQ".equals(getString(R.string.patterntype).split(",")[0])) {
				ATradeApp.tradePattern = TradeType.JQ;
			} else if ("OTC".equals(getString(R.string.patterntype).split(",")[0])) {
				ATradeApp.tradePattern = TradeType.OTC;
			} else if ("TZP".equals(getString(R.string.patterntype).split(",")[0])) {
				ATradeApp.tradePattern = TradeType.TZP;
			} else{
				ATradeApp.tradePattern = TradeType.NFXG;
			}
		}

		// Built after tradePattern is chosen, so the config is created once the mode is known.
		appConfig = PatternConfig.getInstance();
		appConfig.setTitle(getString(com.quarilia.mit_atrade.E144.R.string.app_name));
	}

	/**
	 * 方法的功能：打开行情页面
	 */
	public static void openQuotationPage(Context context) {
		// The context is cast to Activity, so a non-Activity context throws ClassCastException. A
		// type with no branch here, such as GXTW, does nothing.
		if (TradeType.JQ.equals(ATradeApp.tradePattern)) {
			if (!jqFlag) {// 交强险行情页面
				Intent intent = new Intent();
				intent.setClass(context, AtyQuotation.class);
				// Clears activities above an existing quotation instance instead of stacking
				// another one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				((Activity) context).finish();
			} else {
				ExitDialog.showExitDialog((Activity) context);
			}
		} else if (TradeType.OTC.equals(ATradeApp.tradePattern)) {
			if (!otcFlag) {// OTC交易定价版行情页面
				Intent intent = new Intent();
				intent.setClass(context, OtcAtyQuotation.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				((Activity) context).finish();
			} else {
				ExitDialog.showExitDialog((Activity) context);
			}
		} else if (TradeType.TZP.equals(ATradeApp.tradePattern)) {
			if (!tzpFlag) {// 投资品行情页面
				Intent intent = new Intent();
				intent.setClass(context, TZPActiyQuotation.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				((Activity) context).finish();
			} else {
				ExitDialog.showExitDialog((Activity) context);
			}
		} else if (TradeType.NFXG.equals(ATradeApp.tradePattern)) {
			// NFXG opens the same quotation activity as JQ but checks its own login flag.
			if (!nfxgFlag) {// 交强险行情页面
				Intent intent = new Intent();
				intent.setClass(context, AtyQuotation.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				((Activity) context).finish();
			} else {
				ExitDialog.showExitDialog((Activity) context);
			}
		}
	}

	/**
	 * 方法的功能：打开交易页面
	 */
	public static void openTradePage(Context context) {
		// Resets the last-update time before the timeout level is set. A non-numeric timeout
		// resource makes Integer.valueOf throw NumberFormatException.
		appConfig.setLastUpdateTime(System.currentTimeMillis());
		appConfig.setLevel(Integer.valueOf(context.getResources().getString(R.string.timeout)).intValue()); // 设置超时时间

		Intent intent = new Intent();
		if (TradeType.JQ.equals(ATradeApp.tradePattern)) {
			intent.setClass(context, AtyFragmentTransaction.class);
		} else if (TradeType.OTC.equals(ATradeApp.tradePattern)) {
			intent.setClass(context, OtcAtyFragmentTransaction.class);
		} else if (TradeType.TZP.equals(ATradeApp.tradePattern)) {
			intent.setClass(context, TzpAtyFragmentTransaction.class);
		} else if (TradeType.NFXG.equals(ATradeApp.tradePattern)) {
			intent.setClass(context, XGAtyFragmentTransaction.class);
		} else {
			// GXTW, and any other type with no branch above, opens the first page class from the
			// tab menu config.
			intent.setClass(context, TabMenuConfig.getPageClasses()[0]);
		}
		// Unlike the quotation route, this always launches and finishes the caller, whatever the
		// login flags are.
		context.startActivity(intent);
		((Activity) context).finish();
	}

	@Override
	public void onLowMemory() {
		// Adds no work and only defers to the framework.
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
