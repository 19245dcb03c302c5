/*
 * Shows the store tab: four fund totals above a pull-to-refresh holdings list that three column
 * headers can sort. onCreate builds one FundsDetailTask and one OwnDetailTask. onCreateView binds
 * the views, adapter, listeners and sort arrow array and zeroes the sort states. onActivityCreated
 * then starts the funds query and loadOwnDetail, so both tasks start only after their views exist.
 * The package-private fields are the state shared with the listeners and tasks in this package,
 * which read and write them directly.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.pulltorefresh.Mode;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.tzp.adapter.StoreListAdapter;

import java.util.ArrayList;

/**
 * 交易页面 库存
 */
public class TradeStoreFragment extends BaseFragment {

    static final String TAG = Logger.getTag(TradeStoreFragment.class);
    
    /**
     * FundsDetailTask fills these views from the first DATAS row; any amount missing from the
     * response keeps its old text.
     */
    TextView enableMoneyView, moneyRemainView;
    TextView newMarketValueView, assetsSumView;
    PullToRefreshListView listView;
    BaseListAdapter adapter;

    private Button titleButtonTwo, titleButtonThree,titleButtonFour;

    /**
     * The header listeners and OwnDetailTask set these arrows to up or down and make them visible.
     */
    ImageButton countSortArrow,  costSortArrow, floatSortArrow;
    // 排序状态：0 不排序，1 升序，2 降序
    int countSortState, costSortState, floatSortState;

    /**
     * The array holds the three arrows in count, cost, float order so that
     * RequestTask.resetSortViews can reset them together.
     */
    View[] sortArrows;
    /**
     * The adapter wraps this list, and OwnDetailTask clears and refills it in place on each
     * successful load.
     */
    ArrayList dataList = new ArrayList();
    PatternInfo account;
    private View rootView;
    /**
     * The field is replaced with a new instance once the task has finished, because each AsyncTask
     * runs only once.
     */
    private FundsDetailTask fundsDetailTask;
    private OwnDetailTask ownDetailTask;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no network, the funds query is skipped and the user is redirected; loadOwnDetail
        // below makes its own check.
        if (ResponseUtil.isNetworkAvailable(context)) {
            // A pending task is started, a running one is only logged, and a finished one is
            // replaced and started again.
            if (fundsDetailTask.getStatus() == AsyncTask.Status.PENDING) {
                fundsDetailTask.execute();
            } else if (fundsDetailTask.getStatus() == AsyncTask.Status.RUNNING) {
                Logger.debug(TAG, "startGetFundsDetail() is running");
            } else if (fundsDetailTask.getStatus() == AsyncTask.Status.FINISHED) {
                fundsDetailTask = new FundsDetailTask(this);
                fundsDetailTask.execute();
            }
        } else {
            LoginRedirector.redirect(getActivity());
        }

        // 调用库存详情查询接口，获取库存详情信息
        loadOwnDetail();
    }
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Context is kept for the network checks and for dataHelper's error handling.
        context = getActivity();
        account = ATradeApp.appConfig.getPatternInfo();
        // The tasks must exist before onActivityCreated and loadOwnDetail call getStatus on them,
        // and onCreate runs before both.
        fundsDetailTask = new FundsDetailTask(this);
        ownDetailTask = new OwnDetailTask(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tzp_trade_store, container, false);

        enableMoneyView = (TextView) rootView.findViewById(R.id.tzp_store_tv_enablemoney);
        moneyRemainView = (TextView) rootView.findViewById(R.id.tzp_store_tv_moneyremain);
        newMarketValueView = (TextView) rootView.findViewById(R.id.tzp_store_tv_newmarketval);
        assetsSumView = (TextView) rootView.findViewById(R.id.tzp_store_tv_assetssum);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_store_listview);

        titleButtonTwo = (Button) rootView.findViewById(R.id.tzp_store_title_bt_two);
        titleButtonThree = (Button) rootView.findViewById(R.id.tzp_store_title_bt_three);
        titleButtonFour = (Button) rootView.findViewById(R.id.tzp_store_title_bt_four);

        countSortArrow = (ImageButton) rootView.findViewById(R.id.tzp_store_sort_ibt_two);
        costSortArrow = (ImageButton) rootView.findViewById(R.id.tzp_store_sort_ibt_three);
        floatSortArrow = (ImageButton) rootView.findViewById(R.id.tzp_store_sort_ibt_four);

        // 适配器
        adapter = new StoreListAdapter(getActivity(), dataList);

        // The adapter is set on the inner list returned by getRefreshableView, not on the wrapper
        // view.
        listView.getRefreshableView().setAdapter(adapter);
        // Only the pull from the top is enabled, which matches PullRefreshListener doing work only
        // on pull-down.
        listView.setMode(Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullRefreshListener(this));

        // Sort states return to 0 every time the view is built, so a rebuilt view starts with an
        // unsorted list.
        countSortState = 0;
        costSortState = 0;
        floatSortState = 0;

        // The array is kept across view rebuilds, and its slots are refilled with the new arrow
        // views each time.
        if (sortArrows == null) {
            sortArrows = new View[3];
        }

        sortArrows[0] = countSortArrow;
        sortArrows[1] = costSortArrow;
        sortArrows[2] = floatSortArrow;

        titleButtonTwo.setOnClickListener(new CountSortClickListener(this));
        titleButtonThree.setOnClickListener(new CostSortClickListener(this));
        titleButtonFour.setOnClickListener(new FloatSortClickListener(this));

        // This runs after the array is filled, so all three new arrows start in their reset state.
        RequestTask.resetSortViews(sortArrows);
        
        return rootView;
    }

    /**
     * 调用 库存详情查询 接口，获取库存信息（可卖数量、成本价、浮动盈亏）
     */
    final void loadOwnDetail() {
        // The task lifecycle rules here are the same as for the funds query. A pull-down that
        // arrives while a load is running is only logged, and the pull-to-refresh indicator is
        // left for the running task to stop.
        if (ResponseUtil.isNetworkAvailable(context)) {
            if (ownDetailTask.getStatus() == AsyncTask.Status.PENDING) {
                ownDetailTask.execute();
            } else if (ownDetailTask.getStatus() == AsyncTask.Status.RUNNING) {
                Logger.debug(TAG, "startGetOwnDetail() is running");
            } else if (ownDetailTask.getStatus() == AsyncTask.Status.FINISHED) {
                ownDetailTask = new OwnDetailTask(this);
                ownDetailTask.execute();
            }
        } else {
            LoginRedirector.redirect(getActivity());
        }

    }

    @Override
    protected final void loadData() {

    }

}
