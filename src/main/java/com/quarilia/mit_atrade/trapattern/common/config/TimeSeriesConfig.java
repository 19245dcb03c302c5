/*
 * Holds two parallel string lists for chart settings. Both lists are stored by reference, and
 * nothing checks that their lengths match.
 */
package com.quarilia.mit_atrade.trapattern.common.config;

import java.util.List;

/**
 * 走势图/K线图的一组配置：名称列表与代码(属性值)列表
 */
public final class TimeSeriesConfig {

	private List<String> names;

	private List<String> codes;

	public final List<String> getNames() {
		return names;
	}

	public final void setNames(List<String> names) {
		this.names = names;
	}

	public final List<String> getCodes() {
		return codes;
	}

	public final void setCodes(List<String> codes) {
		this.codes = codes;
	}
}
