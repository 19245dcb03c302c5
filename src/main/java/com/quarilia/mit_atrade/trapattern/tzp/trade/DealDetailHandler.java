/*
 * Handles deal-page results sent as message 10012, as QueryDealsPageTask does, and the code 20001
 * signal that DealRefreshListener sends when it declines to load. Each page is folded into the
 * fragment's dataList as a sliding window: once more than 59 rows are held, rows are cut from the
 * far end before the new page is added at the near end chosen by the fragment's direction. It also
 * updates the fragment's loading, totalPages, totalCount and currentPage fields, which
 * DealRefreshListener reads to decide what page to ask for next.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DealDetailHandler extends Handler
{
    final DealDetailFragment fragment;

    DealDetailHandler(DealDetailFragment tradeFragment)
    {
        super();
        this.fragment = tradeFragment;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 10012:
                RequestTask.resetSortViews(this.fragment.arrowViews);
                // Cleared before any check, so a null or failed response still lets the next pull
                // start a load.
                this.fragment.loading = false;
                this.fragment.progressBar.setVisibility(View.GONE);
                // obj stays null when the query threw in the task; then only the refresh indicator
                // is stopped below.
                if (msg.obj != null)
                {
                    try
                    {
                        Map map = (Map) msg.obj;
                        if (ResponseUtil.isSuccess(map))
                        {
                            // A missing DATAS entry leaves list null, and the size call then
                            // throws into the catch below, so nothing is merged.
                            List list = (ArrayList) (map.get("DATAS"));
                            if (list.size() > 0)
                            {
                                if (MapUtil.hasValue((Map) msg.obj, "MSG"))
                                {
                                    // MSG is parsed as an integer and turned into a page count by
                                    // NumberUtil.toPageCount; the result is the upper bound
                                    // DealRefreshListener checks before a pull-up.
                                    this.fragment.totalPages = NumberUtil.toPageCount(NumberUtil.toInteger(map.get("MSG").toString()).intValue());
                                }
                                // The last page may hold fewer than 20 rows, so its size is kept;
                                // a later forward trim on that page removes exactly that many
                                // rows.
                                if (this.fragment.currentPage == this.fragment.totalPages)
                                {
                                    this.fragment.totalCount = list.size();
                                }
                                // Page 1 replaces the list instead of extending it.
                                if (this.fragment.currentPage == 1)
                                {
                                    this.fragment.dataList.clear();
                                }
                                // 加载后续数据
                                if (this.fragment.direction > 0)
                                {
                                    // Window limit: with 60 or more rows, three pages of 20, the
                                    // oldest rows go first. Example: 60 rows held, page 4 arrives,
                                    // 20 are removed from the front, leaving 40 plus 20 new, again
                                    // 60.
                                    if (this.fragment.dataList.size() > 59)
                                    {
                                        if (this.fragment.currentPage == this.fragment.totalPages)
                                        {
                                            // On the last page the front trim equals that page's
                                            // row count, so the window keeps its size; e.g. a last
                                            // page of 7 rows removes 7 and adds 7.
                                            for (int i = 0; i < this.fragment.totalCount; i++)
                                            {
                                                this.fragment.dataList.remove(0);
                                            }
                                        }
                                        else
                                        {
                                            for (int i = 0; i < 20; i++)
                                            {
                                                this.fragment.dataList.remove(0);
                                            }
                                        }
                                    }
                                    this.fragment.dataList.addAll(list);
                                }
                                else
                                {
                                    // 加载之前的数据
                                    if (this.fragment.dataList.size() > 59)
                                    {
                                        for (int i = 0; i < 20; i++)
                                        {
                                            this.fragment.dataList.remove(this.fragment.dataList.size() - 1);
                                        }
                                    }
                                    this.fragment.dataList.addAll(0, list);
                                }
                                // Holds the adapter's monitor, so other code locking the same
                                // adapter does not run during the relayout and notify.
                                synchronized (this.fragment.adapter)
                                {
                                    this.fragment.refreshListView.getRefreshableView().requestLayout();
                                    this.fragment.adapter.notifyDataSetChanged();
                                }
                            }
                            else
                            {
                                // An empty page steps currentPage back by one; after a pull-up
                                // this undoes its increment, so currentPage again names a page
                                // that had rows.
                                this.fragment.currentPage--;
                            }
                        }
                        else
                        {
                            // Non-success responses go with the raw map to the fragment's
                            // dataHelper, and the list is left unchanged.
                            this.fragment.dataHelper.handleError(null,
                                    this.fragment.context, map, true);
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
                // Runs for every 10012 message, whatever the outcome, so the pull-to-refresh
                // spinner stops.
                this.fragment.refreshListView.onRefreshComplete();
                break;
            // Sent by DealRefreshListener when it declines a pull; it stops the refresh UI without
            // touching the list, the page counters or the loading flag.
            case 20001:
                RequestTask.resetSortViews(this.fragment.arrowViews);
                this.fragment.progressBar.setVisibility(View.GONE);
                this.fragment.refreshListView.onRefreshComplete();
                break;
        }
    }
}
