/*
 * Paged list of order details from which the user picks one row to transfer. loadData and the two
 * pull gestures ask TradeHelper.loadDealPage for a page. The reply comes back through the Handler
 * made in onCreate to handleMessage, which replaces or appends rows depending on page. Tapping a
 * row records its index and opens a confirmation dialog, and the positive button starts
 * PlaceOrderTask with that row's map. onCreateView must run before loadData does any work, because
 * it creates the views loadData touches and only then sets loaded.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.third.pulltorefresh.Mode;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;
import com.quarilia.mit_atrade.trapattern.jq.adapter.ContractAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 转让 (交易页第3页)：列出订货明细(分页)，点选一条确认后按其转让价与数量转让 (PlaceOrderTask)
 */
public final class PreOrdersFragment extends BaseFragment
        implements Handler.Callback, OnRefreshListener2, AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
    TradeHelper tradeHelper;
    CustomProgressDialog progressDialog;
    /**
     * Shared with the adapter created in onCreateView, so handleMessage only has to change this
     * list and call notifyDataSetChanged for the rows to update.
     */
    List items = new ArrayList();
    ContractAdapter adapter;
    /** -1 表示未选中 */
    int selectedIndex = -1;
    /**
     * One-based page number. Pull-up advances it before the request, and handleMessage rolls it
     * back when that page returns no data, so the next pull-up asks for the same page again.
     */
    int page = 1;
    private PullToRefreshListView listView;
    private ProgressBar progressBar;

    public static PreOrdersFragment newInstance() {
        PreOrdersFragment fragment = new PreOrdersFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected final void loadData() {
        if (userVisible && loaded) {
            page = 1;
            progressBar.setVisibility(View.VISIBLE);
            tradeHelper.loadDealPage(page);
        }
    }

    @Override
    public final boolean handleMessage(Message message) {
        Map map = (Map) message.obj;
        // The spinner and the pull indicator are stopped for every reply, success or failure, so
        // neither keeps running after a failed request.
        progressBar.setVisibility(View.GONE);
        listView.onRefreshComplete();
        if (ResponseUtil.isSuccess(map)) {
            // Page 1 replaces the rows and later pages append. For example, if page 3 comes back
            // with no data, page drops to 2 and the rows already shown are kept.
            if (page == 1) {
                items.clear();
            }
            if (ResponseUtil.hasData(map)) {
                items.addAll((List) map.get("DATAS"));
            } else if (page > 1) {
                page--;
            }
            adapter.notifyDataSetChanged();
        } else {
            dataHelper.handleError(null, context, map, true);
        }
        return true;
    }

    /** 下拉：重新加载第一页 */
    @Override
    public final void onPullDownToRefresh() {
        page = 1;
        tradeHelper.loadDealPage(page);
    }

    /** 上拉：加载下一页 */
    @Override
    public final void onPullUpToRefresh() {
        page++;
        tradeHelper.loadDealPage(page);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map row = (Map) parent.getItemAtPosition(position);
        // The clicked row is looked up in items so that onClick later reads the same map the
        // dialog describes. A row not found gives -1, and the positive button then starts nothing.
        selectedIndex = items.indexOf(row);
        new CommonDialogBuilder(context).setTitle("转让确认")
                .setMessage("转让 " + row.get("WARENAME") + " 合同" + row.get("CONTNO") + "，价格 " + row.get("PRICE")
                        + "，数量 " + row.get("NUM") + "？")
                .setPositiveButton("确定", this).setNegativeButton("取消", this).create(true).show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The transfer starts only when the positive button is pressed and a row is selected. Any
        // other button resets the selection to -1.
        if (which == DialogInterface.BUTTON_POSITIVE && selectedIndex != -1) {
            progressDialog.show();
            new PlaceOrderTask(this, (byte) 0).execute(new Map[]{(Map) items.get(selectedIndex)});
        } else {
            selectedIndex = -1;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler is tied to this fragment's callback, so every tradeHelper reply lands in
        // handleMessage. Creating it here ensures it exists before onCreateView first calls
        // loadData.
        tradeHelper = new TradeHelper(new Handler(this));
        progressDialog = CustomProgressDialog.create(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jq_trade_pre_orders, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.jq_trade_pbar_contract);
        listView = (PullToRefreshListView) view.findViewById(R.id.jq_trade_ptr_lv_contract);
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new ContractAdapter(context, (ArrayList) items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // loaded is set only after the list, adapter and progress bar exist. The immediate
        // loadData call still does nothing unless the page is also user-visible.
        loaded = true;
        loadData();
        return view;
    }
}
