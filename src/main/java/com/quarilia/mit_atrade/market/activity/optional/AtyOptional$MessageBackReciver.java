/*
 * Broadcast receiver that merges pushed quote updates into the shared AtyOptionalBase.marketData.
 * It then redraws the owning activity's price list with that activity's current sort state. It
 * acts only on the com.quarilia.message_ACTION action; any other intent is just logged.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.list.ListUtil;

import java.util.List;
import java.util.Map;

public class AtyOptional$MessageBackReciver extends BroadcastReceiver {
	final AtyOptional activity;

	protected AtyOptional$MessageBackReciver(AtyOptional activity) {
		super();
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.quarilia.message_ACTION")) {
			List<Map<String, Object>> message = (List<Map<String, Object>>) intent.getSerializableExtra("message");
			// Updates are dropped until an initial dataset has loaded, and an empty payload causes
			// no redraw.
			if (AtyOptionalBase.marketData != null && !ListUtil.isEmpty(message)) {
				AtyOptionalBase.marketData.updateQuotes(message);
				activity.priceListView.setData(AtyOptionalBase.marketData, activity.priceConfig);
			}
		} else {
			Logger.info(AtyOptionalBase.logTag3, "2、接受非正式数据=====>" + intent);
		}
	}
}
