/*
 * Reads two string resources from the app instance: one flag that says whether a single mode is
 * used, and a comma-separated list of the configured mode names.
 */
package com.quarilia.mit_atrade.trapattern;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;

/**
 * 交易环境：单一模式或组合模式(R.string.singlepattern / R.string.patterntype)
 */
public final class TradeEnvironment {

	/** 是否单一模式 */
	public static boolean isSinglePattern() {
		return "true".equals(ATradeApp.getInstance().getString(R.string.singlepattern));
	}

	/** 组合模式下配置的各模式名 */
	public static String[] getPatternTypes() {
		return ATradeApp.getInstance().getString(R.string.patterntype).split(",");
	}
}
