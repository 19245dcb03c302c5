/*
 * Shows one of four lists chosen by an integer type: 0 today's orders, 1 order history, 2 today's
 * trades, 3 trade history. The constructor saves the type in the arguments and onCreate reads it
 * back, then creates the NfxgApi, context11 and the first QueryResultsTask. onCreateView binds the
 * header buttons and list, and onActivityCreated sets the headers, adapter and pull mode for the
 * type before loading through loadData3. The task reads type, page and api from this fragment and
 * writes its rows into items, which the adapter shares.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.third.pulltorefresh.Mode;
import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.futures.trade.QueryResultFragment;
import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.HistoryDealAdapter;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.HistoryEntrustAdapter;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.TodayDealAdapter;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.TodayEntrustAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 查询结果
 *
 */
public final class QueryResultsFragment extends BaseFragment{

    static final String TAG = Logger.getTag(QueryResultFragment.class);
    
    /**
     * Made visible by QueryResultsTask.onPreExecute and hidden again in its onPostExecute.
     */
    ProgressBar progressBar;
    private Button typeButton;
    private Button productButton;
    private Button priceButton;
    private Button quantityButton;
    /**
     * Divider before the fifth column; it is removed from the layout together with statusButton
     * when type 2 shows only four columns.
     */
    private ImageView divider;
    private Button statusButton;
    PullToRefreshListView listView;

    /**
     * Chosen in onActivityCreated by type; each of the four adapters is built over the same items
     * list, so the task only changes items and calls notifyDataSetChanged.
     */
    BaseListAdapter adapter;
    /**
     * Values 0 to 3 select a list; any other value matches no case here or in QueryResultsTask.
     */
    int type = 0;
    /**
     * Rows shared with the adapter; QueryResultsTask replaces or appends to them in onPostExecute
     * on the main thread.
     */
    ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
    NfxgApi api;
    Context context11;
    /**
     * Sent as PAGE for types 1 and 3; reset to 1 in onActivityCreated, moved by
     * ResultsRefreshListener and decremented by QueryResultsTask when a page comes back empty.
     */
    int page = 1;
    
    /**
     * Created in onCreate, so loadData3 must not run before onCreate.
     */
    QueryResultsTask queryTask;
    
    /**
     * The type goes into both the field and the arguments, so a fragment re-created by the
     * FragmentManager gets it back in onCreate.
     */
    public QueryResultsFragment(int type) {
        super();
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    /** For re-creation by the FragmentManager; the type comes back from the arguments. */
    public QueryResultsFragment() {
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xg_trade_query_results, container, false);

        progressBar = (ProgressBar) contentView.findViewById(R.id.xg_query_result_progressbar);
        typeButton = (Button) contentView.findViewById(R.id.xg_query_result_title_btn_one);
        productButton = (Button) contentView.findViewById(R.id.xg_query_result_title_btn_two);
        priceButton = (Button) contentView.findViewById(R.id.xg_query_result_title_btn_three);
        quantityButton = (Button) contentView.findViewById(R.id.xg_query_result_title_btn_four);
        divider = (ImageView) contentView.findViewById(R.id.xg_query_result_title_divider_five);
        statusButton = (Button) contentView.findViewById(R.id.xg_query_result_title_btn_five);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.xg_query_result_ptr_lv);

        // Placeholder whose callbacks do nothing; onActivityCreated replaces it with
        // refreshListener for types 1 and 3.
        listView.setOnRefreshListener(emptyRefreshListener);

        return contentView;
    }
    
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        switch (type) {
        case 0:
            typeButton.setText("类型");
            productButton.setText("商品");
            priceButton.setText("委托价\n保证金");
            quantityButton.setText("数量\n成交");
            statusButton.setText("状态");

            divider.setVisibility(View.VISIBLE);
            statusButton.setVisibility(View.VISIBLE);
            
            adapter = new TodayEntrustAdapter(getActivity(), items);
            // Today's lists are loaded whole in one request, so pulling is turned off.
            listView.setMode(Mode.DISABLED);
            break;
            
        case 1:
            typeButton.setText("类型");
            productButton.setText("商品");
            priceButton.setText("委托价\n数量");
            quantityButton.setText("状态");
            statusButton.setText("时间");
            
            divider.setVisibility(View.VISIBLE);
            statusButton.setVisibility(View.VISIBLE);
            
            adapter = new HistoryEntrustAdapter(getActivity(), items);
            // History lists are paged: pulling down reloads page 1 and pulling up asks for the
            // next page through refreshListener.
            listView.setMode(Mode.BOTH);
            listView.setOnRefreshListener(refreshListener);

            break;
            
        case 2:
            typeButton.setText("买/卖");
            productButton.setText("商品");
            priceButton.setText("成交价\n成交量");
            quantityButton.setText("成交额");
            
            // Today's trades have four columns, so the fifth header and its divider take no space.
            divider.setVisibility(View.GONE);
            statusButton.setVisibility(View.GONE);
            
            adapter = new TodayDealAdapter(getActivity(), items);
            listView.setMode(Mode.DISABLED);
            break;
            
        case 3:
            typeButton.setText("类型");
            productButton.setText("商品");
            priceButton.setText("成交价\n成交量");
            quantityButton.setText("成交额");
            
            divider.setVisibility(View.VISIBLE);
            statusButton.setVisibility(View.VISIBLE);
            statusButton.setText("时间");
            
            adapter = new HistoryDealAdapter(getActivity(), items);
            listView.setMode(Mode.BOTH);
            listView.setOnRefreshListener(refreshListener);
            
            break;
            
        default:
            break;
        }

       // The adapter is attached before loading, so the task's notifyDataSetChanged redraws this
       // list.
       listView.getRefreshableView().setAdapter(adapter);

        // Each new view starts from the first page, which matches the rule in QueryResultsTask
        // that page 1 clears the old rows.
        page = 1;

        loadData3();
    }

    /**
     * Left empty, so the base fragment's loading path does nothing here; loading goes through
     * loadData3 instead.
     */
    @Override
    protected final void loadData() {}
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist when the type constructor was used or the fragment was re-created;
        // without them type keeps its field value.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        
        api = new NfxgApi();
        
        // The activity at onCreate time, read by the network check in loadData3 and by the task's
        // error handling.
        context11 = getActivity();
        queryTask = new QueryResultsTask(this, (byte) 0);
    }
    
    /**
     * Acts on queryTask by its state: PENDING executes it, RUNNING only shows a wait toast so
     * requests never overlap, and FINISHED is replaced by a fresh task because an AsyncTask
     * executes once. Without a network the activity goes to LoginRedirector.redirect instead.
     */
    final void loadData3() {
        if (ResponseUtil.isNetworkAvailable(context11)) {
            if (queryTask.getStatus() == AsyncTask.Status.PENDING) {
                queryTask.execute();

            } else if (queryTask.getStatus() == AsyncTask.Status.RUNNING) {
                showToast("请稍后，正在请求...");

            } else if (queryTask.getStatus() == AsyncTask.Status.FINISHED) {
                queryTask = new QueryResultsTask(this, (byte) 0);
                queryTask.execute();
            } 
        } else {
            LoginRedirector.redirect(getActivity());
        }
    }

    /**
     * Field initializers run at construction, before onCreateView and onActivityCreated read these
     * listeners.
     */
    final OnRefreshListener2 refreshListener = new ResultsRefreshListener(this);
    final View.OnClickListener clickListener = new ResultsClickListener(this);
    final OnRefreshListener2 emptyRefreshListener = new EmptyRefreshListener(this);
}
