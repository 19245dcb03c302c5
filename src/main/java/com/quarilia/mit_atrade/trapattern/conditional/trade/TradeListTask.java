/*
 * Loads the list for TradeOwnFragment: doInBackground sends the fragment account's name as
 * TRADERID and alias as TRADEPWD to NfxgApi.h1007. onPostExecute, on the main thread, ends the
 * pull-to-refresh state and copies the DATAS rows into fragment.dataList. The adapter is notified
 * rather than replaced.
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

final class TradeListTask extends AsyncTask{
    
    final TradeOwnFragment fragment;
    
    private TradeListTask(TradeOwnFragment fragment) {
        super();
        
        this.fragment = fragment;
    }

    /**
     * The byte argument is not read; this constructor only delegates to the private one.
     */
    TradeListTask(TradeOwnFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        
        paramsMap.put("TRADERID", fragment.account.getName());
        paramsMap.put("TRADEPWD", fragment.account.getAlias());
        
        NfxgApi api = new NfxgApi();
        return api.h1007(paramsMap);
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>)result;

        Logger.debug(TradeOwnFragment.TAG, JsonFormatter.format(map.toString(), "  "));
        // Runs before the success check, so the refresh indicator stops on failure as well.
        fragment.listView.onRefreshComplete();
        
        if (ResponseUtil.isSuccess(map)) {
            Logger.debug(TradeOwnFragment.TAG, map.toString());
            
            @SuppressWarnings("unchecked")
            ArrayList<Map<String, String>> dataList = (ArrayList<Map<String, String>>) map.get("DATAS");
            
            // Clearing and refilling keeps the same list object, so an empty DATAS leaves an empty
            // list behind.
            fragment.dataList.clear();
            fragment.dataList.addAll(dataList);
            
            fragment.adapter.notifyDataSetChanged();
            
        } else {
            // On failure the response goes to dataHelper and the old rows stay.
            fragment.dataHelper.handleError(null, fragment.context, map, true);
        }
    }
    
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
