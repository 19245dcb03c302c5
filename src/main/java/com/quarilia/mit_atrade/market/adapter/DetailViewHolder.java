/*
 * Holds one detail row's time, price and count views for reuse.
 */
package com.quarilia.mit_atrade.market.adapter;

import android.widget.TextView;

/**
 * 分时明细列表项视图
 *
 */
  final class DetailViewHolder {
	public TextView timeText;
	public TextView priceText;
	public TextView numText;
}
