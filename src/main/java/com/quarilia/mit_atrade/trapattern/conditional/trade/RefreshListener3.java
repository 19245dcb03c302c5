/*
 * Pull-to-refresh callback for ConditionOrderFragment2. A downward pull calls startOwnDetailTask
 * and then startOwnDetailRefreshTask, and an upward pull does nothing.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;

final class RefreshListener3 implements OnRefreshListener2 {
	final ConditionOrderFragment2 owner;

	RefreshListener3(ConditionOrderFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onPullDownToRefresh() {
		// 处理下拉刷新事件
		owner.startOwnDetailTask();
		owner.startOwnDetailRefreshTask();
	}

	@Override
	public final void onPullUpToRefresh() {
	}
}
