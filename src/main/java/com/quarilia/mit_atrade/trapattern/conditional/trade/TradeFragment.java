/*
 * Drives one buy or sell tab. Query replies arrive in handleTradeMessage as Messages, which fill
 * the ware list, the quote line and the five-level book. updatePrice merges pushed records into
 * the selected ware. onCreate builds the helper and the progress dialog, and onCreateView builds
 * the views and adapters, sets loaded and calls loadData. loadData acts only when the tab is also
 * visible: it registers the push receiver, binds BackService, and either queries the account or
 * reselects the ware. onHidden undoes the receiver and the binding, and onDestroy calls it as
 * well. Submitting checks the inputs and shows a confirm dialog; placeOrder runs OrderSubmitTask
 * when a network is available.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.socket.service.BackService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.market.favorite.FavoriteStore;
import com.quarilia.mit_atrade.trapattern.TradeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 买入/卖出 (交易页第0、1页)：选择商品，查看五档与最新价，输入价格与数量，确认后凭令牌下单(011013)；
 * 下方为商品表格，上滑收起下单面板，下滑恢复。最新价来自行情推送。
 */
public final class TradeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    static final String logTag = Logger.getTag(TradeFragment.class);

    /** 0 买入(B)，1 卖出(S) */
    int buySellType;
    /**
     * Sends the queries; it is built in onCreate with a TradeHandler bound to this fragment.
     */
    XgTradeHelper tradeHelper;
    /**
     * Created in onCreate; placeOrder dismisses it when there is no network.
     */
    CustomProgressDialog progressDialog;
    /**
     * Built lazily on the first valid submit and reused afterwards; its title, message and both
     * buttons are set again on every use.
     */
    private CommonDialogBuilder confirmDialog;

    // 行情推送
    IBackService backService;
    /**
     * Binding callback for BackService; loadData binds with it and onHidden unbinds it.
     */
    private ServiceConnection serviceConnection = new BackgroundServiceConnection(this);
    /**
     * Set from bindService's return value, so a failed bind leaves it false and the next loadData
     * tries again. onHidden unbinds only while it is true.
     */
    private boolean serviceBound;
    /**
     * Registered through LocalBroadcastManager while the tab is loaded and visible, and
     * unregistered in onHidden.
     */
    private BroadcastReceiver pushReceiver = new PushDataReceiver(this);

    // 商品
    ArrayList wareList = new ArrayList();
    /**
     * Refers to an entry of wareList, not a copy, so writing into it changes the matching table
     * row.
     */
    Map selectedWare;
    Spinner wareSpinner;
    SimpleAdapter wareSpinnerAdapter;
    SimpleAdapter wareListAdapter;
    ListView listView;
    /** 商品表格中高亮的行 */
    View detailButton2;
    private TextView quoteText;

    // 五档：卖5..卖1 与 买1..买5
    private ArrayList sellRows = XgTradeHelper.buildSellRows();
    /**
     * The price adapters hold these exact list objects, so onWareSelected refills them with clear
     * and addAll rather than assigning new lists.
     */
    private ArrayList buyRows = XgTradeHelper.buildBuyRows();
    /**
     * Backs the sell list (sellRows).
     */
    SimpleAdapter firstPriceAdapter;
    /**
     * Backs the buy list (buyRows).
     */
    SimpleAdapter secondPriceAdapter;

    // 下单
    boolean priceEnabled = true;
    EditText priceEdit;
    EditText quantityEdit;
    Button submitButton;
    private CheckBox marketCheck;

    // 面板滑动
    View topPanel;
    View contentPanel;
    Animation.AnimationListener panelAnimationListener = new PanelAnimationListener(this);
    boolean animating, dragging, swipeUp, swipeDown, panelShown;
    float lastX, lastY;
    int moveCount, firstVisibleItem;

    /**
     * The type is read back in onCreate as buySellType; 0 builds the buy tab, and any other value
     * is labeled and colored as sell.
     */
    public static TradeFragment newInstance(int type) {
        TradeFragment fragment = new TradeFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /** 恢复上一个选中行的背景并高亮当前行 */
    static void changeSelectedView(View old, View now) {
        // The old row is left alone when it is the same view, so tapping the highlighted row again
        // keeps it highlighted.
        if (old != null && old != now) {
            old.setBackgroundResource(R.drawable.bg_list_item);
        }
        if (now != null) {
            now.setBackgroundResource(R.drawable.bg_list_item_active);
        }
    }

    /** 一次拖动结束 */
    final void endDrag() {
        // Only the move counter is reset here; the drag and swipe flags are left as they are.
        moveCount = 0;
    }

    /** 商品切换：清空输入，五档复位，查询该商品行情与五档 */
    final void onWareSelected() {
        // Clears the previous ware's inputs and quote so its numbers are neither shown nor
        // submitted for the new ware.
        priceEdit.setText("");
        quantityEdit.setText("");
        quoteText.setText("最新价 --");
        // The rows are rebuilt from fresh templates, which drops any prices that showQuote wrote
        // earlier.
        sellRows.clear();
        sellRows.addAll(XgTradeHelper.buildSellRows());
        buyRows.clear();
        buyRows.addAll(XgTradeHelper.buildBuyRows());
        firstPriceAdapter.notifyDataSetChanged();
        secondPriceAdapter.notifyDataSetChanged();
        // With no ware selected the reset still happens, but no queries are sent.
        if (selectedWare != null) {
            // Replies handled in the 10002 and 10005 cases of handleTradeMessage are both drawn by
            // showQuote.
            tradeHelper.queryQuote((String) selectedWare.get("WAREID"));
            tradeHelper.queryFiveLevel((String) selectedWare.get("WAREID"));
        }
    }

    /** 推送的行情：更新表格行、最新价与五档 */
    final void updatePrice(Map record, String setPrice) {
        // Merges the pushed fields into the selected ware's map, which is the same object the
        // table row reads.
        selectedWare.putAll(record);
        wareListAdapter.notifyDataSetChanged();
        showQuote(record);
        // The color comes from comparing NEWPRICE with setPrice, the reference price passed in by
        // the caller.
        quoteText.setTextColor(ResponseUtil.getPriceColor((String) record.get("NEWPRICE"), setPrice));
    }

    private void showQuote(Map quote) {
        // Returns early when no ware is selected or when the quote is for a different ware, for
        // example a reply that arrives after the user switched wares.
        if (selectedWare == null || !selectedWare.get("WAREID").equals(quote.get("WAREID"))) {
            return;
        }
        quoteText.setText("最新价 " + quote.get("NEWPRICE") + "   涨停 " + quote.get("LIMITUP") + "   跌停 " + quote.get("LIMITDOWN"));
        // The five levels are filled only when the quote carries BUYPRICE1; a quote without depth
        // updates just the text line.
        if (quote.get("BUYPRICE1") != null) {
            // sellRows run from level 5 down to level 1, so row i takes SALPRICE(5-i): row 0 gets
            // SALPRICE5 and row 4 gets SALPRICE1. buyRows run from 1 to 5, so row i takes
            // BUYPRICE(i+1).
            for (int i = 0; i < 5; i++) {
                ((Map) sellRows.get(i)).put("PRICE", quote.get("SALPRICE" + (5 - i)));
                ((Map) sellRows.get(i)).put("QTY", quote.get("SALQTY" + (5 - i)));
                ((Map) buyRows.get(i)).put("PRICE", quote.get("BUYPRICE" + (i + 1)));
                ((Map) buyRows.get(i)).put("QTY", quote.get("BUYQTY" + (i + 1)));
            }
            firstPriceAdapter.notifyDataSetChanged();
            secondPriceAdapter.notifyDataSetChanged();
        }
    }

    /** 选中持仓页带来的商品(openBuyPage/openSellPage)，否则保持当前选中 */
    private void selectParamWare() {
        // The host activity must be an XGAtyFragmentTransaction; params may be null, and the loop
        // guard checks for that.
        Map params = ((XGAtyFragmentTransaction) getActivity()).getTradeParams();
        // Starts from the spinner's current position, or from 0 when the spinner has none and
        // reports -1.
        int index = Math.max(wareSpinner.getSelectedItemPosition(), 0);
        // Without a WAREID match the index stays at the current selection; when several entries
        // match, the last one wins.
        for (int i = 0; params != null && i < wareList.size(); i++) {
            if (params.get("WAREID") != null && params.get("WAREID").equals(((Map) wareList.get(i)).get("WAREID"))) {
                index = i;
            }
        }
        // Guards against an empty or shortened list: index 0 with size 0 selects nothing and
        // leaves the inputs untouched.
        if (index < wareList.size()) {
            selectedWare = (Map) wareList.get(index);
            wareSpinner.setSelection(index);
            // Called directly; if setSelection later fires onItemSelected, that callback sees the
            // same map and skips a second reset.
            onWareSelected();
        }
    }

    final void handleTradeMessage(Message msg) {
        // Every case treats msg.obj as the reply map.
        Map map = (Map) msg.obj;
        switch (msg.what) {
            case 10001: // 可交易商品
                if (ResponseUtil.isSuccess(map)) {
                    // The list is cleared and refilled in place because both ware adapters hold
                    // this same object. The preference key follows the settings screen's scheme of
                    // lowercased mode name plus DefaultOrderKinds, for the NFXG mode.
                    wareList.clear();
                    // 设置为自选品种且有自选时只列出自选的商品
                    wareList.addAll(new FavoriteStore(context, TradeType.NFXG).orderKinds((List) map.get("DATAS"), "nfxgDefaultOrderKinds"));
                    wareSpinnerAdapter.notifyDataSetChanged();
                    wareListAdapter.notifyDataSetChanged();
                    // Selection needs the list to be filled, so it runs again after each
                    // successful reload.
                    selectParamWare();
                } else {
                    dataHelper.handleError(null, context, map, true);
                }
                break;
            case 10002: // 商品行情
            case 10005: // 五档
                if (ResponseUtil.hasData(map)) {
                    // Only the first DATAS row is used, and showQuote ignores it unless its WAREID
                    // matches the selected ware.
                    showQuote((Map) ((List) map.get("DATAS")).get(0));
                }
                break;
            case 10003: // 下单结果
                if (ResponseUtil.isSuccess(map)) {
                    // After a successful order only the quantity is cleared; the price stays for
                    // another order.
                    showDialog(context, getMessage(map, "委托成功"));
                    quantityEdit.setText("");
                } else if (map != null && map.size() > 0) {
                    // A non-empty failure reply goes to the shared error handler; the else branch
                    // covers a null or empty map.
                    dataHelper.handleError(null, context, map, true);
                } else {
                    showToast("网络错误！");
                }
                break;
            default:
                Logger.debug(logTag, "unhandled message " + msg.what);
                break;
        }
    }

    /** 确认后提交：取令牌再下单 */
    final void placeOrder() {
        if (ResponseUtil.isNetworkAvailable(context)) {
            new OrderSubmitTask(this).execute();
        } else {
            // With no network the progress dialog is dismissed here and the user is redirected
            // instead of submitting.
            progressDialog.dismiss();
            LoginRedirector.redirect(getActivity());
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.xg_trade_cb_market) {
            // Checking market price disables the price field and clears it; unchecking enables it
            // again but leaves it empty.
            priceEnabled = !marketCheck.isChecked();
            priceEdit.setEnabled(priceEnabled);
            if (!priceEnabled) {
                priceEdit.setText("");
            }
        } else if (view.getId() == R.id.xg_trade_btn_submit) {
            String price = priceEdit.getText().toString().trim();
            String num = quantityEdit.getText().toString().trim();
            // Checks run in order: ware, then price (skipped for market orders), then quantity.
            // The first failure shows a toast and stops, so a price of "0" is rejected before the
            // quantity is even looked at.
            if (selectedWare == null) {
                showToast("请选择商品");
            } else if (priceEnabled && (!NumberUtil.isNumber(price) || NumberUtil.toDouble(price) <= 0)) {
                showToast("请输入委托价格");
            } else if (!NumberUtil.isNumber(num) || NumberUtil.toInt(num) <= 0) {
                // The quantity must parse as a number and be greater than zero, so "0" is
                // rejected.
                showToast("请输入委托数量");
            } else {
                // 对话窗的两个按钮都会重新启用提交按钮
                submitButton.setEnabled(false);
                if (confirmDialog == null) {
                    confirmDialog = new CommonDialogBuilder(getActivity());
                }
                confirmDialog.setTitle(buySellType == 0 ? "确认买入?" : "确认卖出?");
                // The ware name and id are joined with no separator, and a market order shows 市价
                // in place of a price.
                confirmDialog.setMessage("商品: " + selectedWare.get("WARENAME") + selectedWare.get("WAREID")
                        + "\n价格: " + (priceEnabled ? price : "市价") + "\n数量: " + num);
                confirmDialog.setNegativeButton("取消", new DismissDialogListener(this));
                confirmDialog.setPositiveButton("确定", new SubmitConfirmListener(this));
                confirmDialog.create(false).show();
            }
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Compares references, so selecting the map that is already selected, as after
        // setSelection in selectParamWare, neither resets the inputs nor queries again.
        if (wareList.get(position) != selectedWare) {
            selectedWare = (Map) wareList.get(position);
            onWareSelected();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected final void loadData() {
        // Acts only after onCreateView has set loaded and while the tab is visible.
        if (userVisible && loaded) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
            // Unregistering first keeps repeated loadData calls from registering the same receiver
            // twice.
            manager.unregisterReceiver(pushReceiver);
            manager.registerReceiver(pushReceiver, new IntentFilter("com.quarilia.message_ACTION"));
            if (!serviceBound) {
                serviceBound = context.bindService(new Intent(context, BackService.class), serviceConnection,
                        Context.BIND_AUTO_CREATE);
            }
            // On the first visit the list is empty, so the account query runs; later visits reuse
            // the list and only reselect the ware.
            if (wareList.isEmpty()) {
                tradeHelper.queryAccount();
            } else {
                selectParamWare();
            }
        }
    }

    @Override
    public void onHidden() {
        // Cleanup is skipped entirely when context is null.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(pushReceiver);
            // Unbinds only while bound, then drops the service reference so a stale binder is not
            // used.
            if (serviceBound) {
                context.unbindService(serviceConnection);
                serviceBound = false;
                backService = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Reuses onHidden so the receiver and the binding are released even if the tab was never
        // hidden.
        onHidden();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance.
        buySellType = getArguments().getInt("type");
        tradeHelper = new XgTradeHelper(new TradeHandler(this));
        progressDialog = CustomProgressDialog.create(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xg_trade_order, container, false);
        contentPanel = view.findViewById(R.id.xg_trade_layout_content);
        topPanel = view.findViewById(R.id.xg_trade_layout_top);
        topPanel.setOnClickListener(new HideKeyboardListener(this));
        wareSpinner = (Spinner) view.findViewById(R.id.xg_trade_spinner);
        quoteText = (TextView) view.findViewById(R.id.xg_trade_tv_quote);
        priceEdit = (EditText) view.findViewById(R.id.xg_trade_edit_price);
        quantityEdit = (EditText) view.findViewById(R.id.xg_trade_edit_num);
        marketCheck = (CheckBox) view.findViewById(R.id.xg_trade_cb_market);
        marketCheck.setOnClickListener(this);
        submitButton = (Button) view.findViewById(R.id.xg_trade_btn_submit);
        submitButton.setText(buySellType == 0 ? "买入" : "卖出");
        submitButton.setBackgroundResource(buySellType == 0 ? R.drawable.bg_btn_buy : R.drawable.bg_btn_sell);
        submitButton.setOnClickListener(this);

        String[] wareKeys = new String[]{"WAREID", "WARENAME"};
        // The spinner and the ware table share wareList, so refilling it and notifying both
        // adapters updates both views.
        wareSpinnerAdapter = new SimpleAdapter(getActivity(), wareList, R.layout.drop_down_item, wareKeys,
                new int[]{R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name});
        wareSpinner.setAdapter(wareSpinnerAdapter);
        wareSpinner.setOnItemSelectedListener(this);

        String[] priceKeys = new String[]{"NAME", "PRICE", "QTY"};
        int[] priceIds = new int[]{R.id.xg_price_item_tv_name, R.id.xg_price_item_tv_price, R.id.xg_price_item_tv_qty};
        // Both price lists use the same row layout and keys; only the backing list differs.
        firstPriceAdapter = new SimpleAdapter(getActivity(), sellRows, R.layout.xg_trade_price_item, priceKeys, priceIds);
        secondPriceAdapter = new SimpleAdapter(getActivity(), buyRows, R.layout.xg_trade_price_item, priceKeys, priceIds);
        ListView sellList = (ListView) view.findViewById(R.id.xg_trade_lv_sell);
        ListView buyList = (ListView) view.findViewById(R.id.xg_trade_lv_buy);
        sellList.setAdapter(firstPriceAdapter);
        buyList.setAdapter(secondPriceAdapter);
        sellList.setOnItemClickListener(new FirstPriceItemClickListener(this));
        buyList.setOnItemClickListener(new SecondPriceItemClickListener(this));

        listView = (ListView) view.findViewById(R.id.xg_trade_lv_ware);
        wareListAdapter = new SimpleAdapter(getActivity(), wareList, R.layout.xg_trade_ware_item,
                new String[]{"WARENAME", "WAREID", "NEWPRICE", "ZDF"},
                new int[]{R.id.xg_ware_item_tv_name, R.id.xg_ware_item_tv_id, R.id.xg_ware_item_tv_price, R.id.xg_ware_item_tv_zdf});
        listView.setAdapter(wareListAdapter);
        listView.setOnItemClickListener(new WareItemClickListener(this));
        // Touch and scroll events on the ware table feed the panel-sliding state through their
        // listeners.
        listView.setOnTouchListener(new SlidePanelTouchListener(this));
        listView.setOnScrollListener(new FirstVisibleItemScrollListener(this));

        // loaded must be true before loadData is called, or loadData returns without doing
        // anything.
        loaded = true;
        loadData();
        return view;
    }
}
