/*
 * Loads package entries for MyComboFragment through NfxgApi.a1040, using the alias and name from
 * owner.service. On success it replaces the contents of owner.comboList and notifies comboAdapter
 * so the list redraws. Any other response goes to owner.dataHelper.handleError.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class QueryComboDetailTask extends
		AsyncTask<Void, Void, Object> {
	final MyComboFragment owner;

	private QueryComboDetailTask(MyComboFragment owner) {
		this.owner = owner;
	}

	QueryComboDetailTask(MyComboFragment owner, byte b) {
		this(owner);
	}

	@Override
	protected final Object doInBackground(Void... params) {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put("TRADEPWD", owner.service.getAlias());
		options.put("TRADERID", owner.service.getName());
		return new NfxgApi().a1040(options);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		Map<String, Object> toastMessages = (Map<String, Object>) result;
		super.onPostExecute(toastMessages);

		Logger.debug(MyComboFragment.TAG, "GetComboDetailTask"
				+ JsonFormatter.format(toastMessages.toString(),
						"  "));

		if (ResponseUtil.isSuccess(toastMessages)) {
			// The cast to ArrayList is unchecked. If DATAS is absent, addAll(null) below throws
			// after the clear, which leaves the list empty and the adapter not notified.
			ArrayList<Object> datas = (ArrayList<Object>) toastMessages
					.get("DATAS");

			// The list is refilled in place because comboAdapter holds this exact list.
			// notifyDataSetChanged must follow, and it runs here on the UI thread.
			owner.comboList.clear();
			owner.comboList.addAll(datas);
			owner.comboAdapter.notifyDataSetChanged();
		} else {
			owner.dataHelper.handleError(null, owner.context, toastMessages, true);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
