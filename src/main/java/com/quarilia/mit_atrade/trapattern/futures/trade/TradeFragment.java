/*
 * Buy or sell order page. The direction argument picks the submit button's label and colour, and
 * the ware spinner picks the ware whose limits, latest price, five-level depth and available funds
 * fill the top panel. Every network reply reaches handleMessage through the Handler made in
 * onCreate and is routed by message.what. Once the view exists and the page is visible, loadData
 * loads the ware list or refreshes the selected ware, registers the push receiver, binds
 * BackService and starts a timer that reloads the holdings list every five seconds. onHidden
 * undoes the timer, receiver and binding, and onDestroy calls it. Submit checks the inputs and
 * starts TokenTask.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.socket.service.BackService;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.market.favorite.FavoriteStore;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.jq.adapter.DepthAdapter;
import com.quarilia.mit_atrade.trapattern.jq.adapter.HoldingAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 买入/卖出下单页面 (交易页第0、1页)：选择商品，查看五档与最新价，输入价格与数量后凭令牌下单；
 * 下方为订货列表，上滑隐藏下单面板，下滑恢复。
 */
public final class TradeFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemSelectedListener, Handler.Callback {
    static final String TAG = Logger.getTag(TradeFragment.class);
    /** 订货列表自动刷新间隔(毫秒) */
    static final long REFRESH_INTERVAL = 5000L;

    /** 0 买入, 1 卖出 */
    int direction;
    TradeHelper tradeHelper;
    Handler handler;
    CustomProgressDialog progressDialog;
    /**
     * Holds this page. It is registered in loadData and unregistered in onHidden.
     */
    MessageReceiver receiver = new MessageReceiver(this);
    /** 行情推送服务：绑定期间 BackService 把推送经 LocalBroadcastManager 发给 receiver */
    boolean serviceBound;
    /**
     * The callbacks are empty. Binding with BIND_AUTO_CREATE creates BackService while the binding
     * lasts, and the same object has to be handed to unbindService in onHidden.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {}
        public void onServiceDisconnected(ComponentName name) {}
    };

    // 下单
    Map selectedWare;
    /**
     * When true, submit requires a positive price. The market checkbox clears it.
     */
    boolean limitPrice = true;
    /**
     * Set to "B" or "C" by the two radio buttons handled in onClick.
     */
    String openFlat = "B";
    Spinner wareSpinner;
    SimpleAdapter wareData;
    /**
     * Backs the spinner's SimpleAdapter. Each entry is a map read by its WAREID and WARENAME keys.
     */
    ArrayList wareList = new ArrayList();
    TextView wareInfoView;
    TextView priceView;
    TextView fundsView;
    EditText priceInput;
    EditText numInput;
    private CheckBox marketBox;
    /**
     * Both depth lists start as placeholder rows. updateDepth writes into rows 0 to 4 by index, so
     * each list needs at least five rows, and the adapters keep pointing at these same list
     * objects.
     */
    private ArrayList buyDepth = TradeHelper.mockBuyList();
    private ArrayList sellDepth = TradeHelper.mockSellList();
    private DepthAdapter buyDepthAdapter;
    private DepthAdapter sellDepthAdapter;

    // 订货列表
    ListView holdListView;
    ArrayList holdList = new ArrayList();
    BaseListAdapter dealData;
    ImageButton queryKey;
    ProgressBar queryMode;
    int sortFlag;
    RequestTask runningRequest;
    /**
     * The currently scheduled HoldRefreshTask. It is cancelled before a new one is scheduled, so
     * refreshTimer runs at most one.
     */
    TimerTask pendingTask;
    /**
     * Created on demand in loadData as a daemon timer, then cancelled and set to null in onHidden.
     * A cancelled Timer cannot schedule again, so the next loadData builds a new one.
     */
    private Timer refreshTimer;
    /**
     * The holdings row view that currently carries the active background.
     */
    View selectedView;
    /**
     * One-shot flag: the next selectWare call reads it, then resets it to false.
     */
    private boolean keepSelection;

    // 面板滑动
    View topPanel;
    View slideView;
    Animation.AnimationListener animListener = new PanelAnimationListener(this);
    boolean touchBlocked, animating, panelHidden, hidePending, showPending;
    float lastX, lastY;
    int moveCount, firstVisibleItem;

    /**
     * position is the tab index and is stored as direction. onCreateView treats 0 as buy and any
     * other value as sell.
     */
    public static TradeFragment newInstance(int position) {
        TradeFragment fragment = new TradeFragment();
        Bundle args = new Bundle();
        args.putInt("direction", position);
        fragment.setArguments(args);
        return fragment;
    }

