/*
 * Gathers helpers for the TZP trade screens. Static methods prepare sort requests and build empty
 * five-level buy and sell tables. Instance methods hand query Runnables to a shared four-thread
 * pool, and those tasks report back through this manager's handler. QueryHisDealsTask, for
 * example, posts its result map in msg.obj with its own what code. The account is read once from
 * app config at construction and also stores the selected ware id.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TradeDataManager {

    /**
     * The pool is static, so every manager and every screen share the same four worker threads;
     * extra tasks wait in the pool's queue.
     */
    public static ExecutorService executor= Executors.newFixedThreadPool(4);
    PatternInfo account;
    /**
     * Tasks obtain their reply messages from this handler, so results are handled on the thread
     * that owns its looper.
     */
    Handler handler;

    public TradeDataManager(Handler handler) {
        this.handler = handler;

        account = ATradeApp.appConfig.getPatternInfo(TradeType.TZP);
    }

    /**
     * prepare to run sort thread
     */
    public static void prepareSortRequest(OrderRequest request,
                                          ImageButton sortArrow,
                                          int sortState,
                                          ProgressBar loadingView,
                                          String filter,
                                          BaseListAdapter adapter) {
        // Any sortState other than 1, including 0, gets the down arrow and descending order.
        if (sortState == 1) {
            sortArrow.setImageResource(R.drawable.ic_arrow_up);
            request.sortOrder = OrderRequest.ORDER_ASC;
        } else {
            sortArrow.setImageResource(R.drawable.ic_arrow_down);
            request.sortOrder = OrderRequest.ORDER_DESC;
        }

        sortArrow.setVisibility(View.VISIBLE);
        // The loading view is made visible here; hiding it is left to whoever runs the request,
        // which receives it as progressBar.
        loadingView.setVisibility(View.VISIBLE);

        // The caller's request is filled in place and nothing is executed; starting it is left to
        // the caller.
        request.sortKey = filter;
        request.adapter = adapter;
        request.progressBar = loadingView;
    }

    /**
     * 创建买入档位 5 档
     * @return list
     */
    public static ArrayList buildBuyLevels() {
        ArrayList list = new ArrayList();

        // The loop produces rows 买1 to 买5 in that order, each with PRICE and QTY set to "0".
        for (int i = 1; i <= 5; i++) {
            HashMap map = new HashMap();

            map.put("NAME", "买" + i);
            map.put("PRICE", "0");
            map.put("QTY", "0");

            list.add(map);
        }

        return list;
    }

    /**
     * 创建卖出档位 5 档
     * @return list
     */
    public static ArrayList buildSellLevels() {
        ArrayList list = new ArrayList();

        // The loop counts down, so the list reads 卖5 first and 卖1 last, the reverse of the buy
        // table's order.
        for (int i = 5; i > 0; i--) {
            HashMap map = new HashMap();

            map.put("NAME", "卖" + i);
            map.put("PRICE", "0");
            map.put("QTY", "0");

            list.add(map);
        }

        return list;
    }

    // ********** 以下为与网络交互的方法 **********//

    public final PatternInfo getCurrentWare() {
        return this.account;
    }

    /** 选中品种记在 TZP 账户上，三个下单页共用 */
    public final void setWareId(String wareId) {
        // The ware id is written onto the same account object that getCurrentWare returns.
        account.setSuffix(wareId);
    }

    public final void runIndexedTask(int queryCode) {
        // A new QueryDealsPageTask is created per call with the given query code.
        executor.execute(new QueryDealsPageTask(this, queryCode));
    }

    public final void runKeyedTask(String wareCode) {
        executor.execute(new QueryDepthTask(this, wareCode));
    }

    public final void queryTradeWareInfo(String wareCode) {
        // submit returns a Future that is discarded here; any exception from the task is held in
        // that Future instead of reaching the worker thread.
        executor.submit(new QueryWareOrdersTask(this, wareCode));
    }

    public final void queryApplyWareInfo(String wareCode) {
        executor.submit(new QueryWareTask(this, wareCode));
    }

    public final void queryApplyOrders() {
        // This runs QueryHisDealsTask, whose reply arrives at the handler with what = 10004.
        executor.execute(new QueryHisDealsTask(this));
    }

    public final void queryTradeOrders() {
        executor.execute(new QueryFundsTask(this));
    }

}
