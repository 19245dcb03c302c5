/*
 * Background query behind QueryResultsFragment: doInBackground builds the credentials and, for the
 * paged types, ROWS and PAGE, then calls the NfxgApi method chosen by fragment.type. onPostExecute
 * runs on the main thread, merges the DATAS rows into fragment.items and refreshes the adapter.
 * onPreExecute shows the progress bar; onPostExecute hides it and ends the pull-to-refresh state
 * whatever the outcome.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 查询结果
 *
 */
final class QueryResultsTask extends AsyncTask {

    final QueryResultsFragment fragment;

    private QueryResultsTask(QueryResultsFragment fragment) {
        super();

        this.fragment = fragment;
    }

    /**
     * The byte argument is not read; this package-visible constructor only delegates to the
     * private one.
     */
    QueryResultsTask(QueryResultsFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Map<String, String> paramsMap = new HashMap<String, String>();

        Map<String, Object> map = new HashMap<String, Object>();

        // Credentials come from the app config's entry for TradeType.NFXG: its name is sent as
        // TRADERID and its alias as TRADEPWD.
        PatternInfo account = ATradeApp.appConfig.getPatternInfo(TradeType.NFXG);

        paramsMap.put("TRADERID", account.getName());
        paramsMap.put("TRADEPWD", account.getAlias());

        // A type outside 0 to 3 sends no request and returns the empty map created above.
        switch (fragment.type) {
        case 0:// 当日委托
            map = fragment.api.a1011(paramsMap);
            break;

        case 1:// 历史委托
            // Twenty rows per page; with page 3 the request carries ROWS 20 and PAGE "3".
            paramsMap.put("ROWS", "20");
            paramsMap.put("PAGE", "" + fragment.page);
            map = fragment.api.a1012(paramsMap);
            break;

        case 2:// 当日成交

            map = fragment.api.a1003(paramsMap);
            break;

        case 3:// 历史成交
            paramsMap.put("ROWS", "20");
            paramsMap.put("PAGE", "" + fragment.page);
            map = fragment.api.a1005(paramsMap);
            break;

        default:
            break;
        }

        return map;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);

        Map<String, Object> map = (Map<String, Object>) result;

        fragment.progressBar.setVisibility(View.GONE);

        if (ResponseUtil.isSuccess(map)) {
            Logger.debug(QueryResultsFragment.TAG, map.toString());

            ArrayList<Map<String, String>> subList = (ArrayList<Map<String, String>>) map.get("DATAS");
            switch (fragment.type) {
            case 0:// 当日委托
                // Today's orders arrive whole, so the list is replaced, or emptied when no rows
                // come back.
                if (subList.size() > 0) {
                    fragment.items.clear();
                    fragment.items.addAll(subList);

                } else {
                    fragment.items.clear();
                }

                break;

            case 1:// 历史委托
                if (subList.size() > 0) {
                    // Page 1 means a pull-down reload, so earlier rows are dropped; later pages
                    // append. Example: page 1 gives 20 rows, a pull-up sets page 2, and 20 more
                    // rows bring items to 40.
                    if (1 == fragment.page) {
                        fragment.items.clear();
                    }
                    fragment.items.addAll(subList);

                } else {
                    // An empty page undoes the increment from onPullUpToRefresh(), so the next pull
                    // asks for the same page again.
                    --fragment.page;
                }

                break;

            case 2:// 当日成交
                if (subList.size() > 0) {
                    fragment.items.clear();
                    fragment.items.addAll(subList);

                } else {
                    fragment.items.clear();
                }

                break;

            case 3:// 历史成交
                if (subList.size() > 0) {
                    if (1 == fragment.page) {
                        fragment.items.clear();
                    }
                    fragment.items.addAll(subList);
                } else {
                    // Same rule as order history: if page 2 comes back empty, page returns to 1.
                    --fragment.page;
                }

                break;

            default:
                break;
            }

            // The adapter holds this same items list, so notifying it is enough to redraw.
            fragment.adapter.notifyDataSetChanged();

        } else {
            // Failed responses go to the fragment's dataHelper with context11, and items stay as
            // they were.
            fragment.dataHelper.handleError(null, fragment.context11, map, true);
        }

        fragment.listView.onRefreshComplete();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
