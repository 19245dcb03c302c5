/*
 * First step of a withdrawal. It requests a token in the background and, when a successful reply
 * carries TOKEN, starts WithdrawTask with it; any other outcome goes to dataHelper and closes the
 * progress dialog.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.Map;

final class TokenTask extends AsyncTask<Void, Void, Map> {
	final TradeFundsGainFragment owner;

	TokenTask(TradeFundsGainFragment owner) {
		this.owner = owner;
	}

	// 获取Token
	@Override
	final protected Map doInBackground(Void[] params) {
		CommonAdapter api = new CommonAdapter();
		return api.queryMt1009();
	}

	@Override
	protected final void onPostExecute(Map map) {
		super.onPostExecute(map);

		Logger.debug(TradeFundsGainFragment.TAG, JsonFormatter.format(map.toString(), "  "));

		// 请求
		if (ResponseUtil.isSuccess(map)) {
			// A successful reply without TOKEN is handled like a failure, because the withdrawal
			// request needs the token.
			if (!map.containsKey("TOKEN")) {

				owner.dataHelper.handleError(null, owner.context, map, true);
				if (owner.loadingDialog.isShowing()) {
					owner.loadingDialog.dismiss();
				}
			} else {
				// 获取
				new WithdrawTask(owner, map.get("TOKEN").toString()).execute();
			}
		} else {
			owner.dataHelper.handleError(null, owner.context, map, true);
			if (owner.loadingDialog.isShowing()) {
				owner.loadingDialog.dismiss();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		// The dialog stays open on the success path until WithdrawTask dismisses it once its own
		// reply arrives.
		if (!owner.loadingDialog.isShowing()) {
			owner.loadingDialog.show();
		}
	}
}
