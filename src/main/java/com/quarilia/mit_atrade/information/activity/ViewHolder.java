/*
 * Holds a list row's title and time TextViews, so InformationListAdapter looks them up only once
 * per inflated row.
 */
package com.quarilia.mit_atrade.information.activity;

import android.widget.TextView;

/**
 * 列表项显示控件
 *
 */
final class ViewHolder {
    TextView titleView; //标题
    TextView timeView; //发布时间
}
