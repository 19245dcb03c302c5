/*
 * Caches the four text views of one push message row.
 */
package com.quarilia.mit_atrade.trapattern.common.push;

import android.widget.TextView;

/**
 * ListView缓存
 */
final class ViewHolder {
	
	TextView msgIdView;
	TextView titleView;
	TextView contentView;
	TextView timeView;
	
}
