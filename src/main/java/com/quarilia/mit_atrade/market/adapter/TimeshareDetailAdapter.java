/*
 * Renders tick detail rows showing time, price and count. Each price is coloured against
 * prevClose: up, down or neutral. A row whose NEWPRICE converts to 0 shows dashes in every field.
 * Views are recycled through DetailViewHolder, with a minimum row height chosen by orientation. In
 * OTC mode the count column is hidden.
 */
package com.quarilia.mit_atrade.market.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.list.ListUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.trapattern.TradeType;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分时明细表数据适配器
 * 
 */
public final class TimeshareDetailAdapter extends BaseListAdapter {
	private double prevClose;

	public TimeshareDetailAdapter(Activity context, ArrayList list,
			String prevClose) {
		super(context, list);
		this.prevClose = NumberUtil.toDouble(prevClose);
	}

	public final void setPrevClose(String prevClose) {
		this.prevClose = NumberUtil.toDouble(prevClose);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DetailViewHolder holder;
		// Inflates and looks up the views only for a new row. A recycled row takes its holder from
		// the tag.
		if (convertView == null) {
			holder = new DetailViewHolder(); 
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.timesharingkline_tab2_item, null);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.txtvKDetailTime);// 时间
			holder.priceText = (TextView) convertView
					.findViewById(R.id.txtvKDetailPri);// 价格
			holder.numText = (TextView) convertView
					.findViewById(R.id.txtvKDetailNum);// 笔数

			// A value of 2 is Configuration.ORIENTATION_LANDSCAPE, which selects the landscape row
			// height.
			if (context.getResources().getConfiguration().orientation == 2) {// 横向
				holder.timeText.setMinimumHeight((int) context.getResources()
						.getDimension(R.dimen.mxhtemheight));
			} else {
				holder.timeText.setMinimumHeight((int) context.getResources()
						.getDimension(R.dimen.mxitemheight));
			}
			// This runs only when a view is created, so a recycled view keeps the count-column
			// visibility it was given then.
			if (TradeType.OTC.equals(ATradeApp.tradePattern)) {
				holder.numText.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (DetailViewHolder) convertView.getTag();
		}
		if (!ListUtil.isEmpty(list)) {
			// Example: prevClose 10.5 and NEWPRICE "10.8" give a difference of 0.3, so the price
			// is coloured up. "10.5" gives 0, so it is neutral. A non-numeric price is neutral.
			if (NumberUtil.isNumber((String) ((Map) list.get(position))
					.get("NEWPRICE"))) {
				double compute = NumberUtil.toDouble((String) ((Map) list
						.get(position)).get("NEWPRICE")) - this.prevClose;
				if (compute > 0)
					holder.priceText.setTextColor(ResponseUtil.colorUp);
				else if (compute < 0)
					holder.priceText.setTextColor(ResponseUtil.colorDown);
				else {
					holder.priceText.setTextColor(ResponseUtil.colorNeutral);
				}
			} else {
				holder.priceText.setTextColor(ResponseUtil.colorNeutral);
			}
			// This is a separate test from the colour test, so a zero-price row is coloured first
			// and then shown as "--:--:--", "--", "--".
			if (NumberUtil.toDouble((String) ((Map) list.get(position))
					.get("NEWPRICE")) == 0) {
				holder.timeText.setText("--:--:--");
				holder.priceText.setText("--");
				holder.numText.setText("--");
			} else {
				// Values are cast to CharSequence as stored, so the map must hold text for these
				// keys.
				holder.timeText.setText((CharSequence) ((Map) list
						.get(position)).get("HQTIME"));
				holder.priceText.setText((CharSequence) ((Map) list
						.get(position)).get("NEWPRICE"));
				holder.numText.setText((CharSequence) ((Map) list
						.get(position)).get("NOWNUM"));
			}

		}
		return convertView;
	}
}
