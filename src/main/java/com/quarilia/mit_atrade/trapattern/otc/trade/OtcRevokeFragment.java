/*
 * Shows the account's cancellable orders in a pull-to-refresh list and lets the user select some
 * and cancel them. onCreate builds the load and submit tasks, the requester and the progress
 * dialog. onCreateView wires up the list, the sort buttons and the submit button, then triggers
 * the first load. Helper listener, task and handler classes read and write this fragment's
 * package-private fields. pageNo and loadingMore steer paging in RevokeListLoadTask,
 * selectedOrders is filled through selectionHandler and consumed by RevokeSubmitTask, and the sort
 * states are toggled by the column listeners.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.otc.adapter.OtcTradeAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class OtcRevokeFragment extends BaseFragment {
    static final String TAG = Logger.getTag(OtcRevokeFragment.class);

    PullToRefreshListView revokeListView;
    ArrayList orderList;
    OtcTradeAdapter adapter;

    ImageButton sortPriceButton;
    ImageButton sortNumButton;

    private Button titleButtonThree;
    private Button titleButtonFour;

    View[] sortViews;
    Button submitButton;
    /**
     * Each entry is a comma-separated string that RevokeSubmitTask splits into four request
     * fields; as a set, it keeps one copy of each string even if it is added twice.
     */
    Set selectedOrders = new HashSet();
    private RevokeListLoadTask listLoadTask;
    RevokeSubmitTask revokeTask;

    OtcTradeRequester orderHelper;
    PatternInfo account;

    /**
     * Sort flags for the price and quantity columns, each 0 or 1 and flipped by the column click
     * listeners.
     */
    int priceSortState;
    int numSortState;

    /**
     * Page requested by RevokeListLoadTask, starting at 1; when loadingMore is true, the next
     * result is appended instead of replacing orderList.
     */
    int pageNo = 1;
    boolean loadingMore = false;

    ProgressDialog loadingDialog7;

    CommonDialogBuilder confirmDialog;
    CommonDialogBuilder resultDialog;

    View.OnClickListener submitListener = new SubmitClickListener(this);

    Handler selectionHandler = new SelectionHandler(this);

    /**
     * Starts the revoke list request. An AsyncTask instance can execute only once, so a pending
     * task is executed, a finished one is replaced by a new task, and a running one only produces
     * a toast. Without network, LoginRedirector is called instead.
     */
    final void loadList() {
        if (ResponseUtil.isNetworkAvailable(context)) {
            if (listLoadTask.getStatus() == AsyncTask.Status.PENDING) {
                listLoadTask.execute();
            } else if (listLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
                showToast("请稍后，正在请求...");
            } else if (listLoadTask.getStatus() == AsyncTask.Status.FINISHED) {
                listLoadTask = new RevokeListLoadTask(this);
                listLoadTask.execute();
            }
        } else {
            LoginRedirector.redirect(getActivity());
        }
    }

    @Override
    protected final void loadData() {
        // Loads only when the view has been built (loaded) and the fragment is visible to the
        // user; otherwise nothing happens until a later loadData call.
        if (userVisible && loaded) {
            loadList();
            if (sortViews != null) {
                RequestTask.resetSortViews(sortViews);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();

        account = ATradeApp.appConfig.getPatternInfo();
        listLoadTask = new RevokeListLoadTask(this);
        revokeTask = new RevokeSubmitTask(this);
        orderHelper = new OtcTradeRequester();
        loadingDialog7 = ProgressDialog.create(context);
        loadingDialog7.setTitle("操作已经提交");
        ProgressDialog.setMessage("请稍候……");
        loadingDialog7.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.otc_trade_revoke, container, false);

        revokeListView = (PullToRefreshListView) view.findViewById(R.id.otc_revoke_listview);
        submitButton = (Button) view.findViewById(R.id.otc_revoke_btn_submit);

        titleButtonThree = (Button) view.findViewById(R.id.otc_own_revoke_title_bt_three);
        titleButtonFour = (Button) view.findViewById(R.id.otc_own_revoke_title_bt_four);

        sortPriceButton = (ImageButton) view.findViewById(R.id.otc_own_revoke_sort_ibt_three);
        sortNumButton = (ImageButton) view.findViewById(R.id.otc_own_revoke_sort_ibt_four);

        submitButton.setOnClickListener(submitListener);
        // Starts disabled and stays so until SelectionHandler counts at least one selected order.
        submitButton.setEnabled(false);

        orderList = new ArrayList();
        // The adapter receives selectionHandler, the handler that maintains selectedOrders and the
        // submit button's state.
        adapter = new OtcTradeAdapter(context, orderList, selectionHandler);

        revokeListView.getRefreshableView().setAdapter(
                new com.quarilia.mit_atrade.third.slideexpandable.SlideExpandableAdapter(adapter, (byte) 0));
        // BOTH enables pull-down and pull-up, which the refresh listener maps to reloading page 1
        // and fetching the next page.
        revokeListView.setMode(com.quarilia.mit_atrade.third.pulltorefresh.Mode.BOTH);
        revokeListView.setOnRefreshListener(new OtcRevokeRefreshListener(this));

        priceSortState = 0;
        numSortState = 0;

        // An existing array is kept, and its two slots are refilled with the buttons from the
        // newly inflated view.
        if (sortViews == null) {
            sortViews = new View[2];
        }

        sortViews[0] = sortPriceButton;
        sortViews[1] = sortNumButton;

        titleButtonThree.setOnClickListener(new PriceSortClickListener(this));
        titleButtonFour.setOnClickListener(new NumSortClickListener(this));
        RequestTask.resetSortViews(sortViews);

        // loaded must be set before loadData, which skips the request while it is false.
        loaded = true;
        loadData();

        return view;
    }

}
