/*
 * Shows the paged list of deals in a pull-to-refresh list. onCreate builds a DealDetailHandler and
 * a TradeDataManager bound to it; loadData, once the view exists and the fragment is visible,
 * resets the list, adapter, sort arrows and header click listeners, then asks the manager for page
 * 1. Results come back on the handler, which merges pages into dataList, while DealRefreshListener
 * requests earlier or later pages and the two header listeners send sort requests. These helper
 * classes read and write the fragment's package-private fields directly, so those fields are the
 * shared paging and sorting state.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.pulltorefresh.Mode;
import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.tzp.adapter.DealDetailAdapter;

import java.util.ArrayList;

/**
 * 成交明细界面
 */
public final class DealDetailFragment extends BaseFragment implements View.OnClickListener{

    /**
     * 前进以及后退方向标识
     */
    int direction = 1;
    /**
     * 分页加载标识
     */
    boolean loading = false;
    /**
     * 当前页
     */
    int currentPage = 0;
    /**
     * 总页数
     */
    int totalPages = 0;
    /**
     * 末页记录数
     */
    int totalCount;
    /**
     * 分页显示箭头状态集
     */
    View[] arrowViews;
    /**
     * 排序标识
     */
    int toggleState;
    /**
     * 加载进度
     */
    ProgressBar progressBar;
    /**
     * 价格/数量
     */
    private Button priceNumButton;
    /**
     * 排序方向
     */
    ImageButton priceNumImageButton;
    /**
     * 金额
     */
    private Button commMoneyButton;
    /**
     * 排序方向
     */
    ImageButton commMoneyImageButton;
    /**
     * 列表数据结果集
     */
    ArrayList dataList;
    /**
     * Recreated on every loadData pass around a fresh dataList; DealDetailHandler locks on this
     * object while it refreshes the list view.
     */
    DealDetailAdapter adapter;
    /**
     * 刷新
     */
    PullToRefreshListView refreshListView;
    /**
     * 刷新监听
     */
    OnRefreshListener2 refreshListener = new DealRefreshListener(this);
    /**
     * 数据处理
     */
    TradeDataManager tradeHelper;
    /**
     * Created with the no-argument Handler constructor in onCreate, so messages from the query
     * tasks are handled on the thread that ran onCreate.
     */
    Handler handler;

    /**
     * Attaches an empty arguments bundle; the fragment takes no parameters.
     */
    public static DealDetailFragment newInstance() {
        DealDetailFragment fragment = new DealDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new DealDetailHandler(this);
        // Must follow the handler assignment, because the manager is constructed with that handler
        // and posts results to it.
        tradeHelper = new TradeDataManager(handler);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tzp_trade_deal, container, false);
        priceNumButton = (Button) rootView.findViewById(R.id.tzp_trade_btn_price_num);
        priceNumImageButton = (ImageButton) rootView.findViewById(R.id.tzp_trade_ibtn_price_num);
        commMoneyButton = (Button) rootView.findViewById(R.id.tzp_trade_btn_comm_money);
        commMoneyImageButton = (ImageButton) rootView.findViewById(R.id.tzp_trade_ibtn_comm_money);
        progressBar = (ProgressBar) rootView.findViewById(R.id.tzp_trade_pbar_deal_detail);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_trade_lview_deal_detail);
        // Marks the views as bound so the loadData call below can pass its check; without it the
        // first load would wait for another call.
        loaded = true;
        loadData();
        return rootView;
    }

    @Override
    protected final void loadData() {
        // Both flags come from BaseFragment; until the views exist and the page is visible, the
        // method does nothing, so an early call has no effect.
        if (userVisible && loaded) {

            priceNumImageButton.setVisibility(View.GONE);
            commMoneyImageButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // A new list and adapter on each pass drop every row from an earlier load, including
            // pages the handler merged in.
            dataList = new ArrayList();
            adapter = new DealDetailAdapter(context, dataList);
            refreshListView.setAdapter(adapter);
            refreshListView.setMode(Mode.BOTH);
            refreshListView.setOnRefreshListener(refreshListener);
            // Sort direction restarts at 1, so the first header click flips it to 0.
            toggleState = 1;
            // The array is kept across passes; only its two slots are refilled with the current
            // arrow buttons.
            if (arrowViews == null) {
                this.arrowViews = new View[2];
            }
            arrowViews[0] = priceNumImageButton;
            arrowViews[1] = commMoneyImageButton;
            // 价格/数量，单击响应的方法
            priceNumButton.setOnClickListener(new PriceNumClickListener(this));
            // 金额，单击响应的方法
            commMoneyButton.setOnClickListener(new CommMoneyClickListener(this));
            // Runs after the slots are filled, so both current arrow buttons are reset.
            RequestTask.resetSortViews(arrowViews);
            // 加载第一页数据
            currentPage = 0;
            // The pre-increment requests page 1, which DealDetailHandler treats as a fresh load
            // that clears dataList before appending.
            tradeHelper.runIndexedTask(++currentPage);
        }
    }



    /**
     * Empty; the header buttons use their own listeners instead of this one.
     */
    @Override
    public void onClick(View view) {

    }
}
