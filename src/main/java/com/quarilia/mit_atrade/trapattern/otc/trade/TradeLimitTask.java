/*
 * Fetches one ware's trading limits in the background and copies them into the fragment's limit
 * fields on the main thread. Those fields then set the available-quantity text and decide whether
 * the quantity input is enabled, according to the position type and the buy/sell choice. After
 * that, a ware query starts through the position loader. A field is written only when the reply
 * holds a numeric value for it, so missing keys keep the fragment's earlier values. An exception
 * while handling the reply is printed, and any fields or views already updated stay as they are.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.trapattern.otc.OtcTradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class TradeLimitTask extends AsyncTask {
    /**
     * Fragment whose session supplies the credentials and whose limit fields and quantity views
     * this task updates.
     */
    final OtcOpenClosePositionFragment owner;

    private TradeLimitTask(OtcOpenClosePositionFragment otcopenclosepositionfragment) {
        super();
        owner = otcopenclosepositionfragment;
    }

    /**
     * Package-visible entry point; it delegates to the private constructor.
     */
    TradeLimitTask(OtcOpenClosePositionFragment otcopenclosepositionfragment, byte b) {
        this(otcopenclosepositionfragment);
    }

    /**
     * Sends the session credentials and the ware id in as[0] to queryTradeLimit on a new
     * OtcTradeApi. On an exception the trace is printed and the empty HashMap is returned.
     */
    private Map queryWareLimits(String as[]) {
        OtcTradeApi otc = new OtcTradeApi();
        Map map = new HashMap();
        Map map1 = new HashMap();
        map1.put("TRADERID", owner.positionLoader.getSession().code);
        map1.put("TRADERNO", owner.positionLoader.getSession().getName());
        map1.put("TRADEPWD", owner.positionLoader.getSession().getAlias());
        map1.put("WAREID", as[0]);
        try {
            map = otc.queryTradeLimit(map1);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return map;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // The first execute argument must be the ware id as a String; any other type fails the
        // cast.
        return queryWareLimits(new String[]{(String) aobj[0]});
    }

    @Override
    protected final void onPostExecute(Object obj) {
        try {
            Map map = (Map) obj;
            if (map != null
                    && ResponseUtil.isValid(map)) {
                if (ResponseUtil.isSuccess(map)) {
                    // Only the first DATAS row is read. If DATAS is absent or empty this throws,
                    // and the catch below ends handling before any field changes.
                    Map map1 = (Map) ((ArrayList) map.get("DATAS")).get(0);
                    // Each limit is copied only when its key has a value that NumberUtil accepts
                    // as a number.
                    if (MapUtil.hasValue(map1, "MINTRADE")
                            && NumberUtil.isNumber(map1.get("MINTRADE").toString())) {
                        owner.tradeUnit = NumberUtil.toInt(String.valueOf(map1.get("MINTRADE")));
                    }

                    if (MapUtil.hasValue(map1, "MINPRICE")
                            && NumberUtil.isNumber(map1.get("MINPRICE").toString())) {
                        owner.priceTick = NumberUtil.toDouble(String.valueOf(map1.get("MINPRICE")));
                    }

                    if (MapUtil.hasValue(map1, "MAXSQTY")
                            && NumberUtil.isNumber(map1.get("MAXSQTY").toString())) {
                        owner.maxSellNum = NumberUtil.toInt(String.valueOf(map1.get("MAXSQTY")));
                    }

                       if (MapUtil.hasValue(map1, "MAXBQTY")
                            && NumberUtil.isNumber(map1.get("MAXBQTY").toString())) {
                        owner.maxBuyNum = NumberUtil.toInt(String.valueOf(map1.get("MAXBQTY")));
                    }

                    if (MapUtil.hasValue(map1, "ONCENUM")
                            && NumberUtil.isNumber(map1.get("ONCENUM").toString())) {
                        owner.maxOrderNum = NumberUtil.toInt(String.valueOf(map1.get("ONCENUM")));
                    }

                    if (MapUtil.hasValue(map1, "STRANSNUM")
                            && NumberUtil.isNumber(map1.get("STRANSNUM").toString())) {
                        owner.sellHoldNum = NumberUtil.toInt(String.valueOf(map1.get("STRANSNUM")));
                    }

                    if (MapUtil.hasValue(map1, "BTRANSNUM")
                            && NumberUtil.isNumber(map1.get("BTRANSNUM").toString())) {
                          owner.buyHoldNum = NumberUtil.toInt(String.valueOf(map1.get("BTRANSNUM")));
                    }


                    // Position type 0: the text shows the maximum buy or sell quantity for the
                    // checked side. A maximum of 0 disables the quantity input and greys it; for
                    // example, maxBuyNum 0 with buy checked disables the input.
                    if (owner.positionType == 0) {
                           if (owner.buyRadio.isChecked()) {
                            owner.maxAvailableText.setText(owner.getResources().getString(R.string.otc_can_buy_num)+
                                    NumberUtil.format(""+owner.maxBuyNum,2));
                            if (owner.maxBuyNum == 0) {
                                owner.numInput.setEnabled(false);
                                owner.numInput.setBackgroundColor(owner.getResources().getColor(R.color.gray));
                            } else {
                                owner.numInput.setEnabled(true);
                                owner.numInput.setBackgroundColor(owner.getResources().getColor(R.color.white));
                            }
                        } else {
                            owner.maxAvailableText.setText(owner.getResources().getString(R.string.otc_can_sell_num)+
                                    NumberUtil.format(""+owner.maxSellNum,2));
                            if (owner.maxSellNum == 0) {
                                owner.numInput.setEnabled(false);
                                owner.numInput.setBackgroundColor(owner.getResources().getColor(R.color.gray));
                            } else {
                                owner.numInput.setEnabled(true);
                                owner.numInput.setBackgroundColor(owner.getResources().getColor(R.color.white));
                            }
                        }
                    } else {
                        // Any other position type: buy shows buyHoldNum (from BTRANSNUM) and sell
                        // shows sellHoldNum (from STRANSNUM), with the same zero rule for the
                        // input.
                        if (owner.buyRadio.isChecked()) {
                            owner.maxAvailableText.setText("卖持仓量：" +
                                    NumberUtil.format(""+owner.buyHoldNum,2));
                            if(owner.buyHoldNum == 0){
                                owner.numInput.setEnabled(false);
                                owner.numInput.setBackgroundColor(owner.getResources().getColor(R.color.gray));
                            }else{
                                owner.numInput.setEnabled(true);
                                owner.numInput.setBackgroundColor(owner.getResources().getColor(R.color.white));
                            }
                        } else {
                            owner.maxAvailableText.setText("买持仓量：" +
                                    NumberUtil.format(""+owner.sellHoldNum,2));
                            if(owner.sellHoldNum == 0){
                                owner.numInput.setEnabled(false);
                                owner.numInput.setBackgroundColor(owner.getResources().getColor(R.color.gray));
                            }else{
                                owner.numInput.setEnabled(true);
                                owner.numInput.setBackgroundColor(owner.getResources().getColor(R.color.white));
                            }
                        }
                    }
                    // The ware query runs only after a successful reply, and it needs selectedWare
                    // to be set.
                    owner.positionLoader.queryWare(((String) owner.selectedWare.get("WARENO")).toString());
                } else {
                    // An unsuccessful reply goes to the error handler, while a null or invalid
                    // reply leaves everything unchanged.
                    owner.dataHelper.handleError(null, owner.getActivity(), map,
                            true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
