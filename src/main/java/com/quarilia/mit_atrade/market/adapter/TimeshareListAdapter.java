/*
 * Renders the buy and sell level rows: name, price and quantity. Each price is coloured against
 * prevClose. Text shrinks when the price or quantity is longer than five characters. A zero price
 * shows "--", and the quantity is passed through NumberUtil.formatNumber. prevClose starts at 0,
 * and while it is 0 every price gets the default colour. Views are recycled through
 * ListViewHolder, and all data binding runs inside a try block.
 */
package com.quarilia.mit_atrade.market.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.Map;

public class TimeshareListAdapter extends BaseListAdapter {
	// 简单日志
	private static final String TAG =Logger.getTag(TimeshareListAdapter.class);
	// 参考价
	private double prevClose;

	/**
	 * 买卖档位数据适配器
	 */
	public TimeshareListAdapter(Activity context, ArrayList list) {
		super(context, list);
	}

	/**
	 * 设置参考价
	 */
	public final void setPrevClose(String closePrice) {
		// Setting 0 here turns off the up and down colouring for every row.
		prevClose = NumberUtil.toDouble(closePrice);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewHolder holder;
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.timesharingkline_list_item, null);
			holder = new ListViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.txtName);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.txtPrice);
			holder.qtyText = (TextView) convertView
					.findViewById(R.id.txtAmount);

			// A value of 2 is Configuration.ORIENTATION_LANDSCAPE, which picks hitemheight.
			// Otherwise itemheight is used. Only the name view gets this minimum height.
			if (context.getResources().getConfiguration().orientation == 2) {// 横向
				holder.nameText.setMinimumHeight((int) context.getResources()
						.getDimension(R.dimen.hitemheight));
			} else {
				holder.nameText.setMinimumHeight((int) context.getResources()
						.getDimension(R.dimen.itemheight));
			}
			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder) convertView.getTag();
		}
		/**
		 * 三、买卖五档
		 */
		try {
			// Everything below sits in a try block, so anything that throws gets printed and
			// leaves the row half updated.
			if (list != null && list.size() > 0) {
				// 买卖价格
				if (((Map) list.get(position)).containsKey("PRICE")
						&& ((Map) list.get(position)).get("PRICE") != null) {
					// 5.1、五档买卖价格变化====>相对参考价变化
					// 5.1.1 当无参考价，或者报价含-，给默认色
					if (prevClose != 0
							&& !((Map) list.get(position)).get("PRICE")
									.toString().contains("-")) {
						// The price is parsed only after the checks above. With prevClose 3.20, a
						// PRICE of "3.25" is coloured up, "3.15" is coloured down and "3.20" gets
						// the default colour.
						double dbPrice = NumberUtil.toDouble(((Map) list
								.get(position)).get("PRICE").toString());
						//5.1.2 档位价格低于参考价
						if (prevClose > dbPrice) {
							holder.priceText.setTextColor(ResponseUtil.colorDown);
						//5.1.3 档位价格高于参考价
						} else if (prevClose < dbPrice) {
							holder.priceText.setTextColor(ResponseUtil.colorUp);
						} else {//5.1.4 档位价格等于参考价
							holder.priceText
									.setTextColor(ResponseUtil.colorDefault);
						}
					} else {
						// Reached when prevClose is 0 or the price text contains "-".
						holder.priceText.setTextColor(ResponseUtil.colorDefault);
					}
					// 5.2字体大小====>价格或数量长度超过5位时换用另一字号
					if (((Map) list.get(position)).get("PRICE").toString()
							.length() <= 5
							&& (((Map) list.get(position)).get("QTY") == null
									|| ((Map) list.get(position)).get("QTY")
											.toString().length() <= 5)) {
						// Both texts must be five characters or fewer, and a null QTY counts as
						// short. "12.34" keeps lesser_font_size, while "12.345" switches all three
						// views to little_font_size. pxToSp is used because setTextSize(float)
						// takes sp units.
						holder.nameText.setTextSize(ScreenUtil
								.pxToSp(context.getResources().getDimension(
										R.dimen.lesser_font_size)));
						holder.priceText.setTextSize(ScreenUtil
								.pxToSp(context.getResources().getDimension(
										R.dimen.lesser_font_size)));
						holder.qtyText.setTextSize(ScreenUtil
								.pxToSp(context.getResources().getDimension(
										R.dimen.lesser_font_size)));
					} else {
						holder.nameText.setTextSize(ScreenUtil
								.pxToSp(context.getResources().getDimension(
										R.dimen.little_font_size)));
						holder.priceText.setTextSize(ScreenUtil
								.pxToSp(context.getResources().getDimension(
										R.dimen.little_font_size)));
						holder.qtyText.setTextSize(ScreenUtil
								.pxToSp(context.getResources().getDimension(
										R.dimen.little_font_size)));
					}
					//5.3 显示买卖档位价格
					if (NumberUtil
							.toDouble(((Map) list.get(position)).get(
									"PRICE").toString()) == 0) {
						// Placeholder rows from KLineTaskRunner carry price "0", so they show "--"
						// here.
						holder.priceText.setText("--");
					} else {
						holder.priceText.setText(((Map) list.get(position))
								.get("PRICE").toString());
					}
				} else {//5.4 异常情况
					// A row with no PRICE, or a null one, logs the whole list and shows "--"
					// without changing the colour.
					Logger.info(TAG, "4.1、异常情况====>" + list);
					holder.priceText.setText("--");
				}
				// 买卖档位名称
				if (((Map) list.get(position)).containsKey("NAME")
						&& ((Map) list.get(position)).get("NAME") != null) {
					// The name is set only when present. Otherwise a recycled view keeps the text
					// of the row it last showed, and the same holds for the quantity below.
					holder.nameText.setText(((Map) list.get(position))
							.get("NAME").toString());
				}
				// 买卖档位数量
				if (((Map) list.get(position)).containsKey("QTY")
						&& ((Map) list.get(position)).get("QTY") != null) {
					// QTY is converted to text and formatted by NumberUtil.formatNumber with 1 as
					// its second argument.
					holder.qtyText.setText(NumberUtil
							.formatNumber(((Map) list.get(position))
									.get("QTY").toString(), 1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
