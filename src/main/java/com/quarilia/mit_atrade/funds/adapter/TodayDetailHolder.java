/*
 * Caches the five text views of one today's-transfer row. TodayDetailAdapter stores it as the row
 * tag and reads it back to rebind recycled rows.
 */
package com.quarilia.mit_atrade.funds.adapter;

import android.widget.TextView;

/**
 * 当日流水详情的ListView参数实体
 */
final class TodayDetailHolder {
	/** 引用Adapter */
	final TodayDetailAdapter adapter;
	/**
	 * 操作编号
	 */
	TextView compWaterIdView;

	/**
	 * 转账时间
	 */
	TextView tradeTimeView;

	/**
	 * 转出转入类型
	 */
	TextView tradeTypeView;

	/**
	 * 转账金额
	 */
	TextView changeMoneyView;

	/**
	 * 状态
	 */
	TextView stateView;

	TodayDetailHolder(TodayDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
