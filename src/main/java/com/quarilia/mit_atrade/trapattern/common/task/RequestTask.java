/*
 * Sorts a copy of an adapter's rows on a background thread and writes the result back on the main
 * thread. doInBackground stores the request in a field that onPostExecute reads, so both steps use
 * the same adapter and progress bar. Each row is a Map compared at sortKey by compareValues, and
 * the result is negated for descending order.
 */
package com.quarilia.mit_atrade.trapattern.common.task;

import android.os.AsyncTask;
import android.view.View;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 列表排序任务：按OrderRequest的sortKey/sortOrder排序adapter的数据行，完成后刷新列表
 */
public final class RequestTask extends AsyncTask<OrderRequest, Void, List> {

	private OrderRequest request;

	/** 隐藏全部排序箭头 */
	public static void resetSortViews(View[] views) {
		if (views == null)
			return;
		for (View view : views) {
			if (view != null)
				view.setVisibility(View.INVISIBLE);
		}
	}

	/** 取消正在执行的排序 */
	public static void stopTask(RequestTask task) {
		if (task != null)
			task.cancel(true);
	}

	@Override
	protected List doInBackground(OrderRequest... requests) {
		request = requests[0];
		// The adapter's own list stays untouched until onPostExecute, which runs on the main
		// thread.
		List rows = new ArrayList(request.adapter.getList());
		final String key = request.sortKey;
		final boolean asc = request.sortOrder == OrderRequest.ORDER_ASC;
		Collections.sort(rows, new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				int r = compareValues(((Map) a).get(key), ((Map) b).get(key));
				return asc ? r : -r;
			}
		});
		return rows;
	}

	/** 数值按大小比较，其余按文本比较并排在数值之前，空值排在最前 */
	static int compareValues(Object a, Object b) {
		String x = a == null ? "" : a.toString().trim();
		String y = b == null ? "" : b.toString().trim();
		boolean xNumber = NumberUtil.isNumber(x), yNumber = NumberUtil.isNumber(y);
		if (xNumber && yNumber)
			return Double.compare(NumberUtil.toNumber(x), NumberUtil.toNumber(y));
		if (xNumber != yNumber)
			return xNumber ? 1 : -1;
		// When both values are text or empty, String order applies, and "" precedes every other
		// string.
		return x.compareTo(y);
	}

	@Override
	protected void onPostExecute(List rows) {
		List list = request.adapter.getList();
		// The sorted rows go into the same list object the adapter holds, not a new one.
		list.clear();
		list.addAll(rows);
		request.adapter.notifyDataSetChanged();
		if (request.progressBar != null)
			request.progressBar.setVisibility(View.GONE);
	}
}
