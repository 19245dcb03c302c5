/*
 * Lists orders that can be revoked, lets the user tick rows and revokes the ticked ones after a
 * confirm dialog. TradeHelper loads pages and reports through RevokeHandler, which fills orders,
 * tracks selectedKeys from row clicks and applies revoke results. The adapter and the handler
 * share the orders list and the selection. onCreate must run before onCreateView, which builds the
 * list, sets loaded and calls loadData. loadData acts only while the fragment is both visible and
 * loaded.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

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
import com.quarilia.mit_atrade.commons.widget.dialog.CustomDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.third.pulltorefresh.Mode;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.jq.adapter.RevokeOrderAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class RevokeFragment extends BaseFragment implements View.OnClickListener {
    TradeHelper tradeHelper;
    int recordCount = 0;
    Handler handler;
    /**
     * The same list instance the adapter displays; RevokeHandler appends pages to it and removes
     * revoked rows from it.
     */
    ArrayList orders = new ArrayList();
    /**
     * Scratch list that RevokeHandler fills with revoked rows before removing them from orders in
     * one step.
     */
    ArrayList removedOrders = new ArrayList();
    /**
     * Tags of the ticked rows; RevokeHandler matches them against each order's ORDERNO and WAREID
     * joined by a comma. Because this is a set, ticking the same row twice stores it only once.
     */
    Set selectedKeys = new HashSet();
    ImageButton priceNumSortButton;
    View[] sortViews;
    int sortOrder;
    RevokeOrderAdapter adapter;
    Button revokeButton;
    int startPage = 1;
    /**
     * Number of the last page requested; 0 before any load. RevokeHandler steps it back when a
     * page comes back empty.
     */
    int page = 0;
    CustomProgressDialog progressDialog;
    private Button profitBailButton;
    private Button priceNumButton;
    ImageButton profitBailSortButton;
    ProgressBar progressBar;
    PullToRefreshListView listView;
    OnRefreshListener2 refreshListener = new PullRefreshListener2(this);

    @Override
    protected final void loadData() {
        // Both flags must be set; onCreateView sets loaded, so a call made before the view exists
        // does nothing.
        if (this.userVisible && this.loaded) {
            this.adapter.clearSelection();
            this.selectedKeys.clear();
            this.revokeButton.setText("确认撤单");
            this.revokeButton.setBackgroundResource(R.drawable.bg_btn_gray);
            RequestTask.resetSortViews(this.sortViews);
            // Ends with page at 1, the page just requested, so RevokeHandler's page == 1 check
            // replaces the old rows instead of appending to them.
            this.page = 0;
            this.tradeHelper.loadPositionPage(this.page + 1);
            this.page++;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.jq_trade_btn_revoke:
                // Disabled at once to block repeat taps. It is re-enabled right away when nothing
                // is ticked; otherwise RevokeHandler re-enables it when the revoke result arrives.
                this.revokeButton.setEnabled(false);
                if (this.selectedKeys.size() > 0) {
                    CustomDialogBuilder customDialog2 = new CustomDialogBuilder(this.context);
                    customDialog2.setMessage("确认撤销选中的委托单？");
                    customDialog2.setTitle("信息提示");
                    customDialog2.setPositiveButton("确定", new ConfirmDialogClickListener(this));
                    customDialog2.setNegativeButton("取消", new DismissDialogClickListener(this));
                    customDialog2.create().show();
                    return;
                }
                this.revokeButton.setEnabled(true);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before TradeHelper, which is built around it.
        this.handler = new RevokeHandler(this);
        this.tradeHelper = new TradeHelper(this.handler);
        // Builds the progress dialog at creation; it is dismissed when a revoke result arrives.
        this.progressDialog = CustomProgressDialog.create(this.context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.jq_trade_revoke, container, false);
        this.listView = (PullToRefreshListView) inflate.findViewById(R.id.jq_trade_ptr_lv_revoke);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.jq_trade_pbar_revoke);
        this.revokeButton = (Button) inflate.findViewById(R.id.jq_trade_btn_revoke);
        this.priceNumButton = (Button) inflate.findViewById(R.id.jq_trade_btn_trust_price_num);
        this.priceNumSortButton = (ImageButton) inflate.findViewById(R.id.jq_trade_ibtn_trust_price_num);
        this.profitBailButton = (Button) inflate.findViewById(R.id.jq_trade_btn_yk_bail);
        this.profitBailSortButton = (ImageButton) inflate.findViewById(R.id.jq_trade_ibtn_yk_bail);
        this.listView.setMode(Mode.PULL_FROM_END);
        this.listView.setOnRefreshListener(this.refreshListener);
        // The adapter shares the orders list, so changes made by RevokeHandler show after
        // notifyDataSetChanged.
        this.adapter = new RevokeOrderAdapter(this.context, this.orders, this.handler);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new RevokeItemClickListener(this));
        this.progressBar.setVisibility(View.VISIBLE);
        this.revokeButton.setOnClickListener(this);
        this.priceNumSortButton.setVisibility(View.GONE);
        this.profitBailSortButton.setVisibility(View.GONE);
        this.sortOrder = 1;
        if (this.sortViews == null) {
            this.sortViews = new View[2];
        }
        this.sortViews[0] = this.priceNumSortButton;
        this.sortViews[1] = this.profitBailSortButton;
        this.priceNumButton.setOnClickListener(new CancelTrustClickListener(this));
        this.profitBailButton.setOnClickListener(new CancelYkBailClickListener(this));
        RequestTask.resetSortViews(this.sortViews);
        // loaded is set only after every view is bound, because loadData touches the adapter, the
        // button and the sort views.
        this.loaded = true;
        loadData();
        return inflate;
    }

    public static RevokeFragment newInstance() {
        RevokeFragment revokeFragment = new RevokeFragment();
        revokeFragment.setArguments(new Bundle());
        return revokeFragment;
    }
}
