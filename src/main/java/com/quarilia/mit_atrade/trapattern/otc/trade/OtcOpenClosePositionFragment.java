/*
 * Runs a trade form that opens positions when positionType is 0 and closes them otherwise, with a
 * market or limit price, quantity and stop checks, and a confirmation dialog before an order is
 * sent. Replies come back as Messages whose what code is routed by the static handleMessage, which
 * rebuilds the ware spinner, pages the position list, takes new quotes and reacts to order
 * results. Each new quote runs queryPrice, and updateStopPrices turns the spread and the entered
 * limit price into stop-loss and take-profit references rounded down to a tick. Position pages are
 * asked for with positionLoader.queryPage(++requestCount) after the paging counters are zeroed, so
 * page 1 always replaces the rows. loadData registers the broadcast receiver and binds the
 * background service, and onPause and onHidden undo both through unregisterReceivers.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.socket.service.BackService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.DecimalCalculator;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.market.favorite.FavoriteStore;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.otc.adapter.PositionAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtcOpenClosePositionFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {

    static final String TAG = Logger.getTag(OtcOpenClosePositionFragment.class);

    /**
     * Holds the result of bindService in loadData; unregisterReceivers unbinds only while it is
     * true and then clears it, so a pause followed by onHidden unbinds once.
     */
    private boolean bound = false;

    RadioButton buyRadio;
    private RadioButton saleRadio;
    private RadioGroup directionGroup;
    private Button numRaiseButton;
    private Button numReduceButton;
    EditText priceInput;
    PullToRefreshListView positionListView;
    private Button marketLimitButton;
    EditText numInput;
    TextView maxAvailableText;
    private Spinner wareSpinner;
    /**
     * Backing list of wareAdapter, which was built around this same object; handleMessage refills
     * it in place with clear and addAll, so replacing the field with a new list would leave the
     * spinner showing the old one.
     */
    List wareList = new ArrayList<>();
    SimpleAdapter wareAdapter;
    private Button priceRaiseButton;
    private Button priceReduceButton;
    private LinearLayout stopLayout;
    private TextView maxDiffLabel;
    private LinearLayout maxDiffLayout;
    LinearLayout panelLayout;
    private TextView gainLabel;
    LinearLayout mainLayout;
    private TextView lossLabel;
    TextView gainTipText;
    EditText maxDiffInput;
    EditText gainTipInput;
    EditText lossTipInput;
    TextView salePriceBigText;
    TextView salePricePointText;
    TextView buyPriceBigText;
    TextView buyPricePointText;
    TextView lossTipText;
    private TextView salePriceTipText;
    private TextView buyPriceTipText;
    EditText gainPriceInput;
    EditText lossPriceInput;
    Button orderButton;
    CheckBox lossCheck;
    CheckBox gainCheck;
    CheckBox maxDiffCheck;

    /**
     * When true, a ware-list reply keeps only wares whose WARENO appears in orderKindsWareIds;
     * loadData turns it on from a stored comma-separated value.
     */
    boolean useOrderKinds = false;
    /**
     * Step used by the quantity buttons and the value an order quantity must be a whole multiple
     * of; while it is 0 both quantity buttons do nothing.
     */
    int tradeUnit;
    /**
     * False means market mode, where the price box is disabled, grayed and filled from the latest
     * quote; the market/limit button flips it unless positionType is 1.
     */
    boolean isLimitPrice = false;
    /**
     * A positive value appends each new page at the end of positionData; any other value inserts
     * it at the front and trims from the end instead. Every full reload sets it back to 1.
     */
    int pageDirection = 1;
    /**
     * Page count taken from the MSG total of a page reply through NumberUtil.toPageCount; when
     * requestCount equals it, the page being handled is treated as the last one.
     */
    int serverTotal = 0;
    int resetCounter = 0;
    String lastPriceText;
    int pendingCount;
    Handler handler6;
    TextView maxDiffTip;
    private boolean formReset;
    /**
     * Row count of the final page, recorded when requestCount reaches serverTotal, so that exactly
     * that many old rows are dropped when the final page is appended.
     */
    int lastPageSize = 0;
    /**
     * Open-form limits: the largest quantity that may be bought or sold. The raise button stops at
     * them and the order check rejects anything larger.
     */
    int maxBuyNum;
    int maxSellNum;
    /**
     * Close-form limits: the quantity held for the chosen direction. A zero value disables the
     * quantity box and blocks both quantity buttons.
     */
    int buyHoldNum;
    int sellHoldNum;
    IBackService serviceHelper;
    String token = null;

    boolean suppressWatch;
    private String orderKindsText;
    /**
     * Set by markRequestPending and cleared as soon as any page reply arrives, before it is
     * parsed, so it is false again even when the reply is null or fails.
     */
    boolean requestPending = false;
    /**
     * Tick that updateStopPrices divides by and floors to; while it is null no reference price is
     * computed. Being static, one value serves every instance of this fragment.
     */
    static Double tickSize = null;
    /**
     * Rows shown by positionAdapter, which holds this same list; after each change handleMessage
     * calls notifyDataSetChanged while holding the adapter's monitor.
     */
    ArrayList positionData = new ArrayList<>();
    /**
     * Step for the price buttons and the unit that a limit price must divide into with no
     * remainder; while it is 0 the price buttons do nothing.
     */
    double priceTick;
    boolean isPhone;
    /**
     * Largest quantity a single order may carry; checked in all three order paths after the
     * direction limit.
     */
    int maxOrderNum;
    int requestCount = 0;
    Map selectedWare;
    /**
     * Upper bound, inclusive, for the max-diff value entered in market mode; values below 0 are
     * also rejected.
     */
    double maxDiffLimit;
    String[] orderKindsWareIds;
    /**
     * Static quote texts shared by every instance: resetForm sets the four String texts to "0",
     * and limit mode shows buyOpenPriceText and lastSalePriceText for a buy, buyPriceText and
     * sellOpenPriceText for a sell.
     */
    static Double zeroPrice = 0D;
    static String lastSalePriceText = "";
    static Double sellPriceValue = 0D;
    static String buyOpenPriceText = "";
    static Double sellOpenPriceValue = 0D;
    static String sellOpenPriceText = "";
    static Double buyPriceValue = 0D;
    static String buyPriceText = "";
    private PriceMessageReceiver receiver;
    private IntentFilter receiverFilter;
    private Intent serviceIntent;
    private LocalBroadcastManager broadcastManager;
    /**
     * Created with the field so it already exists when loadData binds; unregisterReceivers also
     * requires it to be non-null.
     */
    private ServiceConnection serviceConnection = new BackgroundServiceConnection(this);
    private List spareList = new ArrayList<>();
    /**
     * Created on first use by queryPrice and replaced once finished, because an AsyncTask instance
     * can be executed only one time.
     */
    private DiffPointLoadTask diffPointTask = null;
    /**
     * Read from the "type" argument in onCreateView; 0 selects the open form, any other value the
     * close form, and 1 also keeps the form in market mode.
     */
    int positionType;
    private TradeLimitTask priceTask;
    TokenOrderTask positionTask;
    OtcTradeRequester positionLoader;
    CustomProgressDialog progressDialog;
    PositionAdapter positionAdapter;
    /**
     * Offsets for updateStopPrices: diffLowBase and diffHighBase set the buy stop-loss and
     * take-profit, diffLowOffset and diffHighOffset the sell ones. If any is null nothing is
     * computed.
     */
    Double diffLowBase = null;
    Double diffHighBase = null;
    Double diffLowOffset = null;
    Double diffHighOffset = null;

    /**
     * References produced by updateStopPrices and cleared to null by clearInputs; a ticked stop
     * whose reference is still null makes the order check stop with a not-ready toast.
     */
    Double lossLimitBuy = null;
    Double gainLimitBuy = null;
    Double lossLimitSell = null;
    Double gainLimitSell = null;

    /**
     * Latest quote strings taken from a quote reply; resetForm sets both to "0" when the ware
     * changes, and market mode copies one of them into the price box.
     */
    String salePrice = null;
    String buyPrice = null;

    // 价格显示格式
    DecimalFormat decimalFormat = null;

    boolean animating = false;
    boolean sliding = false;
    boolean hidePanel = false;
    boolean showPanel = false;

    float lastTouchX = 0f;
    float lastTouchY = 0f;

    boolean panelHidden = false;

    Animation.AnimationListener animationListener = new SlideAnimationListener(this);

    private FavoriteStore orderKindsProvider;

    /**
     * Puts the form type into the argument bundle, which onCreateView reads back as positionType;
     * Android keeps arguments when the fragment is re-created.
     */
    public static OtcOpenClosePositionFragment newInstance(int type) {
        OtcOpenClosePositionFragment fragment = new OtcOpenClosePositionFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * 处理请求返回的消息
     */
    static void handleMessage(OtcOpenClosePositionFragment fragment, Message message) {
        // Static with the fragment passed in, so a handler can forward to it. Each order or quote
        // case does nothing when message.obj is null; 20001 does not read obj at all.
        switch (message.what) {
            // 品种列表
            case 10001:
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        if (ResponseUtil.isSuccess(obj)) {
                            List list = (ArrayList) obj.get("DATAS");
                            // A successful reply with a missing or empty DATAS list falls through
                            // to the log below and leaves wareList and the spinner as they were.
                            if (list != null && list.size() > 0) {
                                ArrayList wares = new ArrayList<>();
                                for (int i = 0; i < list.size(); i++) {
                                    Map map = (Map) list.get(i);
                                    if (fragment.useOrderKinds) {
                                        // Each ware is compared with every stored id; with the
                                        // filter off every ware in the reply is kept, in reply
                                        // order.
                                        for (int j = 0; j < fragment.orderKindsWareIds.length; j++) {
                                            if (fragment.orderKindsWareIds[j].equals(map.get("WARENO"))) {
                                                wares.add(map);
                                            }
                                        }
                                    } else {
                                        wares.add(map);
                                    }
                                }
                                // Refilled in place so that wareAdapter, which wraps this same
                                // list, shows the new wares after notifyDataSetChanged.
                                fragment.wareList.clear();
                                fragment.wareList.addAll(wares);
                                // The app-wide WARENO-to-ware map is built only when empty, and
                                // from the full unfiltered list, so it also holds wares hidden by
                                // the order-kinds filter.
                                if (ATradeApp.params == null || ATradeApp.params.size() == 0) {
                                    ATradeApp.params = new HashMap<>();
                                    for (int i = 0; i < list.size(); i++) {
                                        ATradeApp.params.put(((Map) list.get(i)).get("WARENO"), list.get(i));
                                    }
                                }
                                synchronized (fragment.wareAdapter) {
                                    fragment.wareAdapter.notifyDataSetChanged();
                                }
                                // Leaving the switch here skips both the failure log and the error
                                // handler below.
                                break;
                            }
                            Logger.log(TAG, "解析品种列表发生失败" + obj);
                            break;
                        }
                        // Reached only when isSuccess is false; the reply goes to
                        // dataHelper.handleError with no callback.
                        fragment.dataHelper.handleError(null, fragment.getActivity(), obj, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log(TAG, "解析品种列表发生异常");
                    }
                }
                break;
            // 持仓分页数据
            case 10004:
                // Cleared before anything else, so a null, failed or throwing reply still leaves
                // it false.
                fragment.requestPending = false;
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        if (ResponseUtil.isSuccess(obj)) {
                            List list = (ArrayList) obj.get("DATAS");
                            if (list.size() > 0) {
                                if (MapUtil.hasValue((Map) message.obj, "MSG")) {
                                    // MSG carries a total that NumberUtil.toPageCount converts
                                    // into serverTotal; a reply without MSG keeps the previous
                                    // page count.
                                    fragment.serverTotal = NumberUtil.toPageCount(
                                            NumberUtil.toInteger(obj.get("MSG").toString()).intValue());
                                }
                                // Only the final page records its size; earlier pages are assumed
                                // to trim exactly 20 rows each.
                                if (fragment.requestCount == fragment.serverTotal) {
                                    fragment.lastPageSize = list.size();
                                }
                                // The first page replaces the rows, which is why every reload
                                // zeroes requestCount and then requests ++requestCount.
                                if (fragment.requestCount == 1) {
                                    fragment.positionData.clear();
                                }
                                // Forward paging trims from the front once more than 59 rows are
                                // held: 20 for a normal page, or lastPageSize for the final one.
                                // Example: 60 rows and a final page of 7 drop 7 rows and add 7,
                                // leaving 60.
                                if (fragment.pageDirection > 0) {
                                    if (fragment.positionData.size() > 59) {
                                        if (fragment.requestCount == fragment.serverTotal) {
                                            for (int i = 0; i < fragment.lastPageSize; i++) {
                                                fragment.positionData.remove(0);
                                            }
                                        } else {
                                            for (int i = 0; i < 20; i++) {
                                                fragment.positionData.remove(0);
                                            }
                                        }
                                    }
                                    fragment.positionData.addAll(list);
                                } else {
                                    if (fragment.positionData.size() > 59) {
                                        for (int i = 0; i < 20; i++) {
                                            fragment.positionData.remove(fragment.positionData.size() - 1);
                                        }
                                    }
                                    fragment.positionData.addAll(0, list);
                                }
                                // Enabled again only after a page with rows arrives.
                                fragment.positionListView.setEnabled(true);
                            } else {
                                // A successful reply with no rows empties the list entirely,
                                // whichever page was asked for.
                                fragment.positionData.clear();
                            }
                            synchronized (fragment.positionAdapter) {
                                fragment.positionAdapter.notifyDataSetChanged();
                            }
                        } else {
                            fragment.dataHelper.handleError(null, fragment.getActivity(), obj, true);
                            // A failed page is not counted, so the next ++requestCount asks for
                            // the same page number again.
                            fragment.requestCount--;
                        }
                        // Stops the pull-to-refresh indicator after both success and failure; an
                        // exception thrown earlier skips this call.
                        fragment.positionListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // 最新买卖价
            case 10005:
                // Quotes are ignored when obj is null or an empty string; any other obj is cast to
                // a Map.
                if (message.obj != null && !"".equals(message.obj)) {
                    Map obj = (Map) message.obj;
                    if (ResponseUtil.isSuccess(obj)) {
                        if (MapUtil.hasKey(obj, "DATAS")) {
                            try {
                                Map map = (Map) ((ArrayList) obj.get("DATAS")).get(0);
                                // Both prices are taken only when SALPRICE1 is present, not null
                                // and not "0", and BUYPRICE1 is present and not null; otherwise
                                // the reply changes nothing.
                                if (!"0".equals(map.get("SALPRICE1")) && map.containsKey("SALPRICE1")
                                        && map.get("SALPRICE1") != null && map.containsKey("BUYPRICE1")
                                        && map.get("BUYPRICE1") != null) {
                                    fragment.salePrice = ((String) map.get("SALPRICE1")).toString();
                                    fragment.buyPrice = ((String) map.get("BUYPRICE1")).toString();
                                    // The count of digits after the buy price's point chooses the
                                    // display format: 2 gives #,##0.00 and 4 gives #,##0.0000.
                                    // Example: "1234.56" selects two decimals. Any other count, or
                                    // no point, keeps the previous format.
                                    if (fragment.buyPrice.contains(".")) {
                                        int length = fragment.buyPrice
                                                .substring(fragment.buyPrice.indexOf(".") + 1).length();
                                        if (length == 2) {
                                            fragment.decimalFormat = new DecimalFormat("#,##0.00");
                                        } else if (length == 4) {
                                            fragment.decimalFormat = new DecimalFormat("#,##0.0000");
                                        }
                                    }
                                    // In market mode the price box follows the quote for the
                                    // checked direction: the buy quote for a buy, the sale quote
                                    // for a sell.
                                    if (!fragment.isLimitPrice) {
                                        if (fragment.buyRadio.isChecked()) {
                                            fragment.priceInput.setText(fragment.buyPrice);
                                        } else {
                                            fragment.priceInput.setText(fragment.salePrice);
                                        }
                                    }
                                    // Every accepted quote starts a spread reload through
                                    // queryPrice, which needs the network or redirects.
                                    fragment.queryPrice();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A successful reply stops here whether or not it had DATAS; only failures
                        // reach handleError.
                        break;
                    }
                    fragment.dataHelper.handleError(null, fragment.getActivity(), obj, true);
                }
                break;
            // 指价下单返回
            case 10006:
                // Dismissed first, so the progress dialog closes even when obj is null or parsing
                // throws.
                fragment.progressDialog.dismiss();
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        if (ResponseUtil.isSuccess(obj)) {
                            if (obj.containsKey("MSG") && obj.get("MSG") != null) {
                                fragment.showMessage(fragment.getActivity(), obj.get("MSG").toString());
                            } else {
                                fragment.showMessage(fragment.getActivity(), "操作成功");
                            }
                            // After a successful limit order the form is cleared and the price box
                            // refilled with the static open-price text of the checked direction.
                            fragment.clearInputs();
                            if (fragment.buyRadio.isChecked()) {
                                fragment.priceInput.setText(buyOpenPriceText);
                            } else {
                                fragment.priceInput.setText(sellOpenPriceText);
                            }
                            // Asks for a fresh quote, then zeroes the paging counters and requests
                            // page 1, which replaces the rows shown.
                            fragment.queryPosition();
                            fragment.pageDirection = 1;
                            fragment.requestCount = 0;
                            fragment.serverTotal = 0;
                            fragment.lastPageSize = 0;
                            fragment.positionLoader.queryPage(++fragment.requestCount);
                            break;
                        }
                        // A failed limit order goes to handleError with a MessageCallback bound to
                        // this fragment.
                        fragment.dataHelper.handleError(new MessageCallback(fragment),
                                fragment.getActivity(), obj, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // 市价建仓返回
            case 10007:
                fragment.progressDialog.dismiss();
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        // A reply that isValid rejects is dropped without any message and without
                        // calling handleError.
                        if (ResponseUtil.isValid(obj)) {
                            if (ResponseUtil.isSuccess(obj)) {
                                if (obj.containsKey("MSG") && obj.get("MSG") != null) {
                                    fragment.showMessage(fragment.getActivity(), obj.get("MSG").toString());
                                } else {
                                    fragment.showMessage(fragment.getActivity(), "操作成功");
                                }
                                // After a market open the price box is locked and grayed, and the
                                // quantity emptied before clearInputs resets the rest.
                                fragment.priceInput.setEnabled(false);
                                fragment.priceInput.setBackgroundColor(fragment.getResources().getColor(R.color.gray));
                                fragment.numInput.setText("");
                                fragment.clearInputs();
                                fragment.queryPosition();
                                fragment.pageDirection = 1;
                                fragment.requestCount = 0;
                                fragment.serverTotal = 0;
                                fragment.lastPageSize = 0;
                                fragment.positionLoader.queryPage(++fragment.requestCount);
                                break;
                            }
                            // A failed market open goes to handleError with a MessageCallback2
                            // bound to this fragment.
                            fragment.dataHelper.handleError(new MessageCallback2(fragment),
                                    fragment.getActivity(), obj, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // 市价平仓返回
            case 10008:
                fragment.progressDialog.dismiss();
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        if (ResponseUtil.isSuccess(obj)) {
                            if (obj.containsKey("MSG") && obj.get("MSG") != null) {
                                fragment.showMessage(fragment.getActivity(), obj.get("MSG").toString());
                            } else {
                                fragment.showMessage(fragment.getActivity(), "操作成功");
                            }
                            fragment.numInput.setText("");
                            // Only the quantity and the max-diff check are reset here; clearInputs
                            // is not called, so the price box keeps its value.
                            fragment.maxDiffCheck.setChecked(false);
                            fragment.queryPosition();
                            fragment.pageDirection = 1;
                            fragment.requestCount = 0;
                            fragment.serverTotal = 0;
                            fragment.lastPageSize = 0;
                            fragment.positionLoader.queryPage(++fragment.requestCount);
                            break;
                        }
                        // A failed market close goes to handleError with a ToastCallback bound to
                        // this fragment.
                        fragment.dataHelper.handleError(new ToastCallback(fragment),
                                fragment.getActivity(), obj, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Shows a toast and stops the refresh indicator; message.obj is not read.
            case 20001:
                fragment.showToast("加载完毕");
                fragment.positionListView.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * 根据指价计算止损止盈参考价
     */
    static void updateStopPrices(OtcOpenClosePositionFragment fragment, String price) {
        // Computes nothing unless both quotes, all four offsets and tickSize are set and limit
        // mode is on; price is the text entered in the price box.
        if (fragment.salePrice != null && fragment.buyPrice != null && fragment.diffLowBase != null
                && fragment.diffHighBase != null && fragment.diffLowOffset != null
                && fragment.diffHighOffset != null && tickSize != null && fragment.isLimitPrice) {
            // 买卖价差
            double spread = Math.abs(DecimalCalculator.sub(NumberUtil.toDouble(fragment.buyPrice),
                    NumberUtil.toDouble(fragment.salePrice)));
            // Buy subtracts the spread from the entered price and sell adds it. Example: buy quote
            // 105, sale quote 103, spread 2; a price of 110 gives a base of 108 for a buy and 112
            // for a sell.
            double basePrice;
            if (fragment.buyRadio.isChecked()) {
                basePrice = NumberUtil.toDouble(price) - spread;
            } else {
                basePrice = spread + NumberUtil.toDouble(price);
            }
            if (fragment.buyRadio.isChecked()) {
                // Buy stop-loss is the base minus diffLowBase, floored to a tick. Example: base
                // 108, diffLowBase 5, tick 2: 103 / 2 = 51.5, floor 51, result 102. A value of
                // zero or below stays stored, but the tip text and box are left unchanged.
                fragment.lossLimitBuy = basePrice - fragment.diffLowBase;
                if (fragment.lossLimitBuy > 0.0) {
                    fragment.lossLimitBuy = Math.floor(fragment.lossLimitBuy / tickSize) * tickSize;
                    // The tip symbol shows the side of the reference the user's price must lie on,
                    // matching the strict checks made when ordering.
                    fragment.lossTipText.setText(" < ");
                    // The reference is written into the tip box only while the check box is
                    // ticked; fillLossPrice writes it later when the box is ticked.
                    if (fragment.lossCheck.isChecked()) {
                        fragment.lossTipInput.setText(fragment.decimalFormat == null
                                ? NumberUtil.format("" + fragment.lossLimitBuy, 2)
                                : fragment.decimalFormat.format(fragment.lossLimitBuy));
                    }
                }
            } else {
                // Sell stop-loss is diffLowOffset plus the base, floored to a tick. Example: base
                // 112, diffLowOffset 4, tick 2: 116 / 2 = 58, result 116.
                fragment.lossLimitSell = fragment.diffLowOffset + basePrice;
                if (fragment.lossLimitSell > 0.0) {
                    fragment.lossLimitSell = Math.floor(fragment.lossLimitSell / tickSize) * tickSize;
                    fragment.lossTipText.setText(" > ");
                    if (fragment.lossCheck.isChecked()) {
                        fragment.lossTipInput.setText(fragment.decimalFormat == null
                                ? NumberUtil.format("" + fragment.lossLimitSell, 2)
                                : fragment.decimalFormat.format(fragment.lossLimitSell));
                    }
                }
            }
            if (fragment.buyRadio.isChecked()) {
                // Buy take-profit is the base plus diffHighBase, floored to a tick. Example: base
                // 108, diffHighBase 7, tick 2: 115 / 2 = 57.5, floor 57, result 114.
                fragment.gainLimitBuy = basePrice + fragment.diffHighBase;
                if (fragment.gainLimitBuy > 0.0) {
                    fragment.gainLimitBuy = Math.floor(fragment.gainLimitBuy / tickSize) * tickSize;
                    fragment.gainTipText.setText(" > ");
                    if (fragment.gainCheck.isChecked()) {
                        fragment.gainTipInput.setText(fragment.decimalFormat == null
                                ? NumberUtil.format("" + fragment.gainLimitBuy, 2)
                                : fragment.decimalFormat.format(fragment.gainLimitBuy));
                    }
                }
            } else {
                // Sell take-profit is the base minus diffHighOffset, floored to a tick. Example:
                // base 112, diffHighOffset 3, tick 2: 109 / 2 = 54.5, floor 54, result 108.
                fragment.gainLimitSell = basePrice - fragment.diffHighOffset;
                if (fragment.gainLimitSell > 0.0) {
                    fragment.gainLimitSell = Math.floor(fragment.gainLimitSell / tickSize) * tickSize;
                    fragment.gainTipText.setText(" < ");
                    if (fragment.gainCheck.isChecked()) {
                        fragment.gainTipInput.setText(fragment.decimalFormat == null
                                ? NumberUtil.format("" + fragment.gainLimitSell, 2)
                                : fragment.decimalFormat.format(fragment.gainLimitSell));
                    }
                }
            }
        }
    }

    /***
     * 用行情价格刷新持仓盈亏
     */
    protected static void updateHoldDiff(ArrayList positionData,
                                         Map wareIdInfoMap, Map m) {
        // A quote for a ware missing from wareIdInfoMap, or whose POINT is not above 0, changes no
        // rows.
        if (wareIdInfoMap.get(m.get("WAREID")) != null
                && NumberUtil.toInt((String) ((Map) wareIdInfoMap.get(m
                .get("WAREID"))).get("POINT")) > 0) {
            // Every row whose WARE_ID equals the quote's WAREID is updated in place in
            // positionData; several rows of one ware are all refreshed.
            for (int i = 0; i < positionData.size(); i++) {
                if (((String) ((Map) positionData.get(i)).get("WARE_ID"))
                        .equals(m.get("WAREID"))) {
                    // BUY_SALE "1" is valued against the sale quote: (SALPRICE1 − HOLD_PRICE) ×
                    // HOLD_NUM × POINT. Example: (105 − 100) × 3 held × POINT 10 = 150.
                    if ("1".equals(((Map) positionData.get(i)).get("BUY_SALE"))) {
                        // 多头：（当前卖价-持仓价）*持仓量*POINT
                        Double nowBuyPrice = NumberUtil.toDouble(((String) m
                                .get("SALPRICE1")).toString());
                        Double holdBuyPrice = NumberUtil
                                .toDouble((String) ((Map) positionData.get(i))
                                        .get("HOLD_PRICE"));
                        Double holdBuyPriceDiff = DecimalCalculator
                                .sub(nowBuyPrice.doubleValue(), holdBuyPrice);
                        int holdNum = NumberUtil
                                .toInt((String) ((Map) positionData.get(i))
                                        .get("HOLD_NUM"));
                        int wareNum = NumberUtil.toInt((String) ((Map) wareIdInfoMap
                                .get(m.get("WAREID"))).get("POINT"));
                        Double holdDiffMulti = DecimalCalculator
                                .mul(holdBuyPriceDiff.doubleValue(), holdNum);
                        // The result is stored as HOLD_DIFF and the sale quote as COUNT_PRICE,
                        // both as strings.
                        Double holdDiff = DecimalCalculator.mul(holdDiffMulti,
                                wareNum);
                        ((Map) positionData.get(i)).put("HOLD_DIFF",
                                String.valueOf(holdDiff));
                        ((Map) positionData.get(i)).put("COUNT_PRICE",
                                String.valueOf(nowBuyPrice));
                    } else if ("2"
                            .equals(((Map) positionData.get(i)).get("BUY_SALE"))) {
                        // 空头：（持仓价-当前买价）*持仓量*POINT
                        Double nowSalePrice = NumberUtil.toDouble(((String) m
                                .get("BUYPRICE1")).toString());
                        // BUY_SALE "2" is valued against the buy quote: (HOLD_PRICE − BUYPRICE1) ×
                        // HOLD_NUM × POINT. Example: (100 − 98) × 2 × 10 = 40. Rows with any other
                        // BUY_SALE value are untouched.
                        Double holdSalePrice = NumberUtil
                                .toDouble((String) ((Map) positionData.get(i))
                                        .get("HOLD_PRICE"));
                        Double holdSalePriceDiff = DecimalCalculator
                                .sub(holdSalePrice, nowSalePrice.doubleValue());
                        int holdNum = NumberUtil
                                .toInt((String) ((Map) positionData.get(i))
                                        .get("HOLD_NUM"));
                        int wareNum = NumberUtil.toInt((String) ((Map) wareIdInfoMap
                                .get(m.get("WAREID"))).get("POINT"));
                        Double holdDiffMulti = DecimalCalculator
                                .mul(holdSalePriceDiff.doubleValue(), holdNum);
                        Double holdDiff = DecimalCalculator.mul(holdDiffMulti,
                                wareNum);
                        ((Map) positionData.get(i)).put("COUNT_PRICE",
                                String.valueOf(nowSalePrice));
                        ((Map) positionData.get(i)).put("HOLD_DIFF",
                                String.valueOf(holdDiff));
                    }
                }
            }
        }
    }

    /**
     * 填充止盈参考价
     */
    private void fillGainPrice(boolean resume) {
        // With resume true the stored take-profit reference of the checked direction is written
        // into the tip box when it is above 0; a null or non-positive reference leaves the box as
        // it was. With false the box is emptied.
        if (resume) {
            if (buyRadio.isChecked()) {
                if (gainLimitBuy != null && gainLimitBuy > 0D) {
                    gainTipInput.setText(decimalFormat == null ? NumberUtil.format(""
                            + gainLimitBuy, 2) : decimalFormat
                            .format(gainLimitBuy));
                }
            } else {
                if (gainLimitSell != null && gainLimitSell > 0D) {
                    gainTipInput.setText(decimalFormat == null ? NumberUtil.format(""
                            + gainLimitSell, 2) : decimalFormat
                            .format(gainLimitSell));
                }
            }
        } else {
            gainTipInput.setText("");
        }
    }

    /**
     * 填充止损参考价
     */
    private void fillLossPrice(boolean resume) {
        // Same rule for the stop-loss tip box, using lossLimitBuy or lossLimitSell for the checked
        // direction.
        if (resume) {
            if (buyRadio.isChecked()) {
                if (lossLimitBuy != null && lossLimitBuy > 0D) {
                    lossTipInput.setText(decimalFormat == null ? NumberUtil.format(""
                            + lossLimitBuy, 2) : decimalFormat
                            .format(lossLimitBuy));
                }
            } else {
                if (lossLimitSell != null && lossLimitSell > 0D) {
                    lossTipInput.setText(decimalFormat == null ? NumberUtil.format(""
                            + lossLimitSell, 2) : decimalFormat
                            .format(lossLimitSell));
                }
            }
        } else {
            lossTipInput.setText("");
        }
    }

    final void showMessage(Context c, String text) {
        LoginRedirector.showMessage(c, text);
    }

    /**
     * Sets the flag and always returns true.
     */
    static boolean markRequestPending(OtcOpenClosePositionFragment fragment) {
        fragment.requestPending = true;
        return true;
    }

    /**
     * Zeroes the counter and always returns 0.
     */
    static int clearResetCounter(OtcOpenClosePositionFragment fragment) {
        fragment.resetCounter = 0;
        return 0;
    }

    /**
     * 重设表单
     */
    private void resetForm() {
        // Runs on every spinner selection and from loadData; the spinner must have a selected
        // item, because its map is read right away.
        selectedWare = ((Map) wareSpinner.getSelectedItem());
        // Stores the chosen ware's number and name on the shared OTC pattern info.
        PatternInfo patternInfo = ATradeApp.appConfig.getPatternInfo(TradeType.OTC);
        patternInfo.setSuffix((String) selectedWare.get("WARENO"));
        patternInfo.setExtra((String) selectedWare.get("WARENAME"));
        priceInput.setText("");
        numInput.setText("");
        maxAvailableText.setText("");
        salePriceBigText.setText("0");
        salePricePointText.setText("");
        buyPriceBigText.setText("0");
        buyPricePointText.setText("");
        maxDiffCheck.setChecked(false);
        lossCheck.setChecked(false);
        lossTipText.setText("");
        lossTipInput.setText("");
        lossPriceInput.setText("");
        lossPriceInput.setEnabled(false);
        gainCheck.setChecked(false);
        gainTipText.setText("");
        gainTipInput.setText("");
        gainPriceInput.setText("");
        gainPriceInput.setEnabled(false);
        // These texts are static, so the reset to "0" reaches every instance, not only this one.
        buyOpenPriceText = "0";
        lastSalePriceText = "0";
        buyPriceText = "0";
        sellOpenPriceText = "0";
        salePrice = "0";
        buyPrice = "0";
        // Both flags are raised before queryPosition asks for a quote for the newly selected ware.
        formReset = true;
        suppressWatch = true;
        queryPosition();
    }

    /**
     * 清除所有输入
     */
    final void clearInputs() {
        // Empties the entry fields and forgets all four stop references, so a ticked stop reports
        // not ready until updateStopPrices runs again; unlike resetForm it keeps the quote texts.
        priceInput.setText("");
        numInput.setText("");
        gainLimitBuy = null;
        gainLimitSell = null;
        lossLimitBuy = null;
        lossLimitSell = null;
        maxDiffCheck.setChecked(false);
        maxDiffInput.setEnabled(false);
        lossCheck.setChecked(false);
        lossTipInput.setText("");
        lossPriceInput.setText("");
        lossPriceInput.setEnabled(false);
        gainCheck.setChecked(false);
        gainTipInput.setText("");
        gainPriceInput.setText("");
        gainPriceInput.setEnabled(false);
        fillLossPrice(false);
        fillGainPrice(false);
    }

    /**
     * 请求最新行情
     */
    final void queryPosition() {
        // Starts TradeLimitTask with the selected ware number. A running task only produces a log
        // line, and a finished one is replaced because a task executes once; without a network it
        // calls LoginRedirector.redirect instead.
        if (ResponseUtil.isNetworkAvailable(getActivity())) {
            if (priceTask == null) {
                priceTask = new TradeLimitTask(this, (byte) 0);
            }
            if (priceTask.getStatus() == AsyncTask.Status.PENDING) {
                priceTask.execute(((String) selectedWare.get("WARENO"))
                        .toString());
            } else if (priceTask.getStatus() == AsyncTask.Status.RUNNING) {
                Logger.log(TAG, "请稍后，正在请求...");
            } else if (priceTask.getStatus() == AsyncTask.Status.FINISHED) {
                priceTask = new TradeLimitTask(this, (byte) 0);
                priceTask.execute(((String) selectedWare.get("WARENO"))
                        .toString());
            }
        } else {
            LoginRedirector.redirect(getActivity());
        }
    }

    /**
     * 执行点差加载任务
     */
    final void queryPrice() {
        // Same task lifecycle as queryPosition, but a running task is passed over silently, and
        // the task is created before the network check.
        if (diffPointTask == null) {
            diffPointTask = new DiffPointLoadTask(this, (byte) 0);
        }
        if (ResponseUtil.isNetworkAvailable(getActivity())) {
            if (diffPointTask.getStatus() == AsyncTask.Status.PENDING) {
                diffPointTask.execute((Void) null);
            } else if (diffPointTask.getStatus() == AsyncTask.Status.FINISHED) {
                diffPointTask = new DiffPointLoadTask(this, (byte) 0);
                diffPointTask.execute((Void) null);
            }
        } else {
            LoginRedirector.redirect(getActivity());
        }
    }

    /**
     * 解绑服务并注销广播接收器
     */
    private void unregisterReceivers() {
        // Called from onPause and onHidden. The receiver is unregistered when connection, receiver
        // and manager all exist; the service is unbound only while bound is true.
        if (serviceConnection != null && receiver != null
                && broadcastManager != null) {
            if (bound) {
                getActivity().unbindService(serviceConnection);
                bound = false;
            }
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * Runs TokenOrderTask with no arguments, following the same create, skip-while-running,
     * replace-when-finished rule as queryPrice.
     */
    static void startTokenTask(OtcOpenClosePositionFragment fragment) {
        if (fragment.positionTask == null) {
            fragment.positionTask = new TokenOrderTask(fragment, (byte) 0);
        }
        if (ResponseUtil.isNetworkAvailable(fragment.getActivity())) {
            if (fragment.positionTask.getStatus() == AsyncTask.Status.PENDING) {
                fragment.positionTask.execute(new Void[0]);
            } else if (fragment.positionTask.getStatus() == AsyncTask.Status.FINISHED) {
                fragment.positionTask = new TokenOrderTask(fragment, (byte) 0);
                fragment.positionTask.execute(new Void[0]);
            }
        } else {
            LoginRedirector.redirect(fragment.getActivity());
        }
    }

    @Override
    protected final void loadData() {

        // Acts only when the view is built (loaded, set in onCreateView) and the fragment is
        // visible; receiver and service set up here are released by unregisterReceivers.
        if (userVisible && loaded) {
            broadcastManager.registerReceiver(receiver, receiverFilter);
            bound = getActivity().bindService(serviceIntent, serviceConnection,
                    Context.BIND_AUTO_CREATE);

            // 检查是否使用了预设
            if (PreferenceUtil.contains(context, "otcDefaultOrderKinds")
                    && "2".equals(PreferenceUtil.getString(context, "otcDefaultOrderKinds"))) {
                // Preference value "2" turns the ware filter on using the comma-separated ids from
                // orderKindsProvider; a null or blank stored value leaves the filter as it was.
                orderKindsText = orderKindsProvider.getStoredValue();
                if (orderKindsText != null && !orderKindsText.trim().equals("")) {
                    orderKindsWareIds = orderKindsText.split(",");
                    useOrderKinds = true;
                }
            }

            if (wareSpinner == null || wareSpinner.getSelectedItem() == null
                    || wareList == null || selectedWare == null) {
                // Without a ware selection yet, the ware query is queued on OtcTradeRequester's
                // executor instead of resetting the form.
                OtcTradeRequester.executor.execute(new TraderQueryTask(positionLoader));
            } else {
                // With wares loaded, the session suffix picks the matching ware. Moving the
                // spinner calls onItemSelected, which resets the form; if it is already there
                // resetForm is called directly. No session suffix also resets the form.
                if (positionLoader.getSession() != null
                        && positionLoader.getSession().getSuffix() != null) {
                    // 转换品种
                    for (int i = 0; i < wareList.size(); i++) {
                        if (positionLoader.getSession().getSuffix()
                                .equals(((Map) wareList.get(i)).get("WARENO"))) {
                            if (wareSpinner.getSelectedItemPosition() != i) {
                                wareSpinner.setSelection(i, true);
                            } else {
                                resetForm();
                            }
                        }
                    }
                } else {
                    resetForm();
                }
            }

            // In market mode the price box is locked and grayed, since the quote fills it.
            if (!isLimitPrice) {
                priceInput.setEnabled(false);
                priceInput.setBackgroundColor(getResources().getColor(R.color.gray));
            }
            // Zeroes the paging counters and requests page 1, which replaces the rows when it
            // arrives.
            pageDirection = 1;
            requestCount = 0;
            serverTotal = 0;
            lastPageSize = 0;
            positionLoader.queryPage(++requestCount);
        }
    }

    @Override
    public final void onHidden() {
        super.onHidden();
        unregisterReceivers();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; unknown ids do nothing.
        switch (view.getId()) {
            /** 市价/指价转换 */
            case R.id.otc_trade_btn_market_or_limit_price:
                // The form of type 1 never leaves market mode.
                if (positionType == 1) {
                    break;
                }
                // Toggling clears all inputs and stop references before the views are redrawn for
                // the new mode.
                isLimitPrice = !isLimitPrice;
                clearInputs();
                // Market mode: quote labels, a disabled gray price box holding the quote of the
                // checked direction, the max-diff row shown and the stop row hidden.
                if (!isLimitPrice) {
                    salePriceTipText.setText(getResources().getString(R.string.otc_sale_price));
                    buyPriceTipText.setText(getResources().getString(R.string.otc_buy_price));
                    marketLimitButton.setText("市价");
                    if (buyRadio.isChecked()) {
                        priceInput.setText(buyPrice);
                    } else {
                        priceInput.setText(salePrice);
                    }
                    priceInput.setEnabled(false);
                    priceInput.setBackgroundColor(getResources().getColor(R.color.gray));
                    marketLimitButton.setBackgroundColor(getResources().getColor(R.color.dark_gray));
                    stopLayout.setVisibility(View.GONE);
                    maxDiffLayout.setVisibility(View.VISIBLE);
                    salePriceBigText.setText(NumberUtil.integerPart(salePrice, isPhone));
                    salePricePointText.setText(NumberUtil.pointPart(salePrice, isPhone));
                    buyPriceBigText.setText(NumberUtil.integerPart(buyPrice, isPhone));
                    buyPricePointText.setText(NumberUtil.pointPart(buyPrice, isPhone));
                } else {

                    // Limit mode: bound labels, an editable white price box, the stop row shown
                    // and max-diff hidden; the quote area shows the static open-price texts of the
                    // checked direction.
                    salePriceTipText.setText("小于：");
                    buyPriceTipText.setText("大于：");
                    marketLimitButton.setText("指价");
                    priceInput.setText("");
                    priceInput.setEnabled(true);
                    priceInput.setBackgroundColor(getResources().getColor(R.color.white));
                    marketLimitButton.setBackgroundColor(getResources().getColor(R.color.red));
                    stopLayout.setVisibility(View.VISIBLE);
                    maxDiffLayout.setVisibility(View.GONE);

                    if (buyRadio.isChecked()) {
                        lossTipText.setText(" < ");
                        gainTipText.setText(" > ");
                        priceInput.setText(buyOpenPriceText);
                        salePriceBigText.setText(NumberUtil.integerPart(buyOpenPriceText, isPhone));
                        salePricePointText.setText(NumberUtil.pointPart(buyOpenPriceText, isPhone));
                        buyPriceBigText.setText(NumberUtil.integerPart(lastSalePriceText, isPhone));
                        buyPricePointText.setText(NumberUtil.pointPart(lastSalePriceText, isPhone));
                    } else {
                        lossTipText.setText(" > ");
                        gainTipText.setText(" < ");
                        priceInput.setText(sellOpenPriceText);
                        salePriceBigText.setText(NumberUtil.integerPart(buyPriceText, isPhone));
                        salePricePointText.setText(NumberUtil.pointPart(buyPriceText, isPhone));
                        buyPriceBigText.setText(NumberUtil.integerPart(sellOpenPriceText, isPhone));
                        buyPricePointText.setText(NumberUtil.pointPart(sellOpenPriceText, isPhone));
                    }
                }
                break;
            // Restyles the form for buying. The open form clears inputs and redraws the current
            // mode; the close form only refreshes the held amount and the price.
            case R.id.trade_rbtn_buy:
                directionGroup.setBackgroundResource(R.drawable.bg_otc_buy);
                orderButton.setBackgroundResource(R.drawable.bg_btn_buy);
                orderButton.setText(getResources().getString(
                        R.string.otc_open_position_buy));
                if (positionType == 0) {
                    clearInputs();
                    // The available amount, price and quantity box are refreshed only when
                    // maxBuyNum is nonzero.
                    if (maxBuyNum != 0) {
                        maxAvailableText.setText(getResources().getString(R.string.otc_can_buy_num)
                                + NumberUtil.formatCount("" + maxBuyNum));
                        if (!isLimitPrice) {
                            priceInput.setText(buyPrice);
                        } else {
                            priceInput.setText("");
                        }
                        if (maxBuyNum == 0) {
                            numInput.setEnabled(false);
                            numInput.setBackgroundColor(getResources().getColor(R.color.gray));
                        } else {
                            numInput.setEnabled(true);
                            numInput.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                    }
                    if (!isLimitPrice) {
                        salePriceTipText.setText(getResources().getString(R.string.otc_sale_price));
                        buyPriceTipText.setText(getResources().getString(R.string.otc_buy_price));
                        marketLimitButton.setText("市价");
                        if (buyRadio.isChecked()) {
                            priceInput.setText(buyPrice);
                        } else {
                            priceInput.setText(salePrice);
                        }
                        priceInput.setEnabled(false);
                        priceInput.setBackgroundColor(getResources().getColor(R.color.gray));
                        marketLimitButton.setBackgroundColor(getResources().getColor(R.color.dark_gray));
                        stopLayout.setVisibility(View.GONE);
                        maxDiffLayout.setVisibility(View.VISIBLE);
                        salePriceBigText.setText(NumberUtil.integerPart(salePrice, isPhone));
                        salePricePointText.setText(NumberUtil.pointPart(salePrice, isPhone));
                        buyPriceBigText.setText(NumberUtil.integerPart(buyPrice, isPhone));
                        buyPricePointText.setText(NumberUtil.pointPart(buyPrice, isPhone));
                    } else {
                        if (buyRadio.isChecked()) {
                            lossTipText.setText(" < ");
                            gainTipText.setText(" > ");
                        } else {
                            lossTipText.setText(" > ");
                            gainTipText.setText(" < ");
                        }
                        salePriceTipText.setText("小于：");
                        buyPriceTipText.setText("大于：");
                        marketLimitButton.setText("指价");
                        priceInput.setText("");
                        priceInput.setEnabled(true);
                        priceInput.setBackgroundColor(getResources().getColor(R.color.white));
                        marketLimitButton.setBackgroundColor(getResources().getColor(R.color.red));
                        stopLayout.setVisibility(View.VISIBLE);
                        maxDiffLayout.setVisibility(View.GONE);
                        if (buyRadio.isChecked()) {
                            salePriceBigText.setText(NumberUtil.integerPart(buyOpenPriceText, isPhone));
                            salePricePointText.setText(NumberUtil.pointPart(buyOpenPriceText, isPhone));
                            buyPriceBigText.setText(NumberUtil.integerPart(lastSalePriceText, isPhone));
                            buyPricePointText.setText(NumberUtil.pointPart(lastSalePriceText, isPhone));
                        } else {
                            salePriceBigText.setText(NumberUtil.integerPart(buyPriceText, isPhone));
                            salePricePointText.setText(NumberUtil.pointPart(buyPriceText, isPhone));
                            buyPriceBigText.setText(NumberUtil.integerPart(sellOpenPriceText, isPhone));
                            buyPricePointText.setText(NumberUtil.pointPart(sellOpenPriceText, isPhone));
                        }
                        // The open-price text fills the empty price box only when both the buy and
                        // sell texts are non-empty.
                        if (buyOpenPriceText != null && !"".equals(buyOpenPriceText)
                                && sellOpenPriceText != null && !"".equals(sellOpenPriceText)) {
                            if (buyRadio.isChecked()) {
                                priceInput.setText(buyOpenPriceText);
                            } else {
                                priceInput.setText(sellOpenPriceText);
                            }
                        }
                    }
                } else {
                    // Closing with buy checked uses buyHoldNum; when it is 0 the quantity box is
                    // disabled and grayed.
                    if (buyHoldNum != 0) {
                        maxAvailableText.setText("卖持仓量：" + NumberUtil.formatCount("" + buyHoldNum));
                        numInput.setEnabled(true);
                        numInput.setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        maxAvailableText.setText("卖持仓量：" + NumberUtil.formatCount("" + buyHoldNum));
                        numInput.setEnabled(false);
                        numInput.setBackgroundColor(getResources().getColor(R.color.gray));
                    }
                    if (!isLimitPrice) {
                        priceInput.setText(buyPrice);
                    } else {
                        priceInput.setText("");
                    }
                }
                break;
            // Restyles the form for selling and mirrors the buy branch with maxSellNum in the open
            // form and sellHoldNum in the close form.
            case R.id.trade_rbtn_sale:
                directionGroup.setBackgroundResource(R.drawable.bg_otc_sell);
                orderButton.setBackgroundResource(R.drawable.bg_btn_sell);
                orderButton.setText(getResources().getString(
                        R.string.otc_open_position_sell));
                if (positionType == 0) {
                    clearInputs();
                    // The available amount, price and quantity box are refreshed only when
                    // maxSellNum is nonzero.
                    if (maxSellNum != 0) {
                        maxAvailableText.setText(getResources().getString(R.string.otc_can_sell_num)
                                + NumberUtil.formatCount("" + maxSellNum));
                        if (!isLimitPrice) {
                            priceInput.setText(salePrice);
                        } else {
                            priceInput.setText("");
                        }
                        if (maxSellNum == 0) {
                            numInput.setEnabled(false);
                            numInput.setBackgroundColor(getResources().getColor(R.color.gray));
                        } else {
                            numInput.setEnabled(true);
                            numInput.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                    }
                    if (!isLimitPrice) {
                        salePriceTipText.setText(getResources().getString(R.string.otc_sale_price));
                        buyPriceTipText.setText(getResources().getString(R.string.otc_buy_price));
                        marketLimitButton.setText("市价");
                        if (buyRadio.isChecked()) {
                            priceInput.setText(buyPrice);
                        } else {
                            priceInput.setText(salePrice);
                        }
                        priceInput.setEnabled(false);
                        marketLimitButton.setBackgroundColor(getResources().getColor(R.color.dark_gray));
                        stopLayout.setVisibility(View.GONE);
                        maxDiffLayout.setVisibility(View.VISIBLE);
                        salePriceBigText.setText(NumberUtil.integerPart(salePrice, isPhone));
                        salePricePointText.setText(NumberUtil.pointPart(salePrice, isPhone));
                        buyPriceBigText.setText(NumberUtil.integerPart(buyPrice, isPhone));
                        buyPricePointText.setText(NumberUtil.pointPart(buyPrice, isPhone));
                    } else {
                        if (buyRadio.isChecked()) {
                            lossTipText.setText(" < ");
                            gainTipText.setText(" > ");
                        } else {
                            lossTipText.setText(" > ");
                            gainTipText.setText(" < ");
                        }
                        salePriceTipText.setText("小于：");
                        buyPriceTipText.setText("大于：");
                        marketLimitButton.setText("指价");
                        priceInput.setText("");
                        priceInput.setEnabled(true);
                        priceInput.setBackgroundColor(getResources().getColor(R.color.white));
                        marketLimitButton.setBackgroundColor(getResources().getColor(R.color.red));
                        stopLayout.setVisibility(View.VISIBLE);
                        maxDiffLayout.setVisibility(View.GONE);
                        if (buyRadio.isChecked()) {
                            salePriceBigText.setText(NumberUtil.integerPart(buyOpenPriceText, isPhone));
                            salePricePointText.setText(NumberUtil.pointPart(buyOpenPriceText, isPhone));
                            buyPriceBigText.setText(NumberUtil.integerPart(lastSalePriceText, isPhone));
                            buyPricePointText.setText(NumberUtil.pointPart(lastSalePriceText, isPhone));
                        } else {
                            salePriceBigText.setText(NumberUtil.integerPart(buyPriceText, isPhone));
                            salePricePointText.setText(NumberUtil.pointPart(buyPriceText, isPhone));
                            buyPriceBigText.setText(NumberUtil.integerPart(sellOpenPriceText, isPhone));
                            buyPricePointText.setText(NumberUtil.pointPart(sellOpenPriceText, isPhone));
                        }
                        if (buyOpenPriceText != null && !"".equals(buyOpenPriceText)
                                && sellOpenPriceText != null && !"".equals(sellOpenPriceText)) {
                            if (buyRadio.isChecked()) {
                                priceInput.setText(buyOpenPriceText);
                            } else {
                                priceInput.setText(sellOpenPriceText);
                            }
                        }
                    }
                } else {
                    // Closing with sale checked uses sellHoldNum; when it is 0 the quantity box is
                    // disabled and grayed.
                    if (sellHoldNum != 0) {
                        maxAvailableText.setText("买持仓量："
                                + NumberUtil.formatCount("" + sellHoldNum));
                        numInput.setEnabled(true);
                        numInput.setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        maxAvailableText.setText("买持仓量："
                                + NumberUtil.formatCount("" + sellHoldNum));
                        numInput.setEnabled(false);
                        numInput.setBackgroundColor(getResources().getColor(R.color.gray));
                    }
                    if (!isLimitPrice) {
                        priceInput.setText(salePrice);
                    } else {
                        priceInput.setText("");
                    }
                }
                break;
            case R.id.otc_trade_btn_num_raise:
                // Ignored when the box is disabled or tradeUnit is 0, and below when the open
                // limit or held amount for the checked direction is 0.
                if (!numInput.isEnabled() || tradeUnit == 0) {
                    break;
                }
                if (positionType == 0) {
                    if (buyRadio.isChecked()) {
                        if (maxBuyNum == 0) {
                            break;
                        }
                    } else {
                        if (maxSellNum == 0) {
                            break;
                        }
                    }
                } else {
                    if (buyRadio.isChecked()) {
                        if (buyHoldNum == 0) {
                            break;
                        }
                    } else {
                        if (sellHoldNum == 0) {
                            break;
                        }
                    }
                }
                // Non-numeric text becomes one trade unit, and so does a negative value.
                if (!NumberUtil.isNumber(numInput.getText().toString().trim())) {
                    numInput.setText(NumberUtil.format("" + tradeUnit, 2));
                } else {
                    if (Double.valueOf(numInput.getText().toString().trim()) < 0) {
                        numInput.setText(NumberUtil.format("" + tradeUnit, 2));
                        break;
                    }
                    // Raising stops once the whole-number quantity has reached the open limit or
                    // the held amount. Example: unit 5 and limit 20: 10 becomes 15.00, and at 20
                    // nothing happens.
                    if (positionType == 0) {
                        if (buyRadio.isChecked()) {
                            if (NumberUtil.toInt(numInput.getText().toString().trim()) >= maxBuyNum) {
                                break;
                            }
                        } else {
                            if (NumberUtil.toInt(numInput.getText().toString().trim()) >= maxSellNum) {
                                break;
                            }
                        }
                    } else {
                        if (buyRadio.isChecked()) {
                            if (NumberUtil.toInt(numInput.getText().toString().trim()) >= buyHoldNum) {
                                break;
                            }
                        } else {
                            if (NumberUtil.toInt(numInput.getText().toString().trim()) >= sellHoldNum) {
                                break;
                            }
                        }
                    }
                    numInput.setText(NumberUtil.format(""
                            + (Double.valueOf(numInput.getText().toString().trim()).doubleValue() + tradeUnit), 2));
                }
                break;
            case R.id.otc_trade_btn_num_reduce:
                // Same guards as the raise button: a disabled box, a zero unit or a zero limit for
                // the direction leave the quantity alone.
                if (!numInput.isEnabled() || tradeUnit == 0) {
                    break;
                }
                if (positionType == 0) {
                    if (buyRadio.isChecked()) {
                        if (maxBuyNum == 0) {
                            break;
                        }
                    } else {
                        if (maxSellNum == 0) {
                            break;
                        }
                    }
                } else {
                    if (buyRadio.isChecked()) {
                        if (buyHoldNum == 0) {
                            break;
                        }
                    } else {
                        if (sellHoldNum == 0) {
                            break;
                        }
                    }
                }
                // Non-numeric text becomes one trade unit.
                if (!NumberUtil.isNumber(numInput.getText().toString().trim())) {
                    numInput.setText(NumberUtil.format("" + tradeUnit, 2));
                } else {
                    if (Double.valueOf(numInput.getText().toString().trim()) - tradeUnit <= 0) {
                        numInput.setText(NumberUtil.format("" + tradeUnit, 2));
                        break;
                    }
                    // Reducing never goes to zero: the check above resets the box to one trade unit
                    // instead. For example, with a unit of 5, reducing 5 shows 5.
                    String reduced = NumberUtil.format(String.valueOf(Double.valueOf(Double.valueOf(numInput
                            .getText().toString().trim()).doubleValue() - tradeUnit)), 2);
                    numInput.setText(reduced);
                }
                break;
            case R.id.otc_trade_btn_price_raise:
                // Ignored when the price box is disabled, which it is in market mode, or when
                // priceTick is 0.
                if (!priceInput.isEnabled() || priceTick == 0) {
                    break;
                }
                // Non-numeric or negative text becomes one tick; otherwise DecimalCalculator.add
                // adds one tick and the sum is formatted to two places.
                if (!NumberUtil.isNumber(priceInput.getText().toString().trim())) {
                    priceInput.setText(NumberUtil.format("" + priceTick, 2));
                } else {
                    if (Double.valueOf(priceInput.getText().toString().trim()) < 0) {
                        priceInput.setText(NumberUtil.format("" + priceTick, 2));
                        break;
                    }
                    String raised = NumberUtil.format(String.valueOf(DecimalCalculator.add(Double.valueOf(priceInput.getText()
                            .toString().trim()).doubleValue(), priceTick)), 2);
                    // A formatted result of exactly "0" is replaced by the raw tick text.
                    if (raised.equals("0")) {
                        priceInput.setText("" + priceTick);
                    } else {
                        priceInput.setText(raised);
                    }
                }
                break;
            case R.id.otc_trade_btn_price_reduce:
                if (!priceInput.isEnabled() || priceTick == 0) {
                    break;
                }
                // Non-numeric or negative text becomes one tick; otherwise DecimalCalculator.sub
                // takes one tick off.
                if (!NumberUtil.isNumber(priceInput.getText().toString().trim())) {
                    priceInput.setText(NumberUtil.format("" + priceTick, 2));
                } else {
                    if (Double.valueOf(priceInput.getText().toString().trim()) < 0) {
                        priceInput.setText(NumberUtil.format("" + priceTick, 2));
                        break;
                    }
                    String reduced = NumberUtil.format(String.valueOf(DecimalCalculator.sub(Double.valueOf(priceInput.getText()
                            .toString().trim()).doubleValue(), priceTick)), 2);
                    // When the formatted result is exactly "0", one tick is shown instead, so
                    // reducing does not land on zero.
                    if (reduced.equals("0")) {
                        priceInput.setText(NumberUtil.format("" + priceTick, 2));
                    } else {
                        priceInput.setText(reduced);
                    }
                }
                break;
            case R.id.otc_trade_cb_max_dif_point:
                // The max-diff box is enabled while its check box is ticked; the label case below
                // flips the check box first.
                if (maxDiffCheck.isChecked()) {
                    maxDiffInput.setEnabled(true);
                } else {
                    maxDiffInput.setEnabled(false);
                }
                break;
            case R.id.otc_trade_tv_max_dif_point:
                maxDiffCheck.setChecked(!maxDiffCheck.isChecked());
                if (maxDiffCheck.isChecked()) {
                    maxDiffInput.setEnabled(true);
                } else {
                    maxDiffInput.setEnabled(false);
                }
                break;
            case R.id.otc_trade_cb_loss_price:
                // Ticking enables and focuses the stop-loss price and writes the stored reference
                // into the tip box; unticking empties and disables the price and empties the tip.
                if (lossCheck.isChecked()) {
                    lossPriceInput.setEnabled(true);
                    lossPriceInput.requestFocus();
                    fillLossPrice(true);
                } else {
                    lossPriceInput.setText("");
                    lossPriceInput.setEnabled(false);
                    fillLossPrice(false);
                }
                break;
            case R.id.otc_trade_tv_loss_price:
                // Tapping the label flips the check box and then applies the same rule.
                lossCheck.setChecked(!lossCheck.isChecked());
                if (lossCheck.isChecked()) {
                    lossPriceInput.setEnabled(true);
                    lossPriceInput.requestFocus();
                    fillLossPrice(true);
                } else {
                    lossPriceInput.setText("");
                    lossPriceInput.setEnabled(false);
                    fillLossPrice(false);
                }
                break;
            case R.id.otc_trade_cb_gain_price:
                // Same behaviour for take-profit: ticking enables and focuses the price and fills
                // the stored reference; unticking empties both.
                if (gainCheck.isChecked()) {
                    gainPriceInput.setEnabled(true);
                    gainPriceInput.requestFocus();
                    fillGainPrice(true);
                } else {
                    gainPriceInput.setText("");
                    gainPriceInput.setEnabled(false);
                    fillGainPrice(false);
                }
                break;
            case R.id.otc_trade_tv_gain_price:
                // Tapping the label flips the check box and then applies the same rule.
                gainCheck.setChecked(!gainCheck.isChecked());
                if (gainCheck.isChecked()) {
                    gainPriceInput.setEnabled(true);
                    gainPriceInput.requestFocus();
                    fillGainPrice(true);
                } else {
                    gainPriceInput.setText("");
                    gainPriceInput.setEnabled(false);
                    fillGainPrice(false);
                }
                break;
            case R.id.otc_trade_btn_order:
                // A ware with WARESTATUS "2", or no selected ware, stops the order with a toast.
                if (selectedWare != null) {// 判断当前品种是否被封停
                    if ("2".equals(((String) selectedWare.get("WARESTATUS")).toString())) {
                        showToast("该品种被挂起，请稍后重试！");
                        break;
                    }
                } else {
                    showToast("品种信息为空，请再选择一次品种！");
                    break;
                }
                if (isLimitPrice) {
                    // Limit orders need ISPRICEOPEN "1" on the selected ware.
                    if (!"1".equals(((String) selectedWare.get("ISPRICEOPEN"))
                            .toString())) {
                        showToast("该品种当前不允许指价建仓");
                        break;
                    }
                    // 价格非空
                    if (priceInput.getText().toString() == null
                            || "".equals(priceInput.getText().toString().trim())
                            || !NumberUtil.isNumber(priceInput.getText()
                            .toString().trim())) {
                        showToast("价格输入不正确");
                        break;
                    }
                    // 输入价格应为最小变动价位的整数倍
                    double leftPrice = DecimalCalculator.div(NumberUtil.toDouble(priceInput.getText().toString().trim()), priceTick);
                    if (DecimalCalculator.sub(leftPrice, Math.floor(leftPrice)) != 0) {
                        showToast("价格必须为最小变动价位:" + priceTick + "的整数倍");
                        break;
                    }
                    // 数量非空
                    if (numInput.getText().toString() == null
                            || "".equals(numInput.getText().toString().trim())
                            || !NumberUtil.isNumber(numInput.getText().toString()
                            .trim())) {
                        showToast("数量输入不正确");
                        break;
                    }
                    // 数量应小于最大可买量
                    if (buyRadio.isChecked()) {
                        // The quantity may equal the limit of the checked direction but not exceed
                        // it.
                        if (NumberUtil.toInt(numInput.getText().toString().trim()) > maxBuyNum) {
                            showToast("输入数量大于最大可买量:" + maxBuyNum);
                            break;
                        }
                    } else {
                        if (NumberUtil.toInt(numInput.getText().toString().trim()) > maxSellNum) {
                            showToast("输入数量大于最大可卖量:" + maxSellNum);
                            break;
                        }
                    }
                    // 单笔最大下单量
                    if (NumberUtil.toInt(numInput.getText().toString().trim()) > maxOrderNum) {
                        showToast("单笔最大下单量为" + maxOrderNum);
                        break;
                    }
                    // 数量应为最小变动单位的整数倍
                    if (NumberUtil.toInt(numInput.getText().toString().trim()) % tradeUnit != 0) {
                        showToast("数量必须为最小买卖单位:" + tradeUnit + "的整数倍");
                        break;
                    }
                    // 止损价格校验
                    if (lossCheck.isChecked()) {
                        if (lossPriceInput.getText().toString() == null
                                || "".equals(lossPriceInput.getText().toString().trim())
                                || !NumberUtil.isNumber(lossPriceInput.getText().toString().trim())) {
                            showToast("止损价格输入不正确");
                            break;
                        }
                        if ((buyRadio.isChecked() ? lossLimitBuy : lossLimitSell) == null) {
                            showToast("止损参考价未就绪，请稍后重试");
                            break;
                        }
                        if (buyRadio.isChecked()) {
                            if (NumberUtil.toDouble(lossPriceInput.getText().toString()) >= lossLimitBuy) {
                                showToast("止损价格需要小于" + lossLimitBuy);
                                break;
                            }
                        } else if (NumberUtil.toDouble(lossPriceInput.getText().toString()) <= lossLimitSell) {
                            showToast("止损价格需要大于" + lossLimitSell);
                            break;
                        }
                    }
                    // 止盈价格校验
                    if (gainCheck.isChecked()) {
                        if (gainPriceInput.getText().toString() == null
                                || "".equals(gainPriceInput.getText().toString().trim())
                                || !NumberUtil.isNumber(gainPriceInput.getText().toString().trim())) {
                            showToast("止盈价格输入不正确");
                            break;
                        }
                        if ((buyRadio.isChecked() ? gainLimitBuy : gainLimitSell) == null) {
                            showToast("止盈参考价未就绪，请稍后重试");
                            break;
                        }
                        if (buyRadio.isChecked()) {
                            if (NumberUtil.toDouble(gainPriceInput.getText().toString()) <= gainLimitBuy) {
                                showToast("止盈价格需要大于" + gainLimitBuy);
                                break;
                            }
                        } else if (NumberUtil.toDouble(gainPriceInput.getText().toString()) >= gainLimitSell) {
                            showToast("止盈价格需要小于" + gainLimitSell);
                            break;
                        }
                    }
                } else {
                    if (positionType == 0) {
                        // Market opens need ISMKOPEN "1"; the quantity then passes the same limit,
                        // order-size and unit checks as a limit order.
                        if (!"1".equals(((String) selectedWare.get("ISMKOPEN"))
                                .toString())) {
                            showToast("该品种当前不允许市价建仓");
                            break;
                        }
                        if (numInput.getText().toString() == null
                                || "".equals(numInput.getText().toString().trim())
                                || !NumberUtil.isNumber(numInput.getText()
                                .toString().trim())) {
                            showToast("数量输入不正确");
                            break;
                        }
                        if (buyRadio.isChecked()) {
                            if (NumberUtil.toInt(numInput.getText().toString().trim()) > maxBuyNum) {
                                showToast("输入数量大于最大可买量:" + maxBuyNum);
                                break;
                            }
                        } else {
                            if (NumberUtil.toInt(numInput.getText().toString().trim()) > maxSellNum) {
                                showToast("输入数量大于最大可卖量:" + maxSellNum);
                                break;
                            }
                        }
                        if (NumberUtil.toInt(numInput.getText().toString().trim()) > maxOrderNum) {
                            showToast("单笔最大下单量为:" + maxOrderNum);
                            break;
                        }
                        if (NumberUtil.toInt(numInput.getText().toString().trim()) % tradeUnit != 0) {
                            showToast("数量必须为最小买卖单位:" + tradeUnit + "的整数倍");
                            break;
                        }
                        // When ticked, the max-diff value must be numeric and between 0 and
                        // maxDiffLimit, both ends included.
                        if (maxDiffCheck.isChecked()) {
                            if (maxDiffInput.getText().toString() == null
                                    || "".equals(maxDiffInput.getText()
                                    .toString().trim())
                                    || !NumberUtil.isNumber(maxDiffInput
                                    .getText().toString().trim())) {
                                showToast("成交点差输入不正确");
                                break;
                            }
                            if (NumberUtil.toDouble(maxDiffInput.getText().toString()
                                    .trim()) > maxDiffLimit
                                    || NumberUtil.toDouble(maxDiffInput
                                    .getText().toString().trim()) < 0) {

                                // The toast drops the last two characters of the limit's text.
                                // Example: 30.0 is printed as "30.0" and shown as 0-30.
                                String myMaxDiffLimit = "" + maxDiffLimit;

                                showToast("有效成交点差范围：0-"
                                        + myMaxDiffLimit.substring(0, myMaxDiffLimit
                                        .length() - 2));
                                break;
                            }
                        }
                    } else {
                        // Market closes need ISMKFLAT "1", and the quantity is checked against the
                        // held amount of the checked direction.
                        if (!"1".equals(((String) selectedWare.get("ISMKFLAT"))
                                .toString())) {
                            showToast("该品种当前不允许市价平仓");
                            break;
                        }
                        if ("".equals(numInput.getText().toString().trim())
                                || !NumberUtil.isNumber(numInput.getText()
                                .toString().trim())) {
                            showToast("数量输入不正确");
                            break;
                        }
                        if (buyRadio.isChecked()) {
                            if (NumberUtil.toInt(numInput.getText().toString().trim()) > buyHoldNum) {
                                showToast("输入数量大于持仓量:" + buyHoldNum);
                                break;
                            }
                        } else {
                            if (NumberUtil.toInt(numInput.getText().toString().trim()) > sellHoldNum) {
                                showToast("输入数量大于持仓量:" + sellHoldNum);
                                break;
                            }
                        }
                        if (NumberUtil.toInt(numInput.getText().toString().trim()) > maxOrderNum) {
                            showToast("单笔最大下单量为:" + maxOrderNum);
                            break;
                        }
                        if (NumberUtil.toInt(numInput.getText().toString().trim()) % tradeUnit != 0) {
                            showToast("数量必须为最小买卖单位:" + tradeUnit + "的整数倍");
                            break;
                        }
                        if (maxDiffCheck.isChecked()) {
                            if (maxDiffInput.getText().toString() == null
                                    || "".equals(maxDiffInput.getText()
                                    .toString().trim())
                                    || !NumberUtil.isNumber(maxDiffInput
                                    .getText().toString().trim())) {
                                showToast("成交点差输入不正确");
                                break;
                            }
                            if (NumberUtil.toDouble(maxDiffInput.getText().toString()
                                        .trim()) > maxDiffLimit
                                    || NumberUtil.toDouble(maxDiffInput.getText()
                                    .toString().trim()) < 0) {
                                // This toast shows the limit's full double text, for example
                                // 0-30.0.
                                showToast("有效成交点差范围：0-" + maxDiffLimit);
                                break;
                            }
                        }
                    }
                }
                // All checks passed: the confirmation dialog shows ware number, direction, order
                // type, price and quantity.
                final CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
                View layout = LayoutInflater.from(getActivity()).inflate(R.layout.confirm_order_dialog, null);
                TextView kindIdTitle = (TextView) layout.findViewById(R.id.kind_id_title);
                TextView kindId = (TextView) layout.findViewById(R.id.kind_id);
                kindIdTitle.setText(getResources().getString(R.string.otc_ware) + ":");
                kindId.setText((CharSequence) selectedWare.get("WARENO"));

                TextView dTitle = (TextView) layout.findViewById(R.id.order_direction_title);
                dTitle.setText(getResources().getString(R.string.buy_or_sell) + ":");
                TextView direction = (TextView) layout.findViewById(R.id.order_direction);
                if (buyRadio.isChecked()) {
                    direction.setText(getResources().getString(R.string.otc_open_position_buy));
                } else {
                    direction.setText(getResources().getString(R.string.otc_open_position_sell));
                }
                TextView typeTv = (TextView) layout.findViewById(R.id.order_type);
                ((TextView) layout.findViewById(R.id.tv_tip_order_type)).setText("类型:");
                if (isLimitPrice) {
                    typeTv.setText("指价");
                } else {
                    typeTv.setText("市价");
                }
                TextView kindPrice = (TextView) layout.findViewById(R.id.kind_price);
                if (isLimitPrice) {
                    kindPrice.setText(priceInput.getText().toString());
                } else {
                    // In market mode the price shown is also kept in lastPriceText.
                    lastPriceText = priceInput.getText().toString();
                    kindPrice.setText(lastPriceText);
                }
                TextView kindNum = (TextView) layout.findViewById(R.id.kind_num);
                kindNum.setText(numInput.getText().toString());
                dialog.setContentView(layout);
                dialog.setTitle("下单信息确认");
                // The button listeners depend on the path: limit order, market open when
                // positionType is 0, or market close; each listener is given this fragment.
                if (isLimitPrice) {
                    dialog.setPositiveButton("确定", new SubmitConfirmClickListener(this));
                    dialog.setNegativeButton("取消", new DismissClickListener(this));
                } else if (positionType == 0) {
                    dialog.setPositiveButton("确定", new SubmitConfirmRetryListener(this));
                    dialog.setNegativeButton("取消", new CancelDialogListener(this));
                } else {
                    dialog.setPositiveButton("确定", new ConfirmDialogListener(this));
                    dialog.setNegativeButton("取消", new CloseDialogClickListener(this));
                }
                dialog.create().show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the handler, broadcast and service objects that loadData later registers and
        // binds.
        handler6 = new MessageHandler(this);
        orderKindsProvider = new FavoriteStore(context, TradeType.OTC);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        receiver = new PriceMessageReceiver(this, (byte) 0);
        serviceIntent = new Intent(getActivity(), BackService.class);
        receiverFilter = new IntentFilter();
        // The receiver listens for these two local actions only.
        receiverFilter.addAction("com.quarilia.heart_beat_ACTION");
        receiverFilter.addAction("com.quarilia.message_ACTION");
        positionTask = new TokenOrderTask(this, (byte) 0);
        // The requester is given handler6, and its page requests are made through queryPage.
        positionLoader = new OtcTradeRequester(handler6);
        progressDialog = CustomProgressDialog.create(getActivity());
        // isPhone is true when the app's OTC decimal place count is 4; it is passed to every
        // integerPart and pointPart call.
        isPhone = ATradeApp.otcDecimalPlaceCount == 4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // positionType must be read before any click handling, since every branch of onClick
        // depends on it.
        positionType = getArguments().getInt("type");
        View view = inflater.inflate(R.layout.otc_trade_open_close_position,
                container, false);
        view.setOnClickListener(new HideKeyboardClickListener(this));
        mainLayout = (LinearLayout) view.findViewById(R.id.otc_trade_main_layout);
        panelLayout = (LinearLayout) view.findViewById(R.id.otc_trade_open_close_position_panel);
        wareSpinner = (Spinner) view.findViewById(R.id.otc_trade_sp_ware_list);
        positionListView = (PullToRefreshListView) view.findViewById(R.id.ase_lview_otc_trade_position_detail);
        directionGroup = (RadioGroup) view.findViewById(R.id.otc_trade_rgp_buy_sale);
        buyRadio = (RadioButton) view.findViewById(R.id.trade_rbtn_buy);
        saleRadio = (RadioButton) view.findViewById(R.id.trade_rbtn_sale);
        priceInput = (EditText) view.findViewById(R.id.otc_trade_edit_price_input);
        marketLimitButton = (Button) view.findViewById(R.id.otc_trade_btn_market_or_limit_price);
        numInput = (EditText) view.findViewById(R.id.otc_trade_edit_num_input);
        maxAvailableText = (TextView) view.findViewById(R.id.otc_trade_tv_max_available);
        priceReduceButton = (Button) view.findViewById(R.id.otc_trade_btn_price_reduce);
        priceRaiseButton = (Button) view.findViewById(R.id.otc_trade_btn_price_raise);
        numReduceButton = (Button) view.findViewById(R.id.otc_trade_btn_num_reduce);
        numRaiseButton = (Button) view.findViewById(R.id.otc_trade_btn_num_raise);
        salePriceBigText = (TextView) view.findViewById(R.id.otc_trade_tv_sale_price_big);
        salePricePointText = (TextView) view.findViewById(R.id.otc_trade_tv_sale_price_point);
        buyPriceBigText = (TextView) view.findViewById(R.id.otc_trade_tv_buy_price_big);
        buyPricePointText = (TextView) view.findViewById(R.id.otc_trade_tv_buy_price_point);
        salePriceTipText = (TextView) view.findViewById(R.id.otc_trade_tv_tip_sale_price);
        buyPriceTipText = (TextView) view.findViewById(R.id.otc_trade_tv_tip_buy_price);
        maxDiffLayout = (LinearLayout) view.findViewById(R.id.otc_trade_layout_max_dif_point);
        maxDiffCheck = (CheckBox) view.findViewById(R.id.otc_trade_cb_max_dif_point);
        maxDiffInput = (EditText) view.findViewById(R.id.otc_trade_edit_max_dif_pointet);
        maxDiffLabel = (TextView) view.findViewById(R.id.otc_trade_tv_max_dif_point);
        maxDiffTip = (TextView) view.findViewById(R.id.otc_trade_tv_tip_max_dif_point);
        // The max-diff, stop-loss and take-profit price boxes start disabled until their check
        // boxes are ticked.
        maxDiffInput.setEnabled(false);
        stopLayout = (LinearLayout) view.findViewById(R.id.otc_trade_layout_down_up_price);
        lossCheck = (CheckBox) view.findViewById(R.id.otc_trade_cb_loss_price);
        lossLabel = (TextView) view.findViewById(R.id.otc_trade_tv_loss_price);
        lossPriceInput = (EditText) view.findViewById(R.id.otc_trade_edit_loss_price);
        lossTipText = (TextView) view.findViewById(R.id.otc_trade_tv_tip_loss_price);
        lossTipInput = (EditText) view.findViewById(R.id.otc_trade_edit_tip_loss_price);
        lossPriceInput.setEnabled(false);
        gainCheck = (CheckBox) view.findViewById(R.id.otc_trade_cb_gain_price);
        gainLabel = (TextView) view.findViewById(R.id.otc_trade_tv_gain_price);
        gainPriceInput = (EditText) view.findViewById(R.id.otc_trade_edit_gain_price);
        gainTipText = (TextView) view.findViewById(R.id.otc_trade_tv_tip_gain_price);
        gainTipInput = (EditText) view.findViewById(R.id.otc_trade_edit_tip_gain_price);
        gainPriceInput.setEnabled(false);
        orderButton = (Button) view.findViewById(R.id.otc_trade_btn_order);
        // 初始化数据
        wareSpinner.setOnItemSelectedListener(this);
        // Each ware map shows its WARENO and WARENAME in the drop-down row.
        wareAdapter = new SimpleAdapter(getActivity(), wareList, R.layout.drop_down_item,
                new String[]{"WARENO", "WARENAME"}, new int[]{R.id.tv_spinner_list_item_ware_id,
                R.id.tv_spinner_list_item_ware_name});
        wareSpinner.setAdapter(wareAdapter);
        // positionAdapter shares positionData and is wrapped in a SlideExpandableAdapter before it
        // reaches the list.
        positionAdapter = new PositionAdapter(getActivity(), positionData);
        positionListView.getRefreshableView()
                .setAdapter(new com.quarilia.mit_atrade.third.slideexpandable.SlideExpandableAdapter(positionAdapter, (byte) 0));
        // Pulls are taken from the start only; paging goes through PagingRefreshListener.
        positionListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        positionListView.setOnPagingListener(new PagingRefreshListener(this));
        // The form starts on buy, matching the buy styling expected by the click cases.
        buyRadio.setChecked(true);
        buyRadio.setOnClickListener(this);
        saleRadio.setOnClickListener(this);
        // 市价指价
        formReset = false;
        priceInput.addTextChangedListener(new NumericInputWatcher(this));
        suppressWatch = false;
        numInput.addTextChangedListener(new InputChangeWatcher(this));
        priceReduceButton.setOnClickListener(this);
        priceRaiseButton.setOnClickListener(this);
        numReduceButton.setOnClickListener(this);
        numRaiseButton.setOnClickListener(this);
        marketLimitButton.setOnClickListener(this);
        // 成交点差
        maxDiffLayout.setVisibility(View.VISIBLE);
        maxDiffCheck.setOnClickListener(this);
        maxDiffLabel.setOnClickListener(this);
        // 即时止损止盈
        stopLayout.setVisibility(View.GONE);
        lossCheck.setOnClickListener(this);
        lossLabel.setOnClickListener(this);
        // The tip boxes stay disabled; only code writes reference prices into them.
        lossTipInput.setEnabled(false);
        gainCheck.setOnClickListener(this);
        gainLabel.setOnClickListener(this);
        gainTipInput.setEnabled(false);
        // 下单按钮
        orderButton.setOnClickListener(this);
        positionListView.getRefreshableView()
                .setOnTouchListener(new SlideTouchListener(this));
        positionListView.setOnPullStateListener(new RefreshStateListener(this));
        positionListView.getRefreshableView()
                .setOnScrollListener(new ScrollPositionListener(this));
        // loaded must be true before loadData runs, since its guard checks it.
        loaded = true;
        loadData();
        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any selection, including one made by setSelection in loadData, resets the form and asks
        // for a quote for the new ware.
        resetForm();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the receiver and service binding made by loadData.
        unregisterReceivers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume zeroes the paging counters and requests page 1, which replaces the rows when
        // the reply arrives.
        pageDirection = 1;
        requestCount = 0;
        serverTotal = 0;
        lastPageSize = 0;
        positionLoader.queryPage(++requestCount);
    }

}
