/*
 * AsyncTask that loads quotes for the saved favourite codes and rebuilds the edit screen's list
 * from them. doInBackground runs MarketAction.queryTicks off the UI thread. onPostExecute runs on
 * the UI thread and does the rest: it pairs codes with names from the DATAS payload, builds the
 * adapter, saves the new code order if it differs from the stored one, records the codes that
 * disappeared in deletedCodes, and binds the adapter to dragList. onLoadFinished is called at the
 * end whether the response succeeded, failed or threw.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.market.MarketPriceData;
import com.quarilia.mit_atrade.market.MarketAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求行情数据
 */
final class OptionalQuoteLoader extends AsyncTask {
    final AtyEditOptional activity;

    private OptionalQuoteLoader(AtyEditOptional optional) {
        activity = optional;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    OptionalQuoteLoader(AtyEditOptional optional, byte marker) {
        this(optional);
    }

    /**
     * Returns an empty HashMap when nothing is stored, the stored value is blank or the query
     * throws, so onPostExecute always receives a map.
     */
    private Map fetchOptionalQuotes() {
        HashMap hashMap1 = new HashMap();
        HashMap hashMap2 = new HashMap();
        MarketAction marketAction = new MarketAction();
        try {
            String s = activity.editAdapter.getStoredValue();
            if (s != null && !s.trim().equals("")) {
                hashMap2.put("SUBMARKET", activity.getResources().getString(R.string.quotation_sub_market));
                hashMap2.put("WARES", s.trim());
                hashMap1 = (HashMap) marketAction.queryTicks(hashMap2);
            } else {
                Logger.warn("ActiyEditOptional", (new StringBuilder("1\u3001=====>\u6ca1\u6709\u81ea\u9009\u54c1\u79cd")).append(hashMap1).toString());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Logger.warn("ActiyEditOptional", (new StringBuilder("\u83b7\u53d6\u81ea\u9009\u884c\u60c5\u53d1\u751f\u9519\u8bef - 1")).append(exception.getMessage()).toString());
        }
        return hashMap1;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return fetchOptionalQuotes();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        Map map = (Map) result;
        if (ResponseUtil.isSuccess(map)) {
            try {
                MarketPriceData priceData = new MarketPriceData((ArrayList) map.get("DATAS"));
                // Both lists are reset first, so a DATAS payload without an original list leaves
                // them empty rather than holding entries from an earlier load.
                activity.selectedList = new ArrayList();
                activity.originalList = new ArrayList();
                if (priceData.getOriginalList() != null) {
                    activity.originalList = priceData.getOriginalList();
                    activity.selectedList = priceData.getSelectedList();
                }
                activity.optionalList = new ArrayList();
                // Codes and names are paired by index, with selectedList[i] as the code and
                // originalList[i] as its name: codes [A,B] with names [Alpha,Beta] give items
                // A/Alpha and B/Beta. Only codes that have a matching name are added to
                // optionalList.
                for (int i = 0; i < activity.selectedList.size(); i++) {
                    EditOptionalItem item = new EditOptionalItem(activity, (byte) 0);
                    item.code = (String) activity.selectedList.get(i);
                    if (i < activity.originalList.size()) {
                        item.name = (String) activity.originalList.get(i);
                        activity.optionalList.add(item);
                    } else {
                        item.name = "No albums listed";
                    }
                }
                activity.optionalAdapter = new EditOptionalAdapter(activity, activity.optionalList);
                // items is what AtyEditOptional.itemsOf returns for the new adapter, and s1 is the
                // code list saved before this load, split on commas.
                String[] items = AtyEditOptional.itemsOf(activity.optionalAdapter);
                String s1 = activity.editAdapter.getStoredValue();
                String[] as1;
                if (s1 == null) {
                    as1 = null;
                } else {
                    as1 = s1.split(",");
                }
                // Saving and the rebuild of deletedCodes happen only when the stored array differs
                // from items.
                if (!activity.editAdapter.equalsStoredArray(items)) {
                    activity.editAdapter.saveArray(items);
                    activity.deletedCodes = "";
                    int count = 0;
                    for (int j = 0; j < as1.length; j++) {
                        if (!AtyEditOptional.contains(as1[j], items)) {
                            // Each stored code missing from items is quoted and appended, with a
                            // newline after every second one: deleted codes A, B, C give 'A', then
                            // 'B' followed by a newline, then 'C'.
                            if (count % 2 == 1) {
                                AtyEditOptional.appendDeletedCode(activity, (new StringBuilder("'")).append(as1[j]).append("'\n").toString());
                                count = 0;
                            } else {
                                AtyEditOptional.appendDeletedCode(activity, (new StringBuilder("'")).append(as1[j]).append("'").toString());
                                count++;
                            }
                        }
                    }
                }
                // The adapter is bound while its monitor is held, so other code synchronizing on
                // the same adapter cannot run during setAdapter.
                synchronized (activity.optionalAdapter) {
                    activity.dragList.setAdapter(activity.optionalAdapter);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                Logger.warn("ActiyEditOptional", (new StringBuilder("\u89e3\u6790\u81ea\u9009\u884c\u60c5\u6570\u636e\u51fa\u9519 - 5")).append(exception.getMessage()).append(map).toString());
            }
        } else {
            Logger.warn("ActiyEditOptional", (new StringBuilder("\u8bf7\u6c42\u81ea\u9009\u884c\u60c5\u6570\u636e\u51fa\u9519 - 3")).append(map).toString());
        }
        // This runs after success, failure or a caught exception alike, so the activity is always
        // told that the load ended.
        activity.onLoadFinished();
    }
}
