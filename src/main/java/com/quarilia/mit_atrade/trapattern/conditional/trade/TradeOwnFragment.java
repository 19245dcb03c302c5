/*
 * Shows the trade account's funds summary in a list header and its positions detail in a
 * pull-to-refresh list. onCreate reads the pattern config and creates one FundsDetailTask and one
 * TradeListTask. onCreateView binds the header TextViews and the list, then calls loadData, which
 * starts both queries only when the fragment is visible and its view is built. loadFunds and
 * loadOwnDetail start their task while it is pending, skip it while it runs and replace it once it
 * has finished, because an AsyncTask can execute only once. Pausing or hiding the fragment clears
 * handler2's queued messages.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.OwnListAdapter;

import java.util.ArrayList;

public class TradeOwnFragment extends BaseFragment {
    static final String TAG = Logger.getTag(TradeOwnFragment.class);
    /**
     * Pattern config read in onCreate. FundsDetailTask sends its name and alias in the funds
     * request.
     */
    PatternInfo account;
    ArrayList dataList = new ArrayList();
    BaseListAdapter adapter;
    PullToRefreshListView listView;

    /**
     * Header fields that FundsDetailTask fills. They stay null until onCreateView has run.
     */
    TextView totalAssetText;
    TextView profitText;
    TextView riskRateText;
    TextView enableMoneyText;
    TextView netAssetText;
    TextView enableOutMoneyText;

    private View contentView;
    private View headerView;

    private Handler handler2;

    private TradeListTask ownTask;
    private FundsDetailTask fundsTask;

    private long refreshInterval = 2000L;


    /**
     * 按需执行明细查询任务
     */
    final void loadOwnDetail() {
        // Without a network, the user is sent through LoginRedirector instead of the query being
        // started.
        if (ResponseUtil.isNetworkAvailable(context)) {
            if (ownTask.getStatus() == AsyncTask.Status.PENDING) {
                ownTask.execute(new Void[0]);
            } else if (ownTask.getStatus() == AsyncTask.Status.RUNNING) {
                Logger.debug(TAG, "startGetOwnDetail() is running");
            } else if (ownTask.getStatus() == AsyncTask.Status.FINISHED) {
                // A finished AsyncTask cannot be executed again, so a fresh task with the same
                // arguments replaces it.
                ownTask = new TradeListTask(this, (byte) 0);
                ownTask.execute(new Void[0]);
            }
        } else {
            LoginRedirector.redirect(getActivity());
        }
    }

    /**
     * 按需加载资金账户查询
     */
    final void loadFunds() {
        if (ResponseUtil.isNetworkAvailable(context)) {
            if (fundsTask.getStatus() == AsyncTask.Status.PENDING)
                fundsTask.execute(new Void[0]);
            else if (fundsTask.getStatus() == AsyncTask.Status.RUNNING)
                Logger.debug(TAG, "startGetFundsDetail() is running");
            else if (fundsTask.getStatus() == AsyncTask.Status.FINISHED) {
                fundsTask = new FundsDetailTask(this);
                fundsTask.execute(new Void[0]);
            }
        } else
            LoginRedirector.redirect(getActivity());
    }

    /* **************************************************
     *                   生命周期方法
    *************************************************** */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context is set here because loadFunds, loadOwnDetail and the tasks' error paths read it.
        context = getActivity();

        account = ATradeApp.appConfig.getPatternInfo();

        // Both tasks must exist before onCreateView, which may start them through loadData.
        fundsTask = new FundsDetailTask(this);
        ownTask = new TradeListTask(this, (byte) 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.xg_trade_own_header, null);
        totalAssetText = (TextView) headerView.findViewById(R.id.xg_own_funds_tv_assettotalvalue);
        profitText = (TextView) headerView.findViewById(R.id.xg_own_funds_tv_yingkui);
        riskRateText = (TextView) headerView.findViewById(R.id.xg_own_funds_tv_fengxianlv);
        enableMoneyText = (TextView) headerView.findViewById(R.id.xg_own_funds_tv_enablemoney);
        netAssetText = (TextView) headerView.findViewById(R.id.xg_own_funds_tv_assetnetvalue);
        enableOutMoneyText = (TextView) headerView.findViewById(R.id.xg_own_funds_tv_enableoutmoney);

        contentView = inflater.inflate(R.layout.xg_trade_own, container, false);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.xg_own_listview_one);

        adapter = new OwnListAdapter(getActivity(), dataList);
        // The header is added before the adapter is set, so it stays the first row of the list.
        listView.getRefreshableView().addHeaderView(headerView);
        listView.getRefreshableView().setAdapter(adapter);

        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new RefreshListener2(this));

        // loaded marks the view as ready. loadData checks it together with userVisible, so a call
        // before this point does nothing.
        loaded = true;

        loadData();

        return contentView;
    }


    @Override
    protected final void loadData() {
        // After starting both queries, it calls clearParams on the host activity, which must be an
        // XGAtyFragmentTransaction or the cast throws.
        if (userVisible && loaded) {
            loadFunds();
            loadOwnDetail();

            ((XGAtyFragmentTransaction) getActivity()).clearParams();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        clearHandler();
    }

    @Override
    public final void onHidden() {
        super.onHidden();
        // 移除handler
        clearHandler();
    }

    /**
     * Removes only messages with what 0 and then drops the handler. A second call does nothing,
     * since a null handler is skipped.
     */
    public final void clearHandler() {
        if (handler2 != null) {
            handler2.removeMessages(0);
        }
        handler2 = null;
    }
}
