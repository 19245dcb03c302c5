/*
 * Loads the revocable orders for RevokeFragment: doInBackground calls NfxgApi.a1002 with the
 * account name as TRADERID and alias as TRADEPWD. onPostExecute, on the main thread, replaces
 * items, rebuilds the adapter and resets the selection. It is executed through loadData4, which
 * makes a new instance once one has finished.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;
import android.os.Message;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.RevokeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class RevokeListTask extends AsyncTask {
    
    final RevokeFragment fragment;
    
    private RevokeListTask(RevokeFragment fragment) {
        super();
        
        this.fragment = fragment;
    }

    /**
     * The byte argument is not read; it only gives package code a constructor that delegates to
     * the private one.
     */
    RevokeListTask(RevokeFragment fragment, byte unused) {
        this(fragment);
    }
    
    @Override
    protected final Object doInBackground(Object[] params) {
        Map<String, String> paramsMap = new HashMap<String, String>();
            
        paramsMap.put("TRADERID", fragment.accountInfo.getName());
        paramsMap.put("TRADEPWD", fragment.accountInfo.getAlias());
        
        NfxgApi api = new NfxgApi();
        Map<String, Object> result = api.a1002(paramsMap);
        
        return result;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);

        Map<String, Object> map = (Map<String, Object>)result;

        Logger.debug(RevokeFragment.TAG, JsonFormatter.format(map.toString(), "  "));
        // Called before the success check, so the pull indicator stops on failure too.
        fragment.listView.onRefreshComplete();
        
        if (ResponseUtil.isSuccess(map)) {
            Logger.debug(RevokeFragment.TAG, map.toString());
            
            ArrayList<Map<String, String>> dataList = (ArrayList<Map<String, String>>) map.get("DATAS");
            
            fragment.items.clear();
            fragment.items.addAll(dataList);
            
            // A new adapter over the refreshed items replaces the old one instead of a notify
            // call.
            fragment.adapter = new RevokeAdapter(fragment.getActivity(), fragment.items, fragment.handler);
            fragment.listView.getRefreshableView().setAdapter(fragment.adapter);

            // Old selections refer to rows of the previous list, so they are dropped; the message
            // with arg1 -1 makes RevokeHandler only redraw the button, which then reads 确认撤单 and
            // is disabled.
            fragment.selected.clear();
            Message msg = fragment.handler.obtainMessage(0);
            msg.arg1 = -1;
            msg.sendToTarget();
            
        } else {
            fragment.dataHelper.handleError(null, fragment.context, map, true);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