    static void stopTask(TimerTask task) {
        if (task != null) {
            task.cancel();
        }
    }

    /** 一次滑动结束 */
    static void endSlide(TradeFragment page) {
        page.moveCount = 0;
    }

    /** 恢复上一个选中行的背景并高亮当前行 */
    static void switchSelectedView(View previous, View current) {
        // The old row is reset only when it differs from the new one, so tapping the highlighted
        // row again keeps it active. A null current only clears the old highlight.
        if (previous != null && previous != current) {
            previous.setBackgroundResource(R.drawable.bg_list_item);
        }
        if (current != null) {
            current.setBackgroundResource(R.drawable.bg_list_item_active);
        }
    }

    /** 随后的一次商品切换保留订货行的高亮 */
    static void refreshSelection(TradeFragment page) {
        // Set this before changing the spinner so that the following selectWare keeps selectedView
        // highlighted.
        page.keepSelection = true;
    }

    final void showMessage(String message) {
        showDialog(context, message);
    }

    /** 推送的价格变动：重新查询商品信息与五档 */
    final void updateWarePrice(Map data, String price) {
        // Both queries use selectedWare's id, so the depth reply passes the WAREID check in
        // handleMessage.
        tradeHelper.loadWareInfo((String) selectedWare.get("WAREID"));
        tradeHelper.loadDepth((String) selectedWare.get("WAREID"));
    }

    /**
     * Returns early for null or for the WAREID already selected, so repeated spinner callbacks
     * send no new requests. Otherwise it blanks the limits, price and depth before requesting the
     * new ware, so values from the previous ware are never shown during the wait. It then drops
     * the holdings-row highlight unless refreshSelection asked to keep it.
     */
    private void selectWare(Map ware) {
        if (ware == null || (selectedWare != null && ware.get("WAREID").equals(selectedWare.get("WAREID")))) {
            return;
        }
        selectedWare = ware;
        wareInfoView.setText("涨停: --  跌停: --");
        priceView.setText("最新价：--");
        updateDepth(null, null);
        tradeHelper.loadWareInfo((String) ware.get("WAREID"));
        tradeHelper.loadDepth((String) ware.get("WAREID"));
        if (!keepSelection) {
            switchSelectedView(selectedView, null);
            selectedView = null;
        }
        keepSelection = false;
    }

    /** 五档：quote 为空时显示占位 */
    private void updateDepth(Map quote, String basePrice) {
        if (quote == null) {
            // The lists are refilled rather than replaced because the two DepthAdapters hold these
            // same list objects.
            sellDepth.clear();
            sellDepth.addAll(TradeHelper.mockSellList());
            buyDepth.clear();
            buyDepth.addAll(TradeHelper.mockBuyList());
        } else {
            // Sell rows are filled from level 5 down and buy rows from level 1 up, so the best
            // prices meet in the middle. With i = 0, SALPRICE5 goes into the first sell row and
            // BUYPRICE1 into the first buy row; with i = 4, SALPRICE1 and BUYPRICE5.
            for (int i = 0; i < 5; i++) {
                ((Map) sellDepth.get(i)).put("PRICE", quote.get("SALPRICE" + (5 - i)));
                ((Map) sellDepth.get(i)).put("QTY", quote.get("SALQTY" + (5 - i)));
                ((Map) buyDepth.get(i)).put("PRICE", quote.get("BUYPRICE" + (i + 1)));
                ((Map) buyDepth.get(i)).put("QTY", quote.get("BUYQTY" + (i + 1)));
            }
        }
        sellDepthAdapter.setBasePrice(basePrice);
        buyDepthAdapter.setBasePrice(basePrice);
        sellDepthAdapter.notifyDataSetChanged();
        buyDepthAdapter.notifyDataSetChanged();
    }

