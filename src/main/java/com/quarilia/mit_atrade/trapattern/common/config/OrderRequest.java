/*
 * Mutable bundle of a sort direction, a sort key, a list adapter and an optional progress bar. It
 * is built either empty or with the first three set.
 */
package com.quarilia.mit_atrade.trapattern.common.config;

import android.widget.ProgressBar;

import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;

/**
 * 列表排序请求：按sortKey对adapter中的数据行排序(RequestTask执行)
 */
public final class OrderRequest {

	/** 升序 */
	public static final int ORDER_ASC = 1;
	/** 降序 */
	public static final int ORDER_DESC = 0;

	/**
	 * Descending (0) when the no-argument constructor is used.
	 */
	public int sortOrder = ORDER_DESC;

	public String sortKey;

	public BaseListAdapter adapter;

	/** 排序完成后隐藏 */
	public ProgressBar progressBar;

	public OrderRequest() {
	}

	public OrderRequest(int sortOrder, String sortKey, BaseListAdapter adapter) {
		this.sortOrder = sortOrder;
		this.sortKey = sortKey;
		this.adapter = adapter;
	}
}
