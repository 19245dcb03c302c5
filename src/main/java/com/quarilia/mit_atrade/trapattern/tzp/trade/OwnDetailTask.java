/*
 * Loads the holdings list for TradeStoreFragment in the background and then reapplies whichever
 * column sort the user had chosen. The request uses the account name and alias. onPostExecute ends
 * the pull-to-refresh and, on success, replaces dataList with DATAS and notifies the adapter. If
 * any sort state is non-zero, it resets the arrows and shows the arrow for that column. It then
 * runs a new RequestTask with the same key and direction the header listeners use, so a refresh
 * keeps the user's order. A failed response goes to the fragment's dataHelper.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.AsyncTask;
import android.view.View;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.tzp.TzpTradeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment creates one instance in onCreate and makes a new one in loadOwnDetail after this
 * one finishes, because an AsyncTask runs only once.
 */
final class OwnDetailTask extends AsyncTask {
    final TradeStoreFragment fragment;

    OwnDetailTask(TradeStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Map param = new HashMap();

        param.put("TRADERID", fragment.account.getName());
        param.put("TRADEPWD", fragment.account.getAlias());

        return new TzpTradeApi().queryOwnDetail(param);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Map parseData = (Map) result;
        super.onPostExecute(parseData);

        Logger.debug(TradeStoreFragment.TAG, JsonFormatter.format(parseData.toString(), "  "));

        // The refresh indicator is stopped before the success check, so it also stops on an error
        // response.
        fragment.listView.onRefreshComplete();

        if (ResponseUtil.isSuccess(parseData)) {
            Logger.debug(TradeStoreFragment.TAG, parseData.toString());

            ArrayList datas = (ArrayList) parseData.get("DATAS");

            // Unlike HisDealTask, this clears the list even when DATAS is empty, so an empty
            // response empties the screen.
            fragment.dataList.clear();
            fragment.dataList.addAll(datas);

            // The rows first appear in server order; the block below then reorders them through a
            // RequestTask when a sort is active.
            fragment.adapter.notifyDataSetChanged();

            // The header listeners zero the other two states on every tap, so normally at most one
            // state is non-zero. The else-if chain checks count, then cost, then float.
            if ((fragment.countSortState != 0)
                    || (fragment.costSortState != 0)
                    || (fragment.floatSortState != 0)) {
                // 更新响应刚刷新出来的数据
                if (fragment.countSortState != 0) {
                    // 重置各个 Sort 箭头，准备响应新一轮排序
                    RequestTask.resetSortViews(fragment.sortArrows);

                    OrderRequest request;

                    // A state of 1 means ascending; any other non-zero value, which is 2 in
                    // practice, means descending.
                    if (fragment.countSortState == 1) {
                        fragment.countSortArrow.setImageResource(R.drawable.ic_arrow_up);
                        fragment.countSortArrow.setVisibility(View.VISIBLE);
                        request = new OrderRequest(OrderRequest.ORDER_ASC,
                                "CANSNUM", fragment.adapter);
                    } else {
                        fragment.countSortArrow.setImageResource(R.drawable.ic_arrow_down);
                        fragment.countSortArrow.setVisibility(View.VISIBLE);
                        request = new OrderRequest(OrderRequest.ORDER_DESC,
                                "CANSNUM", fragment.adapter);
                    }

                    // The same "CANSNUM" request that CountSortClickListener sends is rebuilt here
                    // so that the new rows get the chosen order.
                    new RequestTask().execute(request);
                } else if (fragment.costSortState != 0) {
                    // 重置各个 Sort 箭头，准备响应新一轮排序
                    RequestTask.resetSortViews(fragment.sortArrows);

                    OrderRequest request;

                    // This branch replays the cost-price sort with the "COSTPRICE" key and the
                    // direction held in costSortState.
                    if (fragment.costSortState == 1) {
                        fragment.costSortArrow.setImageResource(R.drawable.ic_arrow_up);
                        fragment.costSortArrow.setVisibility(View.VISIBLE);
                        request = new OrderRequest(OrderRequest.ORDER_ASC,
                                "COSTPRICE", fragment.adapter);
                    } else {
                        fragment.costSortArrow.setImageResource(R.drawable.ic_arrow_down);
                        fragment.costSortArrow.setVisibility(View.VISIBLE);
                        request = new OrderRequest(OrderRequest.ORDER_DESC,
                                "COSTPRICE", fragment.adapter);
                    }

                    new RequestTask().execute(request);
                } else if (fragment.floatSortState != 0) {
                    // 重置各个 Sort 箭头，准备响应新一轮排序
                    RequestTask.resetSortViews(fragment.sortArrows);

                    OrderRequest request;

                    // This branch replays the floating profit sort, keyed on "BSFLOAT", when it
                    // was the column the user last chose.
                    if (fragment.floatSortState == 1) {
                        fragment.floatSortArrow.setImageResource(R.drawable.ic_arrow_up);
                        fragment.floatSortArrow.setVisibility(View.VISIBLE);
                        request = new OrderRequest(OrderRequest.ORDER_ASC,
                                "BSFLOAT", fragment.adapter);
                    } else {
                        fragment.floatSortArrow.setImageResource(R.drawable.ic_arrow_down);
                        fragment.floatSortArrow.setVisibility(View.VISIBLE);
                        request = new OrderRequest(OrderRequest.ORDER_DESC,
                                "BSFLOAT", fragment.adapter);
                    }

                    new RequestTask().execute(request);
                }
            }
        } else {
            // On failure the list keeps its old rows and the error response is passed to
            // dataHelper.
            fragment.dataHelper.handleError(null, fragment.context, parseData, true);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

    }

}
