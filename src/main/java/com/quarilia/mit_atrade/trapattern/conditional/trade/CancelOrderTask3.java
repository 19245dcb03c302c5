/*
 * AsyncTask that sends the order rows picked in a RevokeFragment to NfxgApi.a1015 in one request
 * and then refreshes that fragment. onPreExecute shows the fragment's progress dialog,
 * doInBackground builds the request from owner.selected and the token passed in, and
 * onPostExecute, on the UI thread, dismisses the dialog, reports the outcome and reloads through
 * loadData4.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;

import java.util.HashMap;
import java.util.Map;

final class CancelOrderTask3 extends AsyncTask<Void, Integer, Map<String, Object>>
{
	
	final RevokeFragment owner;
	
	private String token;
	
	public CancelOrderTask3(RevokeFragment fragment, String paramString)
	{
		owner = fragment;
		token = paramString;
	}
	
	protected final Map<String, Object> doInBackground(Void... params)
	{
		Map<String, String> requestParam = new HashMap<String, String>();
		
		requestParam.put("TRADEPWD", owner.accountInfo.getAlias());
		
		requestParam.put("TRADERID", owner.accountInfo.getName());
		
		String v1 = "";
		
		String v2 = "";
		
		// WAREID and SERIALNO lists are built in step, so the n-th entries of both come from the
		// same row: rows (A,1) and (B,2) give "A,B" and "1,2".
		for (Map<String, String> item : owner.selected)
		{
			v1 = v1 + (String) item.get("WAREID") + ",";
			v2 = v2 + (String) item.get("SERIALNO") + ",";
		}
		
		// Strips the trailing comma that each loop pass leaves.
		v1 = v1.substring(0, v1.length() - 1);
		v2 = v2.substring(0, v2.length() - 1);
		
		requestParam.put("SERIALNO", v2);
		requestParam.put("WAREID", v1);
		requestParam.put("TOKEN", token);
			
		return new NfxgApi().a1015(requestParam);
	}
	
	protected final void onPostExecute(Map<String, Object> response)
	{
		super.onPostExecute(response);
		
		Logger.debug(RevokeFragment.TAG, JsonFormatter.format(response.toString(), "  "));

		owner.dismissProgressDialog();

		if (ResponseUtil.isSuccess(response))
		{
			// The selection is cleared only on success, so after a failed request the same rows
			// stay picked.
			owner.selected.clear();
			owner.showAlertDialog(RevokeFragment.getMessage(response, "撤单成功"));
		}
		else owner.dataHelper.handleError(null, owner.context, response, true);

		// The reload runs on both outcomes.
		owner.loadData4();
	}
	
	protected final void onPreExecute()
	{
		super.onPreExecute();
		owner.showProgressDialog();
	}
}
