/*
 * Shows one of three server query result lists, chosen by queryType (0, 1 or 2); header texts,
 * adapter, pull mode and sort keys are set per type. onCreate restores the type and creates the
 * API object and the first QueryTask, and onCreateView finds the views. onActivityCreated needs
 * both, configures the list and makes the first request. requestData runs the shared QueryTask,
 * which reads queryType, page and tradeApi and writes dataList and the adapter.
 * PullRefreshListener moves page before calling requestData, and the two sort listeners reorder
 * the adapter through sortOrder and the sort keys.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.third.pulltorefresh.Mode;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.jq.JqTradeApi;
import com.quarilia.mit_atrade.trapattern.jq.adapter.CancelledOrderAdapter;
import com.quarilia.mit_atrade.trapattern.jq.adapter.TransferOrderAdapter;
import com.quarilia.mit_atrade.trapattern.jq.adapter.TrustOrderAdapter;

import java.util.ArrayList;

/**
 * 查询结果
 */
public class QueryResultFragment extends BaseFragment {
    static final String TAG = Logger.getTag(QueryResultFragment.class);
    /**
     * Page size sent as the ROWS string; only type 1 queries are paged.
     */
    static String ROWS_PER_PAGE = "12";
    private Button titleThreeButton;
    private Button titleFourButton;
    /**
     * 0, 1 and 2 are the only values that set headers and an adapter in onActivityCreated and pick
     * an API call in QueryTask.
     */
    int queryType = 0;
    /**
     * 1-based page for type 1 queries; reset to 1 on activity creation and moved by
     * PullRefreshListener and QueryTask.
     */
    int page = 1;
    JqTradeApi tradeApi;
    Context activityContext;
    ArrayList dataList = new ArrayList();
    /**
     * Shared by both sort listeners: 0 makes the next click sort ascending, 1 makes it sort
     * descending.
     */
    int sortOrder;
    private Button titleOneButton;
    private Button titleTwoButton;
    ImageButton sortOneButton;
    ImageButton sortTwoButton;
    View[] sortViews;
    /**
     * Row fields that the first and second sortable columns sort on; secondSortKey stays null
     * except for type 2.
     */
    String firstSortKey;
    String secondSortKey;
    PullToRefreshListView listView;
    BaseListAdapter adapter;
    ProgressBar progressBar;
    View.OnClickListener clickListener = new ResultClickListener(this);
    OnRefreshListener2 refreshListener = new PullRefreshListener(this);
    /**
     * Replaced after each finished run, because an AsyncTask instance can execute only once.
     */
    QueryTask queryTask;

    /**
     * A pending task runs now. A running task means this call is dropped with a toast. A finished
     * task is replaced and the new one runs. Without a network the activity goes to
     * LoginRedirector and no query starts.
     */
    final void requestData() {
        if (ResponseUtil.isNetworkAvailable(this.activityContext)) {
            if (this.queryTask.getStatus() == AsyncTask.Status.PENDING) {
                this.queryTask.execute(new Void[0]);
            } else if (this.queryTask.getStatus() == AsyncTask.Status.RUNNING) {
                showToast("请稍后，正在请求...");
            } else if (this.queryTask.getStatus() == AsyncTask.Status.FINISHED) {
                this.queryTask = new QueryTask(this, (byte) 0);
                this.queryTask.execute(new Void[0]);
            }
        } else {
            LoginRedirector.redirect(getActivity());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        switch (this.queryType) {
            case 0:
                this.titleOneButton.setText("委托编号");
                this.titleTwoButton.setText("商品");
                this.titleThreeButton.setText("价格/数量");
                this.titleFourButton.setText("撤单时间");
                this.adapter = new CancelledOrderAdapter(getActivity(), this.dataList);
                // Types 0 and 2 turn pull-to-refresh off, so their only request is the one made at
                // the end of this method; type 1 uses both pull directions for reload and paging.
                this.listView.setMode(Mode.DISABLED);
                this.firstSortKey = "TRUSTNUM";
                break;
            case 1:
                this.titleOneButton.setText("委托编号");
                this.titleTwoButton.setText("商品");
                this.titleThreeButton.setText("委托价/量");
                this.titleFourButton.setText("状态");
                this.adapter = new TrustOrderAdapter(getActivity(), this.dataList);
                this.listView.setMode(Mode.BOTH);
                this.firstSortKey = "TRUSTNUM";
                break;
            case 2:
                this.titleOneButton.setText("转让编号");
                this.titleTwoButton.setText("商品");
                this.titleThreeButton.setText("买/卖价");
                this.titleFourButton.setText("数量/盈亏");
                this.adapter = new TransferOrderAdapter(getActivity(), this.dataList);
                this.listView.setMode(Mode.DISABLED);
                this.firstSortKey = "S_PRICE";
                this.secondSortKey = "FLATLOSE";
                break;
        }
        this.sortOrder = 0;
        if (this.sortViews == null) {
            this.sortViews = new View[2];
        }
        this.sortViews[0] = this.sortOneButton;
        this.sortViews[1] = this.sortTwoButton;
        this.titleThreeButton.setOnClickListener(new SortFirstClickListener(this));
        // Only type 2 gets a sortable fourth column and has its sort arrows reset here.
        if (!(this.queryType == 0 || this.queryType == 1)) {
            this.titleFourButton.setOnClickListener(new SortSecondClickListener(this));
            RequestTask.resetSortViews(this.sortViews);
        }
        this.listView.getRefreshableView().setAdapter(this.adapter);
        // Reset before the first request so a re-created view starts from the first page.
        this.page = 1;
        requestData();
    }

    /**
     * Left empty; this fragment loads through requestData instead.
     */
    @Override
    protected final void loadData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.queryType = getArguments().getInt("type");
        }
        this.tradeApi = new JqTradeApi();
        this.activityContext = getActivity();
        // Created here, before any view exists, so requestData and PullRefreshListener can read
        // its status from the first request on.
        this.queryTask = new QueryTask(this, (byte) 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.jq_trade_query_results, container, false);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.jq_query_result_progressbar);
        this.titleOneButton = (Button) inflate.findViewById(R.id.jq_query_result_title_btn_one);
        this.titleTwoButton = (Button) inflate.findViewById(R.id.jq_query_result_title_btn_two);
        this.titleThreeButton = (Button) inflate.findViewById(R.id.jq_query_result_title_btn_three);
        this.titleFourButton = (Button) inflate.findViewById(R.id.jq_query_result_title_btn_four);
        this.sortOneButton = (ImageButton) inflate.findViewById(R.id.jq_query_result_sort_ibt_one);
        this.sortTwoButton = (ImageButton) inflate.findViewById(R.id.jq_query_result_sort_ibt_two);
        this.listView = (PullToRefreshListView) inflate.findViewById(R.id.jq_query_result_ptr_lv);
        this.listView.setOnRefreshListener(this.refreshListener);
        return inflate;
    }

    /**
     * The type is also saved in the arguments, so onCreate can restore it when the fragment is
     * rebuilt through the no-argument constructor.
     */
    public QueryResultFragment(int type) {
        this.queryType = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    /** For re-creation by the FragmentManager; the type comes back from the arguments. */
    public QueryResultFragment() {
    }
}
