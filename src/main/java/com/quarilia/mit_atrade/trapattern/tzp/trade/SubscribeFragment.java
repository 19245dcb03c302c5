/*
 * Shows the subscription tab as a pull-to-refresh list of history deals. onCreate keeps the
 * activity as context and reads the current pattern account. onCreateView inflates the layout,
 * binds a SubscribeListAdapter over dataList and starts HisDealTask when the network is up; that
 * task later fills dataList and notifies the adapter. Without a network, the user is sent to
 * LoginRedirector instead.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.tzp.adapter.SubscribeListAdapter;

import java.util.ArrayList;

/**
 * 交易页面 认购
 */
public class SubscribeFragment extends BaseFragment {
    static final String TAG = Logger.getTag(SubscribeFragment.class);

    PullToRefreshListView listView;
    SubscribeListAdapter adapter;

    /**
     * The fragment owns this list; the adapter is built on the same object and HisDealTask refills
     * it in place.
     */
    ArrayList dataList = new ArrayList();
    /**
     * The account is read with getPatternInfo() and no trade type argument, unlike the TZP lookups
     * in the query tasks.
     */
    PatternInfo account;
    private View rootView;
    private HisDealTask hisDealTask;

    @Override
    protected final void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        account = ATradeApp.appConfig.getPatternInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tzp_trade_subscribe, container, false);

        adapter = new SubscribeListAdapter(context, dataList);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_subscribe_listview);
        listView.setAdapter( adapter );

        // The task field outlives the view, so a rebuilt view reuses or replaces the existing task
        // instead of always creating one.
        if (hisDealTask == null) {
            hisDealTask = new HisDealTask(this);
        }

        if (ResponseUtil.isNetworkAvailable(context)) {
            // An AsyncTask can execute once: a pending task is started, a running one is left
            // alone, and a finished one is replaced by a new instance and started.
            if (hisDealTask.getStatus() == AsyncTask.Status.PENDING) {
                hisDealTask.execute();
            } else if (hisDealTask.getStatus() == AsyncTask.Status.RUNNING) {
                Logger.debug(TAG, "mGetHisDealTask() is running");
            } else if (hisDealTask.getStatus() == AsyncTask.Status.FINISHED) {
                hisDealTask = new HisDealTask(this);
                hisDealTask.execute();
            }
        } else {
            // Without a network, no query is made and the redirect is shown instead.
            LoginRedirector.redirect(getActivity());
        }

        return (rootView);
    }

}
