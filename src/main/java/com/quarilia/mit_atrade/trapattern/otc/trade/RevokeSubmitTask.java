/*
 * Sends the cancellation of all selected orders and reports the outcome. onPreExecute shows the
 * shared progress dialog, and doInBackground packs the selected strings into four comma-joined
 * request fields for OtcTradeApi.revokeOrders. onPostExecute dismisses the dialog, then either
 * hands a failure to dataHelper or clears the selection, resets the submit button, reloads the
 * list and shows a result dialog.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;
import android.os.Message;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;
import com.quarilia.mit_atrade.trapattern.otc.OtcTradeApi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class RevokeSubmitTask extends AsyncTask<Object, Void, Object> {
    final OtcRevokeFragment owner;

    RevokeSubmitTask(OtcRevokeFragment fragment) {
        owner = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Map<String, Object> reqDatas = new HashMap<String, Object>();

        reqDatas.put("TRADERID", owner.account.code);
        reqDatas.put("TRADERNO", owner.account.getName());
        reqDatas.put("TRADEPWD", owner.account.getAlias());

        String[] orderInfo;
        StringBuilder buyOrSalBuilder = new StringBuilder("");
        StringBuilder wareIdBuilder = new StringBuilder("");
        StringBuilder fDateBuilder = new StringBuilder("");
        StringBuilder serialNoBuilder = new StringBuilder("");

        // Each entry is split on commas, and fields 0 to 3 go to BUYORSAL, WAREID, FDATE and
        // SERIALNO. The set's iteration order is arbitrary, but one pass feeds all four builders,
        // so position n in every field belongs to the same entry. For example, "B,W1,D1,S1" and
        // "S,W2,D2,S2" give BUYORSAL "B,S" and WAREID "W1,W2".
        for (Iterator<String> it = owner.selectedOrders.iterator(); it.hasNext(); ) {
            orderInfo = it.next().split(",");
            buyOrSalBuilder.append(orderInfo[0] + ",");
            wareIdBuilder.append(orderInfo[1] + ",");
            fDateBuilder.append(orderInfo[2] + ",");
            serialNoBuilder.append(orderInfo[3] + ",");
        }

        String buyOrSal = buyOrSalBuilder.toString();
        String wareId = wareIdBuilder.toString();
        String fDate = fDateBuilder.toString();
        String serialNo = serialNoBuilder.toString();

        // Every field ends with a trailing comma, which substring drops. This relies on at least
        // one selected entry, and the submit button is enabled only while the selection is
        // non-empty.
        reqDatas.put("BUYORSAL", buyOrSal.substring(0, buyOrSal.length() - 1));
        reqDatas.put("WAREID", wareId.substring(0, wareId.length() - 1));
        reqDatas.put("FDATE", fDate.substring(0, fDate.length() - 1));
        reqDatas.put("SERIALNO", serialNo.substring(0, serialNo.length() - 1));

        return new OtcTradeApi().revokeOrders(reqDatas);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Map<String, Object> resMap = (Map<String, Object>) result;
        super.onPostExecute(resMap);

        Logger.debug(OtcRevokeFragment.TAG, JsonFormatter.format(resMap.toString(), "  "));
        if (owner.loadingDialog7.isShowing()) {
            owner.loadingDialog7.dismiss();
        }
        if (!ResponseUtil.isSuccess(resMap)) {
            owner.dataHelper.handleError(null, owner.context, resMap, true);
        } else {
            // After success the selection is emptied, and a what 0x00 message with arg1 -1 makes
            // SelectionHandler only refresh the button, which returns it to its disabled text. The
            // list is then reloaded from the current pageNo.
            owner.selectedOrders.clear();
            Message msg = owner.selectionHandler.obtainMessage(0x00);
            msg.arg1 = -1;
            msg.sendToTarget();
            owner.loadList();

            String rst = OtcRevokeFragment.getMessage(resMap, "撤单成功");

            // The result dialog builder is created on first use and reused for later results.
            if (owner.resultDialog == null) {
                owner.resultDialog = new CommonDialogBuilder
                        (owner.getActivity());
            }

            owner.resultDialog
                    .setTitle("确认")
                    .setMessage(rst)
                    .setPositiveButton("确定", new DismissDialogListener(owner));

            owner.resultDialog.create(false).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Checking isShowing first means a dialog already on screen is not shown a second time.
        if (!owner.loadingDialog7.isShowing()) {
            owner.loadingDialog7.show();
        }
    }

}
