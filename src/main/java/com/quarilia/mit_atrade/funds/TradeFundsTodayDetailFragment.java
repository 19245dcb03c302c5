/*
 * Shows a list of bank transfer details that loads by itself when the fragment's activity is
 * created, without any button. onCreate prepares the service, context, first
 * QueryTransferDetailTask and user; onCreateView finds the list and progress bar;
 * onActivityCreated binds TodayDetailAdapter to the shared items list and starts the query, which
 * fills that list when it completes.
 */
package com.quarilia.mit_atrade.funds;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.adapter.FundsAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.funds.adapter.TodayDetailAdapter;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

import java.util.ArrayList;

/**
 * 资金模块当日转账明细查询Fragment
 */
public class TradeFundsTodayDetailFragment extends BaseFragment {
    static final String TAG = Logger.getTag(TradeFundsTodayDetailFragment.class);

    FundsAdapter service;
    Context context4;
    ProgressBar progressBar;
    private ListView listView;

    /**
     * Shared with QueryTransferDetailTask, which replaces its contents; the adapter holds this
     * same instance, so notifyDataSetChanged is enough to refresh.
     */
    ArrayList items = new ArrayList();
    TodayDetailAdapter adapter;
    /**
     * Private, so only this fragment decides when the query runs or is replaced.
     */
    private QueryTransferDetailTask queryTask;

    PatternInfo user;

    @Override
    protected final void loadData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new TodayDetailAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        // The query reruns on every onActivityCreated call: a PENDING task is started, a RUNNING
        // one only triggers a wait toast, and a FINISHED one is replaced because an AsyncTask
        // executes once; without a network the call goes to LoginRedirector instead.
        if (ResponseUtil.isNetworkAvailable(context4)) {
            if (queryTask.getStatus() == AsyncTask.Status.PENDING) {
                queryTask.execute();
            } else if (queryTask.getStatus() == AsyncTask.Status.RUNNING) {
                showToast("请稍后，正在请求...");
            } else if (queryTask.getStatus() == AsyncTask.Status.FINISHED) {
                queryTask = new QueryTransferDetailTask(this);
                queryTask.execute();
            }
        } else {
            LoginRedirector.redirect(getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new FundsAdapter();
        context4 = getActivity();
        queryTask = new QueryTransferDetailTask(this);
        user = ATradeApp.appConfig.getPatternInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_funds_today_detail, container, false);
        listView = (ListView) view.findViewById(R.id.trade_funds_today_detail_lv);
        progressBar = (ProgressBar) view.findViewById(R.id.trade_funds_today_detail_progressbar);
        return view;
    }

}
