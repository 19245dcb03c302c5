/*
 * Fetches a login token off the main thread and, on success, submits an order built from the
 * fragment's inputs. doInBackground calls queryMt1009, and any exception there leaves an empty
 * map. onPostExecute treats that empty map like a missing TOKEN and shows an error message. The
 * order parameters join the token with the JQ pattern's name and alias, the selected ware, price,
 * quantity, open/flat flag and direction, and go to SubmitOrderTask on TradeHelper's executor. The
 * progress dialog is dismissed on both paths.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

import java.util.HashMap;
import java.util.Map;

final class TokenTask extends AsyncTask<Object, Object, Object> {
    final TradeFragment owner;

    TokenTask(TradeFragment owner) {
        this.owner = owner;
    }

    private static Map loadLoginParams()
    {
        Map tokenMap = new HashMap();
        try {
            CommonAdapter commonAdapter = new CommonAdapter();
            tokenMap = commonAdapter.queryMt1009();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tokenMap;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return loadLoginParams();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Map map = (Map)result;
        if (map != null && map.size() > 0 && map.containsKey("TOKEN")) {
            PatternInfo pi = ATradeApp.appConfig.getPatternInfo(TradeType.JQ);
            Map params = new HashMap();
            params.put("TOKEN", map.get("TOKEN").toString());
            params.put("TRADERID", pi.getName());
            params.put("TRADEPWD", pi.getAlias());
            params.put("WAREID", owner.selectedWare.get("WAREID"));
            // A non-limit order sends PRICE 0; only a limit order reads the price field.
            if (owner.limitPrice) {
                params.put("PRICE",
                        owner.priceInput.getText().toString());
            } else {
                params.put("PRICE", "0");
            }
            params.put("NUM", owner.numInput.getText().toString());
            params.put("OPENFLAT", owner.openFlat);
            // Direction 0 maps to B; any other value maps to S.
            params.put("BUYORSAL", owner.direction == 0 ? "B" : "S");

            TradeHelper.executor.execute(new SubmitOrderTask(owner.tradeHelper, params));
        } else {
            owner.showMessage("网络错误！");
        }
        owner.progressDialog.dismiss();
        super.onPostExecute(result);
    }
}
