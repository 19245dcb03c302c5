/*
 * Requests a token on a background thread, then reads the fragment's current form and builds an
 * order map carrying that token. The reply is checked in stages, and a null, invalid, unsuccessful
 * or token-less reply ends in a toast or the error handler instead of an order. With a token, the
 * fragment's state picks one of three paths: limit-price mode queues an OrderListTask, position
 * type 1 calls submitOrder, and any other type queues an OrderModifyTask. The form is read when
 * the reply arrives, not when the task starts, so edits made while the request runs go into the
 * order.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

import java.util.HashMap;
import java.util.Map;

// Fetches a fresh order token, then submits the pending order with it.
final class TokenOrderTask extends AsyncTask {
    /**
     * Fragment that supplies the session, the form inputs and the feedback helpers; onPostExecute
     * also stores the token on it.
     */
    final OtcOpenClosePositionFragment owner;

    private TokenOrderTask(OtcOpenClosePositionFragment otcopenclosepositionfragment) {
        super();
        owner = otcopenclosepositionfragment;
    }

    TokenOrderTask(OtcOpenClosePositionFragment otcopenclosepositionfragment, byte b) {
        this(otcopenclosepositionfragment);
    }

    /**
     * Each call builds a new CommonAdapter. If queryMt1009 throws, the trace is printed and the
     * empty HashMap is returned instead of null.
     */
    private static Map requestToken() {
        CommonAdapter commonadapter = new CommonAdapter();
        Map obj = new HashMap();
        try {
            obj = commonadapter.queryMt1009();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return obj;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // Takes nothing from the execute arguments.
        return requestToken();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Map map = (Map) obj;
        // A null reply skips every branch and gets the failure toast at the end.
        if (map != null) {
            if (ResponseUtil.isValid(map)) {
                if (ResponseUtil.isSuccess(map)) {
                    // The token is saved on the fragment and copied into whichever order map is
                    // built below.
                    if (map.containsKey("TOKEN") && map.get("TOKEN") != null) {
                        owner.token = map.get("TOKEN").toString();
                        // Limit-price path: PRICE is the typed price only while the price field is
                        // enabled, otherwise "0". DOWNPRICE and UPPRICE carry the loss and gain
                        // inputs only when their boxes are checked, otherwise "0".
                        if (owner.isLimitPrice) {
                            Map map1 = new HashMap();
                            // Trader and customer fields come from the session's code, name,
                            // alias, label and detail.
                            PatternInfo patterninfo = owner.positionLoader.getSession();
                            map1.put("TRADERID", patterninfo.code);
                            map1.put("TRADERNO", patterninfo.getName());
                            map1.put("TRADEPWD", patterninfo.getAlias());
                            map1.put("CUSTID", patterninfo.label);
                            map1.put("SCUSTID", patterninfo.detail);
                            if (owner.buyRadio.isChecked()) {
                                map1.put("BUYORSAL", "B");
                            } else {
                                map1.put("BUYORSAL", "S");
                            }
                            // WAREID is taken from the selected ware, so a ware must be selected
                            // before this task runs.
                            map1.put("WAREID", owner.selectedWare.get("WARENO"));
                            if( owner.priceInput.isEnabled()){
                                map1.put("PRICE", owner.priceInput.getText().toString());
                            }else{
                                map1.put("PRICE", "0");
                            }
                            map1.put("NUM", owner.numInput.getText().toString());
                            map1.put("TOKEN", owner.token);
                            if(owner.lossCheck.isChecked()){
                                map1.put("DOWNPRICE", owner.lossPriceInput.getText().toString());
                            }else{
                                map1.put("DOWNPRICE", "0");
                            }
                            if(owner.gainCheck.isChecked()){
                                map1.put("UPPRICE", owner.gainPriceInput.getText().toString());
                            }else{
                                map1.put("UPPRICE", "0");
                            }
                            OtcTradeRequester required = owner.positionLoader;
                            // The order is queued on the requester's shared executor instead of
                            // running on this thread.
                            OtcTradeRequester.executor.execute(new OrderListTask(required, map1));
                        } else if (owner.positionType == 1) {
                            Map map1 = new HashMap();
                            PatternInfo patterninfo = owner.positionLoader.getSession();
                            map1.put("TRADERID", patterninfo.code);
                            map1.put("TRADERNO", patterninfo.getName());
                            map1.put("TRADEPWD", patterninfo.getAlias());
                            map1.put("CUSTID", patterninfo.label);
                            map1.put("SCUSTID", patterninfo.detail);
                            if (owner.buyRadio.isChecked()) {
                                map1.put("BUYORSAL", "B");
                            } else {
                                map1.put("BUYORSAL", "S");
                            }
                            map1.put("WAREID", owner.selectedWare.get("WARENO"));
                            if(owner.priceInput.isEnabled()){
                                map1.put("PRICE", owner.priceInput.getText().toString());
                            } else if (owner.buyRadio.isChecked()) {
                                map1.put("PRICE", owner.lastPriceText);
                            } else {
                                map1.put("PRICE", owner.lastPriceText);
                            }
                            map1.put("NUM", owner.numInput.getText().toString());
                            // DIFPOINT carries the max-diff input only when its box is checked,
                            // otherwise "0".
                            if(owner.maxDiffCheck.isChecked()){
                                map1.put("DIFPOINT", owner.maxDiffInput.getText().toString());
                            }else{
                                map1.put("DIFPOINT", "0");
                            }
                            map1.put("TOKEN", owner.token);
                            owner.positionLoader.submitOrder(map1);
                        } else {
                            Map map1 = new HashMap();
                            PatternInfo patterninfo = owner.positionLoader.getSession();
                            map1.put("TRADERID", patterninfo.code);
                            map1.put("TRADERNO", patterninfo.getName());
                            map1.put("TRADEPWD", patterninfo.getAlias());
                            map1.put("CUSTID", patterninfo.label);
                            map1.put("SCUSTID", patterninfo.detail);
                            if (owner.buyRadio.isChecked()) {
                                map1.put("BUYORSAL", "B");
                            } else {
                                map1.put("BUYORSAL", "S");
                            }
                            map1.put("WAREID", owner.selectedWare.get("WARENO"));
                            if(owner.priceInput.isEnabled()){
                                map1.put("PRICE", owner.priceInput.getText().toString());
                            } else if (owner.buyRadio.isChecked()) {
                                map1.put("PRICE", owner.lastPriceText);
                            } else {
                                map1.put("PRICE", owner.lastPriceText);
                            }
                            map1.put("NUM", owner.numInput.getText().toString());
                            if(owner.maxDiffCheck.isChecked()){
                                map1.put("DIFPOINT", owner.maxDiffInput.getText().toString());
                            }else{
                                map1.put("DIFPOINT", "0");
                            }
                            map1.put("TOKEN", owner.token);
                            OtcTradeRequester required = owner.positionLoader;
                            OtcTradeRequester.executor.execute(new OrderModifyTask(required, map1));
                        }
                    } else {
                        // A successful reply without a TOKEN value ends here; the toast appends
                        // the whole reply map.
                        owner.showToast((new StringBuilder("获取TOKEN失败")).append(map).toString());
                    }
                } else {
                    // A valid but unsuccessful reply goes to the fragment's error handler together
                    // with the hosting activity.
                    owner.dataHelper.handleError(null, owner.getActivity(), map,
                            true);
                }
            } else {
                // An invalid reply gets its own toast text, separate from the null and
                // missing-token cases.
                owner.showToast((new StringBuilder("获取TOKEN发生异常")).append(map).toString());
            }
        } else {
            owner.showToast((new StringBuilder("获取TOKEN失败")).append(map).toString());
        }
        super.onPostExecute(obj);
    }
}
