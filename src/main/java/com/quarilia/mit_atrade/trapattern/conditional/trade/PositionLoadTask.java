/*
 * Loads the position held in the current ware and fills ConditionOrderFragment's position labels,
 * stored prices and input hints from it. doInBackground sends the account name, alias and wareId
 * through NfxgApi.a1043. onPostExecute hides the loading indicator and the progress dialog, then
 * uses only the first DATAS entry. From that entry it sets side, the limit and last prices, the
 * price tick and maxSellQty. It enables submit only when a position exists, with loss and profit
 * hints whose ranges depend on side.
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
import java.util.List;
import java.util.Map;

final class PositionLoadTask extends AsyncTask<Void, Void, Map<String, Object>> {
    final ConditionOrderFragment owner;

    /**
     * Private; instances are built through the byte overload below, whose byte is ignored.
     */
    private PositionLoadTask(ConditionOrderFragment owner) {
        this.owner = owner;
    }

    PositionLoadTask(ConditionOrderFragment owner, byte b) {
        this(owner);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        ConditionOrderFragment.showLoading(owner);
    }

    @Override
    protected final Map<String, Object> doInBackground(Void... params) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("TRADEPWD", owner.account.getAlias());
        param.put("TRADERID", owner.account.getName());
        param.put("WAREID", owner.wareId);

        return new NfxgApi().a1043(param);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onPostExecute(Map<String, Object> result) {
        super.onPostExecute(result);

        ConditionOrderFragment.hideLoading(owner);
        owner.progressDialog.dismiss();

        Logger.debug(ConditionOrderFragment.TAG, JsonFormatter.format(result.toString(), "  "));
        if (ResponseUtil.isSuccess(result)) {
            List<Map<String, Object>> list = (ArrayList) result.get("DATAS");
            // An empty DATAS list leaves every label, field and hint as it was.
            if (list.size() > 0) {
                owner.holdingInfo = list.get(0);
                ConditionOrderFragment.clearInputs(owner);

                Map<String, Object> data = list.get(0);

                // side becomes 1 for "B", 2 for "S" and 0 for any other value, which is shown as
                // received; a missing BUYORSAL leaves side unchanged.
                if (MapUtil.hasValue(data, "BUYORSAL")) {
                    if (((String) data.get("BUYORSAL")).equals("B")) {
                        owner.side = 1;
                        owner.directionView.setText("持仓: 买入");
                    } else if (((String) data.get("BUYORSAL")).equals("S")) {
                        owner.side = 2;
                        owner.directionView.setText("持仓: 卖出");
                    } else {
                        owner.side = 0;
                        owner.directionView.setText("持仓: " + (String) data.get("BUYORSAL"));
                    }
                }
                if (MapUtil.hasValue(data, "NUM")) {
                    owner.quantityView.setText("数量: " + (String) data.get("NUM"));
                }
                if (MapUtil.hasValue(data, "AVGPRICE")) {
                    owner.avgPriceView.setText("持仓均价: " + (String) data.get("AVGPRICE"));
                }

                if (MapUtil.hasValue(data, "LIMITDOWN")) {
                    owner.lowerLimitView.setText("跌停: " + (String) data.get("LIMITDOWN"));
                    // Only present values overwrite limitDownPrice, newPrice and limitUpPrice, so
                    // earlier values survive a response that lacks them.
                    owner.limitDownPrice = (String) data.get("LIMITDOWN");
                }
                if (MapUtil.hasValue(data, "NEWPRICE")) {
                    owner.lastPriceView.setText("市价: " + (String) data.get("NEWPRICE"));
                    owner.newPrice = (String) data.get("NEWPRICE");
                }
                if (MapUtil.hasValue(data, "LIMITUP")) {
                    owner.upperLimitView.setText("涨停: " + (String) data.get("LIMITUP"));
                    owner.limitUpPrice = (String) data.get("LIMITUP");
                }
                // 获取最小单位
                if (MapUtil.hasValue(data, "MINPRICE")) {
                    owner.priceTick = (String) data.get("MINPRICE");
                }

                // A NUM of "--" means no position, so it counts as zero sellable quantity. A
                // missing NUM also counts as zero.
                if (!MapUtil.hasValue(data, "NUM") || ((String) data.get("NUM")).equals("--")) {
                    owner.maxSellQty = 0;
                }
                else {
                    // Otherwise NUM is parsed by NumberUtil.toInt; for example, "300" gives 300
                    // and enables submit, while "--" above gives 0 and disables it.
                    owner.maxSellQty = NumberUtil.toInt((String) data.get("NUM"));
                }
                if (owner.maxSellQty == 0) {
                    owner.submitButton.setEnabled(false);
                    owner.showToast("您当前没有该商品的持仓，不能进行止盈止损操作");
                } else {
                    owner.submitButton.setEnabled(true);

                    // For a buy position, the loss hint spans limit down to the last price and the
                    // profit hint spans the last price to limit up. For example, LIMITDOWN 9.0,
                    // NEWPRICE 10.0 and LIMITUP 11.0 give 9.0~10.0 and 10.0~11.0. A sell position
                    // swaps the two ranges, and side 0 leaves the hints unchanged.
                    if (owner.side == 1) {
                        owner.lossPriceEdit.setHint("介于" + (String) data.get("LIMITDOWN") + "~" + (String) data.get("NEWPRICE"));
                        owner.profitPriceEdit.setHint("介于" +(String) data.get("NEWPRICE") + "~" + (String) data.get("LIMITUP"));
                    } else if (owner.side == 2) {
                        owner.lossPriceEdit.setHint("介于" + (String) data.get("NEWPRICE") + "~" + (String) data.get("LIMITUP"));
                        owner.profitPriceEdit.setHint("介于"  + (String) data.get("LIMITDOWN") + "~" + (String) data.get("NEWPRICE"));
                    }
                }
            }
        } else {
            owner.dataHelper.handleError(null, owner.context, result, true);
        }
    }
}