    @Override
    public final boolean handleMessage(Message message) {
        Map map = (Map) message.obj;
        // Each case checks its own reply. Any what value not listed is ignored, and the method
        // still returns true.
        switch (message.what) {
            case 10001: // 可交易商品
                if (ResponseUtil.hasData(map)) {
                    wareList.clear();
                    // 设置为自选品种且有自选时只列出自选的商品
                    wareList.addAll(new FavoriteStore(context, TradeType.JQ).orderKinds((List) map.get("DATAS"), "defaultOrderKinds"));
                    wareData.notifyDataSetChanged();
                    // The spinner's position picks the ware, and an INVALID_POSITION of -1 becomes
                    // 0 through Math.max. An empty list passes null, which selectWare ignores.
                    selectWare(wareList.isEmpty() ? null : (Map) wareList.get(Math.max(wareSpinner.getSelectedItemPosition(), 0)));
                } else {
                    dataHelper.handleError(null, context, map, true);
                }
                break;
            case 10002: // 商品信息
                if (ResponseUtil.hasData(map)) {
                    // Only the first row of the reply is shown.
                    Map ware = (Map) ((List) map.get("DATAS")).get(0);
                    wareInfoView.setText("涨停: " + ware.get("LIMITUP") + "  跌停: " + ware.get("LIMITDOWN"));
                    priceView.setText("最新价：" + ware.get("NEWPRICE"));
                }
                break;
            case 10003: // 下单结果
                // On success the quantity field is cleared, and holdings and funds are requested
                // again so both reflect the new order.
                if (ResponseUtil.isSuccess(map)) {
                    showMessage(ResponseUtil.hasMsg(map) ? map.get("MSG").toString() : "委托成功！");
                    numInput.setText("");
                    tradeHelper.loadHoldings();
                    TradeHelper.executor.execute(new QueryFundsTask(tradeHelper));
                } else if (map != null && map.size() > 0) {
                    dataHelper.handleError(null, context, map, true);
                } else {
                    showMessage("网络错误！");
                }
                break;
            case 10004: // 订货
                if (ResponseUtil.isSuccess(map)) {
                    // A successful reply replaces the list even when it has no data, so an empty
                    // reply clears it. A failed reply leaves the old rows in place.
                    holdList.clear();
                    if (ResponseUtil.hasData(map)) {
                        holdList.addAll((List) map.get("DATAS"));
                    }
                    dealData.notifyDataSetChanged();
                }
                break;
            case 10005: // 五档
                // Depth is applied only when the reply's WAREID matches the ware still selected,
                // so a late reply for a ware already switched away from is dropped.
                if (ResponseUtil.hasData(map) && selectedWare != null
                        && selectedWare.get("WAREID").equals(map.get("WAREID"))) {
                    updateDepth((Map) ((List) map.get("DATAS")).get(0), (String) map.get("YSETPRICE"));
                }
                break;
            case 10011: // 资金
                if (ResponseUtil.hasData(map)) {
                    fundsView.setText("可用资金：" + ((Map) ((List) map.get("DATAS")).get(0)).get("AKY"));
                }
                break;
        }
        return true;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.jq_trade_cb_market:
                // Checked means a market order: the price field is disabled and cleared, and
                // submit skips the price check.
                limitPrice = !marketBox.isChecked();
                priceInput.setEnabled(limitPrice);
                if (!limitPrice) {
                    priceInput.setText("");
                }
                break;
            case R.id.jq_trade_rb_open:
                openFlat = "B";
                break;
            case R.id.jq_trade_rb_flat:
                openFlat = "C";
                break;
            case R.id.jq_trade_btn_submit:
                String price = priceInput.getText().toString().trim();
                String num = numInput.getText().toString().trim();
                // Checks run in order: ware, then price (limit orders only), then quantity, and
                // the first failure shows a toast. For example, with limit on, a price of 0 fails,
                // while price 3.5 and quantity 2 pass and start TokenTask behind the progress
                // dialog.
                if (selectedWare == null) {
                    showToast("请选择商品");
                } else if (limitPrice && (!NumberUtil.isNumber(price) || NumberUtil.toDouble(price) <= 0)) {
                    showToast("请输入委托价格");
                } else if (!NumberUtil.isNumber(num) || NumberUtil.toDouble(num) <= 0) {
                    showToast("请输入委托数量");
                } else {
                    progressDialog.show();
                    new TokenTask(this).execute();
                }
                break;
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectWare((Map) wareList.get(position));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected final void loadData() {
        if (userVisible && loaded) {
            // The first visible load requests the ware list, and its reply then selects a ware.
            // Later loads only refresh the selected ware's info and depth.
            if (wareList.isEmpty()) {
                TradeHelper.executor.execute(new QueryAccountTask(tradeHelper));
            } else if (selectedWare != null) {
                tradeHelper.loadWareInfo((String) selectedWare.get("WAREID"));
                tradeHelper.loadDepth((String) selectedWare.get("WAREID"));
            }
            // Funds are requested on every visible load.
            TradeHelper.executor.execute(new QueryFundsTask(tradeHelper));
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
            // Unregistering first keeps the receiver registered only once, even when loadData runs
            // repeatedly.
            manager.unregisterReceiver(receiver);
            manager.registerReceiver(receiver, new IntentFilter("com.quarilia.message_ACTION"));
            if (!serviceBound) {
                // bindService's result is stored, so onHidden unbinds only when a binding was
                // actually made.
                serviceBound = context.bindService(new Intent(context, BackService.class), serviceConnection,
                        Context.BIND_AUTO_CREATE);
            }
            // The old task is cancelled before the new one is scheduled. A delay of 0 loads the
            // holdings at once, then every REFRESH_INTERVAL milliseconds.
            stopTask(pendingTask);
            if (refreshTimer == null) {
                refreshTimer = new Timer(true);
            }
            pendingTask = new HoldRefreshTask(tradeHelper);
            refreshTimer.schedule(pendingTask, 0, REFRESH_INTERVAL);
        }
    }

    @Override
    public void onHidden() {
        // The timer is stopped even when context is null. The receiver and service calls need
        // context, so they are skipped in that case.
        stopTask(pendingTask);
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            if (serviceBound) {
                context.unbindService(serviceConnection);
                serviceBound = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        onHidden(); // 页面销毁后停止持仓定时刷新
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the argument that newInstance stores.
        direction = getArguments().getInt("direction");
        // Created on the main thread in onCreate, so replies from tradeHelper run handleMessage on
        // that thread, where the views may be changed.
        handler = new Handler(this);
        tradeHelper = new TradeHelper(handler);
        progressDialog = CustomProgressDialog.create(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jq_trade_order, container, false);
        slideView = view.findViewById(R.id.jq_trade_slide_layout);
        topPanel = view.findViewById(R.id.jq_trade_top_panel);
        wareSpinner = (Spinner) view.findViewById(R.id.jq_trade_sp_ware);
        wareInfoView = (TextView) view.findViewById(R.id.jq_trade_tv_ware_info);
        priceView = (TextView) view.findViewById(R.id.jq_trade_tv_price);
        fundsView = (TextView) view.findViewById(R.id.jq_trade_tv_funds);
        priceInput = (EditText) view.findViewById(R.id.jq_trade_edit_price);
        numInput = (EditText) view.findViewById(R.id.jq_trade_edit_num);
        marketBox = (CheckBox) view.findViewById(R.id.jq_trade_cb_market);
        Button submitButton = (Button) view.findViewById(R.id.jq_trade_btn_submit);
        holdListView = (ListView) view.findViewById(R.id.jq_trade_lv_hold);
        queryKey = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_hold_num);
        queryMode = (ProgressBar) view.findViewById(R.id.jq_trade_pbar_hold);

        submitButton.setText(direction == 0 ? "买入" : "卖出");
        submitButton.setBackgroundResource(direction == 0 ? R.drawable.bg_btn_buy : R.drawable.bg_btn_sell);
        submitButton.setOnClickListener(this);
        marketBox.setOnClickListener(this);
        view.findViewById(R.id.jq_trade_rb_open).setOnClickListener(this);
        view.findViewById(R.id.jq_trade_rb_flat).setOnClickListener(this);
        // The holdings refresh button gets its own listener instead of this page's onClick switch.
        view.findViewById(R.id.jq_trade_btn_hold_num).setOnClickListener(new RefreshClickListener(this));

        // Maps WAREID and WARENAME of each wareList entry onto the two text views of
        // drop_down_item.
        wareData = new SimpleAdapter(getActivity(), wareList, R.layout.drop_down_item,
                new String[]{"WAREID", "WARENAME"},
                new int[]{R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name});
        wareSpinner.setAdapter(wareData);
        wareSpinner.setOnItemSelectedListener(this);
        sellDepthAdapter = new DepthAdapter(context, sellDepth);
        buyDepthAdapter = new DepthAdapter(context, buyDepth);
        ((ListView) view.findViewById(R.id.jq_trade_lv_sell)).setAdapter(sellDepthAdapter);
        ((ListView) view.findViewById(R.id.jq_trade_lv_buy)).setAdapter(buyDepthAdapter);

        dealData = new HoldingAdapter(context, holdList);
        holdListView.setAdapter(dealData);
        holdListView.setOnTouchListener(new SlideTouchListener(this));
        holdListView.setOnScrollListener(new ListScrollListener(this));
        holdListView.setOnItemClickListener(new WareItemClickListener(this));
        // The holdings query key starts invisible and its progress bar starts gone.
        queryKey.setVisibility(View.INVISIBLE);
        queryMode.setVisibility(View.GONE);

        // loaded is set only after every view and adapter above exists, since loadData and
        // handleMessage use them.
        loaded = true;
        loadData();
        return view;
    }
}
