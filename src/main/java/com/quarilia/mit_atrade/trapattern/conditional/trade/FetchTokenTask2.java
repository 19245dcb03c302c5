/*
 * First of two chained AsyncTasks for RevokeFragment: fetches a token with
 * CommonAdapter.queryMt1009 off the UI thread and, when the reply succeeds and holds TOKEN, starts
 * CancelOrderTask3 with that token.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;

import java.util.Map;

final class FetchTokenTask2 extends AsyncTask<Void, Integer, Map<String, Object>>
{
	final RevokeFragment owner;
	
	private FetchTokenTask2(RevokeFragment fragment)
	{
		owner = fragment;
	}
	
	/**
	 * Package-visible entry to the private constructor; the byte argument is not read.
	 */
	FetchTokenTask2(RevokeFragment fragment, byte unused)
	{
		this(fragment);
	}
	
	protected final Map<String, Object> doInBackground(Void... params)
	{
		return new CommonAdapter().queryMt1009();
	}
	
	
	protected final void onPostExecute(Map<String, Object> result)
	{
		super.onPostExecute(result);
			
		Logger.debug(RevokeFragment.TAG, JsonFormatter.format(result.toString(), "  "));
		
		// On success the progress dialog is left up, since CancelOrderTask3 dismisses it when it
		// finishes; on failure it is dismissed here after the error is handled.
		if (ResponseUtil.isSuccess(result) && result.containsKey("TOKEN"))
			(new CancelOrderTask3(owner, result.get("TOKEN").toString())).execute(new Void[0]);
		else
		{
			owner.dataHelper.handleError(null, owner.context, result, true);
			owner.dismissProgressDialog();
		}
	}
	
	protected final void onPreExecute()
	{
		super.onPreExecute();
		owner.showProgressDialog();
	}
}
