/*
 * Queries the position for context.wareId through NfxgApi.a1043. It copies the first DATAS row
 * into ConditionOrderFragment2: the row itself goes to wareData, and the row also feeds labels for
 * side, quantity, average price and price limits, the limit prices, current price and tick, the
 * held quantity as sequence, and the buy and sell maximums. A loading dialog covers the request
 * and is dismissed on any reply. An empty DATAS list changes nothing. A field missing from the row
 * leaves its label and value as they were, except sequence, which is always set.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 持仓查询
 */
final class QueryPositionTask extends AsyncTask {

    final ConditionOrderFragment2 context;

    QueryPositionTask(ConditionOrderFragment2 context) {
        super();
        this.context = context;
    }

    /**
     * The byte argument is ignored. This constructor only delegates to the single-argument one.
     */
    QueryPositionTask(ConditionOrderFragment2 context, byte ignored) {
        this(context);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        Map map = new HashMap();
        map.put("TRADEPWD", context.tradeDataProvider.getAlias());
        map.put("TRADERID", context.tradeDataProvider.getName());
        map.put("WAREID", context.wareId);
        return new NfxgApi().a1043(map);
    }


    @Override
    protected void onPostExecute(Object result) {
        Map map = (Map) result;
        super.onPostExecute(map);
        // The dialog and the refresh animation are cleared before the success check, so both end
        // even when the query fails.
        context.dismissLoadingDialog();
        context.listView.onRefreshComplete();
        Logger.debug(ConditionOrderFragment2.TAG, JsonFormatter.format(map.toString(), "  "));
        if (ResponseUtil.isSuccess(map)) {
            ArrayList orders = (ArrayList) map.get("DATAS");
            if (orders.size() > 0) {
                context.wareData = (Map) orders.get(0);
                context.resetInput();
                Map order = (Map) orders.get(0);
                // BUYORSAL "B" sets pendingCount to 1 and "S" sets it to 2. Any other value sets
                // it to 0 and shows the raw value in the label, so "X" gives 持仓: X.
                if (MapUtil.hasValue(order, "BUYORSAL")) {
                    if (((String) order.get("BUYORSAL")).equals("B")) {
                        this.context.pendingCount = 1;
                        this.context.buyOrSalLabel.setText("持仓: 买入");
                    } else if (((String) order.get("BUYORSAL")).equals("S")) {
                        this.context.pendingCount = 2;
                        this.context.buyOrSalLabel.setText("持仓: 卖出");
                    } else {
                        this.context.pendingCount = 0;
                        this.context.buyOrSalLabel.setText("持仓: " + order.get("BUYORSAL"));
                    }
                }
                if (MapUtil.hasValue(order, "NUM")) {
                    this.context.numLabel.setText("数量: " + order.get("NUM"));
                }
                if (MapUtil.hasValue(order, "AVGPRICE")) {
                    this.context.avgPriceLabel.setText("持仓均价: " + order.get("AVGPRICE"));
                }
                // DATAS[0]:LIMITDOWN: 跌停 ; NEWPRICE: 市价; LIMITUP: 涨停
                if (MapUtil.hasValue(order, "LIMITDOWN")) {
                    this.context.limitDownLabel.setText("跌停: " + order.get("LIMITDOWN"));
                    this.context.limitDownPrice = (String) order.get("LIMITDOWN");
                }
                // The current price is stored as defaultPrice.
                if (MapUtil.hasValue(order, "NEWPRICE")) {
                    this.context.newPriceLabel.setText("市价: " + order.get("NEWPRICE"));
                    this.context.defaultPrice = (String) order.get("NEWPRICE");
                }
                if (MapUtil.hasValue(order, "LIMITUP")) {
                    this.context.limitUpLabel.setText("涨停: " + order.get("LIMITUP"));
                    this.context.limitUpPrice = (String) order.get("LIMITUP");
                }
                // MINPRICE is kept as priceTick. A row without it keeps the previous tick.
                if (MapUtil.hasValue(order, "MINPRICE")) {
                    this.context.priceTick = (String) order.get("MINPRICE");
                }

                // "--" means no quantity, so sequence becomes 0. A missing NUM field gives 0 too,
                // through toInt.
                if ("--".equals(order.get("NUM"))) {
                    this.context.sequence = 0;
                } else {
                    // For example, NUM "300" gives sequence 300.
                    this.context.sequence = NumberUtil.toInt((String) order.get("NUM"));
                }
                // Unlike NUM, these use Integer.parseInt, which throws NumberFormatException for a
                // non-numeric value. A missing key keeps the previous maximum.
                if (MapUtil.hasValue(order, "MAXBQTY")) {
                    this.context.maxBuyQty = Integer.parseInt((String) order.get("MAXBQTY"));
                }
                if (MapUtil.hasValue(order, "MAXSQTY")) {
                    this.context.maxSellQty = Integer.parseInt((String) order.get("MAXSQTY"));
                }
                if (this.context.buyOrSell == "B") {
                    this.context.tradeEdit.setHint("可买" + this.context.maxBuyQty);
                } else if (this.context.buyOrSell == "S") {
                    this.context.tradeEdit.setHint("可卖" + this.context.maxSellQty);
                }
            }
        } else {
            // A failed reply leaves every label and price from the previous position as it was.
            this.context.dataHelper.handleError(null, this.context.context, map, true);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        context.showLoadingDialog();
    }
}
