/*
 * Builds and drives one order-entry screen with three modes chosen by the "type" argument: 0 for
 * subscription, 1 for buy and 2 for sell. onCreateView wires the views and calls loadData, which
 * restores the selected ware, runs the order and ware-list queries through TradeDataManager and
 * starts a 900 ms repeating TimerTask; onHidden cancels that task. Responses arrive as Messages
 * whose what codes handleMessage dispatches to refresh the ware spinner, the limit and
 * available-quantity labels, the two five-level depth lists and the order lists. Taps go through
 * onClick, which steps price and quantity, validates them with checkOrderNum and the price-limit
 * and tick checks, and then opens a confirmation dialog. currentWare, the cached best bid and ask,
 * and limitPriceMode are shared mutable state read by both the display code and the validation
 * code.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.PriceAdjuster;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.DecimalCalculator;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.commons.util.view.ViewUtils;
import com.quarilia.mit_atrade.commons.widget.PriceTypeListener;
import com.quarilia.mit_atrade.commons.widget.WidgetFlipImageView;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.market.favorite.FavoriteStore;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.jq.adapter.DepthAdapter;
import com.quarilia.mit_atrade.trapattern.tzp.adapter.OrderListAdapter;
import com.quarilia.mit_atrade.trapattern.tzp.adapter.TradeListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 申购、买入、卖出下单页面
 */
public class TradeOrderFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener,
        AdapterView.OnItemSelectedListener, PriceTypeListener {

    /**
     * Log tag built by Logger.getTag from this class and used by the static helpers when they log.
     */
    static final String TAG = Logger.getTag(TradeOrderFragment.class);

    /**
     * Static, so every instance shares this single-thread executor, and tasks submitted to it run
     * one after another; loadData submits its queries to TradeDataManager.executor instead.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();

    LinearLayout mainLayout;
    LinearLayout orderPanel;
    ProgressBar loadingBar;
    /**
     * Created in onCreate as a MessageHandler bound to this fragment and passed to the
     * TradeDataManager constructor, which is why onCreate builds the handler first.
     */
    private Handler handler;
    /**
     * Runs the ware-info and order-list queries and holds the selected ware id set through
     * setWareId; its getCurrentWare suffix is the ware id that syncWareSpinner and loadData look
     * for among the spinner rows.
     */
    TradeDataManager tradeData;

    /**
     * Id of the ware last chosen in the spinner; onWareSelected updates it on every selection.
     */
    String currentWareId;
    int orderType;    // 下单类型：0-申购，1-买入，2-卖出
    /**
     * Controls disabled at the end of onCreateView and enabled again only by a successful,
     * matching ware-info response (10003 or 10010), so price, quantity and order actions stay
     * unavailable until currentWare holds full ware data.
     */
    List viewsToReset = new ArrayList();

    Spinner wareSpinner;
    SimpleAdapter wareAdapter;
    /**
     * Backs wareAdapter by reference, so handleMessage replaces its contents with clear and addAll
     * instead of assigning a new list; a new list would leave the adapter showing the old rows.
     */
    List wareList = new ArrayList();
    /**
     * Set to true in loadData when the preference selects favorite wares and a non-blank stored
     * list exists; while true, ware-list responses keep only items whose WAREID appears in
     * selectedWares.
     */
    boolean filterByWare = false;
    EditText priceInput;
    LinearLayout priceInputLayout;
    private Button reduceBtn;
    private Button raiseBtn;
    private WidgetFlipImageView priceTypeSwitch;
    boolean limitPriceMode = true;                  // 委托类型，true-限价委托，false-市价委托

    boolean animating = false;
    boolean swiping = false;
    boolean hideRequested = false;
    boolean showRequested = false;
    /**
     * When true, the next onWareSelected keeps the highlight on lastSelectedView instead of
     * clearing it; onWareSelected sets it back to false every time, so one flag covers exactly one
     * ware change. markSuppressReset is the setter used from outside.
     */
    boolean suppressReset;
    float lastTouchX = 0;
    float lastTouchY = 0;

    boolean panelHidden = false;
    int retryCount = 0;
    Animation.AnimationListener animationListener = new PanelAnimationListener(this);

    EditText numInput;
    private LinearLayout numInputLayout;
    private Button numReduceBtn;
    private Button numRaiseBtn;
    TextView availFundsView;
    TextView maxNumView;
    TextView limitUpView;
    TextView limitDownView;
    Button orderBtn;
    private ListView buyFiveList;
    private ListView saleFiveList;
    /**
     * Rows for the sell-side and buy-side depth lists; they start as the lists from
     * TradeDataManager.buildSellLevels and buildBuyLevels and are then refilled in place by
     * updateDepth and clearDepth, because the DepthAdapters hold these same list references.
     */
    private ArrayList saleDepthData;
    private ArrayList buyDepthData;
    DepthAdapter saleDepthAdapter;
    DepthAdapter buyDepthAdapter;
    /**
     * Timer and task for the 900 ms refresh. onHidden cancels both and sets them to null, and
     * loadData then creates a fresh Timer and RefreshTimerTask, because a cancelled Timer cannot
     * schedule again and a TimerTask cannot be scheduled twice.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    ListView orderList;
    OrderListAdapter orderAdapter;
    /**
     * Subscription order rows shown by orderAdapter for type 0; the 10004 branch of handleMessage
     * refills them in place.
     */
    ArrayList orderItems = new ArrayList();
    private LinearLayout orderListHeader;
    private Button applyWareBtn;
    private Button priceNumBtn;
    private ImageButton applyWareImgBtn;
    private ImageButton priceNumImgBtn;
    private LinearLayout buySaleOrderHeader;
    private Button handForNumBtn;
    private Button costPriceBtn;
    private Button loseMarketValBtn;
    TradeListAdapter orderAdapter2;
    /**
     * Buy and sell order rows shown by orderAdapter2 for types 1 and 2; the 10009 branch of
     * handleMessage refills them in place.
     */
    ArrayList orderItems2 = new ArrayList();
    ImageButton handForNumImgBtn;
    ImageButton costPriceImgBtn;
    ImageButton loseMarketValImgBtn;
    int firstVisibleItem;
    /**
     * Order-list row that currently carries the active background; switchSelectedItem returns the
     * new row so callers can keep it here, and onWareSelected resets its background unless
     * suppressReset is set.
     */
    View lastSelectedView;
    /**
     * 定时刷新的间隔时间(单位:毫秒)
     */
    private static final int REPEAT_DEALY_TIME = 900;
    /**
     * The three header image buttons, passed to RequestTask.resetSortViews once in onCreateView
     * and again on every loadData.
     */
    View[] imageButtons;
    /**
     * Starts as the spinner's row map in onWareSelected and is replaced by the first DATAS entry
     * of a matching ware-info response. That entry supplies LIMITUP, LIMITDOWN, MINPRICE,
     * MINREQNUM, HANDFORNUM, the per-order caps and BMAXNUM/SMAXNUM for every check on this
     * screen.
     */
    Map currentWare;

    private String storedWareIds;
    /**
     * Favorite ware ids read from marketData and split on commas in loadData.
     */
    String[] selectedWares;
    int initialStep;
    private FavoriteStore marketData;
    /**
     * An AsyncTask can execute only once, so executeQueryTask replaces this with a new
     * SubmitOrderTask after it has finished.
     */
    SubmitOrderTask queryTask;
    /**
     * Best bid and best ask from the latest 10005 quote for the selected ware, kept only when
     * numeric. onItemSelected clears both to null, so a price-button fallback never uses another
     * ware's quote.
     */
    String buyPrice1;
    String salePrice1;

    CustomProgressDialog dialogHelper;

    /**
     * 条件满足时执行查询任务，任务已结束则重新创建后执行
     */
    static void executeQueryTask(TradeOrderFragment fragment) {
        // Without a network nothing runs and the activity is passed to LoginRedirector.redirect.
        // With one, the task status decides: PENDING runs the existing task, RUNNING only logs so
        // a second request is not started while one is in flight, and FINISHED needs a new
        // SubmitOrderTask because AsyncTask.execute throws IllegalStateException on a task that
        // has already run.
        if (ResponseUtil.isNetworkAvailable(fragment.context)) {
            if (fragment.queryTask.getStatus() == AsyncTask.Status.PENDING) {
                fragment.queryTask.execute();
            } else if (fragment.queryTask.getStatus() == AsyncTask.Status.RUNNING) {
                Logger.log(TAG, "请稍后，正在请求...");
            } else if (fragment.queryTask.getStatus() == AsyncTask.Status.FINISHED) {
                fragment.queryTask = new SubmitOrderTask(fragment);
                fragment.queryTask.execute();
            }
        } else {
            LoginRedirector.redirect(fragment.getActivity());
        }
    }

    /**
     * 恢复上一个选中项的背景并高亮当前项
     * @return 当前选中项
     */
    static View switchSelectedItem(View previous, View current) {
        // Either argument may be null: a null previous only activates current, and a null current
        // only resets previous and is returned as null. When both are the same row it keeps the
        // active background.
        if (previous != null && previous != current) {
            previous.setBackgroundResource(R.drawable.bg_list_item);
        }
        if (current != null) {
            current.setBackgroundResource(R.drawable.bg_list_item_active);
        }
        return current;
    }

    /**
     * @param type 交易类型：0-申购，1-买入，2-卖出
     */
    public static TradeOrderFragment newInstance(int type) {
        // Stores the mode under "type"; onCreateView reads it with getArguments().getInt, so the
        // fragment must be created through this method to have its arguments.
        TradeOrderFragment f = new TradeOrderFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }

    /**
     * 处理数据请求返回的消息
     */
    static void handleMessage(TradeOrderFragment fragment, Message message) {
        // obj carries a response map. A map is used only when ResponseUtil.isSuccess accepts it;
        // otherwise dataHelper.handleError reports it. 10001 and 10002 refresh the ware list,
        // 10003 and 10010 load detailed ware info, 10004 and 10009 fill the two order lists, 10005
        // updates the depth lists, and 10011 and 10013 follow a successful submission. A null obj
        // is ignored in every case except 10005, which clears the depth lists.
        switch (message.what) {
            // 10001 also hides the loading bar and then falls through into 10002, which does the
            // same list handling but leaves the bar alone.
            case 10001:
                fragment.loadingBar.setVisibility(View.GONE);
                // 其余处理与10002相同
            case 10002:
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        if (ResponseUtil.isSuccess(obj)) {
                            List list = (ArrayList) obj.get("DATAS");
                            // A missing or empty DATAS keeps the current spinner contents and only
                            // logs.
                            if (list != null && list.size() > 0) {
                                ArrayList filtered = new ArrayList<>();
                                for (int i = 0; i < list.size(); i++) {
                                    Map item = (Map) list.get(i);
                                    // With filtering on, each item is compared with every favorite
                                    // id, so an id listed twice in selectedWares adds the same
                                    // item twice. Example: selectedWares {A, C} and DATAS rows A,
                                    // B, C leave rows A and C.
                                    if (fragment.filterByWare) {
                                        for (int j = 0; j < fragment.selectedWares.length; j++) {
                                            if (fragment.selectedWares[j].equals(item.get("WAREID"))) {
                                                filtered.add(item);
                                            }
                                        }
                                    } else {
                                        filtered.add(item);
                                    }
                                }
                                // The list is replaced in place so wareAdapter, which holds it,
                                // sees the change on notifyDataSetChanged. syncWareSpinner then
                                // moves the selection to the ware tradeData holds.
                                fragment.wareList.clear();
                                fragment.wareList.addAll(filtered);
                                synchronized (fragment.wareAdapter) {
                                    fragment.wareAdapter.notifyDataSetChanged();
                                }
                                fragment.syncWareSpinner();
                            } else {
                                Logger.log(TAG, "解析品种列表发生失败" + obj);
                            }
                        } else {
                            fragment.dataHelper.handleError(null, fragment.context, obj, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log(TAG, "解析品种列表发生异常");
                    }
                }
                break;
            case 10003:
                fragment.loadingBar.setVisibility(View.GONE);
                if (message.obj != null) {
                    Map obj = (Map) message.obj;
                    if (ResponseUtil.isSuccess(obj)) {
                        // Compares the WAREID of the first DATAS entry with the spinner's selected
                        // row and drops a reply for a ware the user has since left, so a late
                        // answer cannot overwrite currentWare. This needs a non-empty DATAS and a
                        // selected row.
                        if (!((Map) ((ArrayList) obj.get("DATAS")).get(0)).get("WAREID").equals(((Map) fragment.wareSpinner.getSelectedItem()).get("WAREID"))) break; // 先前所选品种的应答晚到时丢弃(同10005)
                        fragment.currentWare = (Map) ((ArrayList) obj.get("DATAS")).get(0);
                        fragment.limitUpView.setText("涨停: "
                                + NumberUtil.formatScale((String) fragment.currentWare.get("LIMITUP"), 2));
                        fragment.limitDownView.setText("跌停: "
                                + NumberUtil.formatScale((String) fragment.currentWare.get("LIMITDOWN"), 2));
                        // A successful, matching ware-info response is what enables the controls
                        // that onCreateView disabled.
                        ViewUtils.enableViews(fragment.viewsToReset);
                        fragment.availFundsView.setText("可用资金："
                                + NumberUtil.formatDisplay((String) fragment.currentWare.get("ENABLEMONEY"), 2));
                        // Type 1 shows BMAXNUM as the buyable quantity; any other type reaching
                        // this branch shows SMAXNUM as the sellable quantity.
                        if (fragment.orderType == 1) {
                            fragment.maxNumView.setText("可买数量："
                                    + NumberUtil.formatDisplay((String) fragment.currentWare.get("BMAXNUM"), 2));
                        } else {
                            fragment.maxNumView.setText("可卖数量："
                                    + NumberUtil.formatDisplay((String) fragment.currentWare.get("SMAXNUM"), 2));
                        }
                        // Brings the price box into line with limitPriceMode now that the ware's
                        // data is in place.
                        fragment.refreshPriceInput();
                    } else {
                        fragment.dataHelper.handleError(null, fragment.context, obj, true);
                    }
                }
                break;
            case 10004:
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        if (ResponseUtil.isSuccess(obj)) {
                            List list = (ArrayList) obj.get("DATAS");
                            // A null DATAS leaves the previous rows untouched, while an empty list
                            // clears them.
                            if (list != null) {
                                fragment.orderItems.clear();
                                fragment.orderItems.addAll(list);
                                synchronized (fragment.orderAdapter) {
                                    fragment.orderAdapter.notifyDataSetChanged();
                                }
                                // Both order-list branches enable orderList again once rows are
                                // loaded.
                                fragment.orderList.setEnabled(true);
                            }
                        } else {
                            fragment.dataHelper.handleError(null, fragment.context, obj, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10005:
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        if (ResponseUtil.isSuccess(obj)) {
                            // Here the ware id is read from the top level of the response, not
                            // from DATAS. A quote for a ware other than the selected one is
                            // ignored without clearing anything, while an unsuccessful response or
                            // any exception during parsing clears both depth lists.
                            if (obj.get("WAREID").equals(((Map) fragment.wareSpinner.getSelectedItem()).get("WAREID"))) {
                                Map quote = (Map) ((ArrayList) obj.get("DATAS")).get(0);
                                // A non-numeric price keeps the previously cached value, which
                                // onItemSelected has already set to null after a ware change.
                                if (NumberUtil.isNumber(((String) quote.get("BUYPRICE1")).toString())) {
                                    fragment.buyPrice1 = ((String) quote.get("BUYPRICE1")).toString();
                                }
                                if (NumberUtil.isNumber(((String) quote.get("SALPRICE1")).toString())) {
                                    fragment.salePrice1 = ((String) quote.get("SALPRICE1")).toString();
                                }
                                // YSETPRICE is passed to both depth adapters as their base price.
                                fragment.updateDepth(quote, obj.get("YSETPRICE").toString());
                            }
                        } else {
                            fragment.clearDepth();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fragment.clearDepth();
                    }
                } else {
                    fragment.clearDepth();
                }
                break;
            case 10009:
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        if (ResponseUtil.isSuccess(obj)) {
                            List list = (ArrayList) obj.get("DATAS");
                            if (list != null) {
                                fragment.orderItems2.clear();
                                fragment.orderItems2.addAll(list);
                                synchronized (fragment.orderAdapter2) {
                                    fragment.orderAdapter2.notifyDataSetChanged();
                                }
                                fragment.orderList.setEnabled(true);
                            }
                        } else {
                            fragment.dataHelper.handleError(null, fragment.context, obj, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10010:
                if (message.obj != null) {
                    Map obj = (Map) message.obj;
                    if (ResponseUtil.isSuccess(obj)) {
                        // Same stale-reply guard as the 10003 branch, reading WAREID from the
                        // first DATAS entry.
                        Map ware = (Map) ((ArrayList) obj.get("DATAS")).get(0);
                        if (!ware.get("WAREID").equals(((Map) fragment.wareSpinner.getSelectedItem()).get("WAREID"))) break; // 同上
                        fragment.currentWare = ware;
                        fragment.limitUpView.setText("涨停: "
                                + NumberUtil.formatScale((String) fragment.currentWare.get("LIMITUP"), 2));
                        fragment.limitDownView.setText("跌停: "
                                + NumberUtil.formatScale((String) fragment.currentWare.get("LIMITDOWN"), 2));
                        ViewUtils.enableViews(fragment.viewsToReset);
                        fragment.availFundsView.setText("可用资金："
                                + NumberUtil.formatDisplay((String) fragment.currentWare.get("ENABLEMONEY"), 2));
                        fragment.maxNumView.setText("可申购量："
                                + NumberUtil.formatDisplay((String) fragment.currentWare.get("BMAXNUM"), 2));
                        // PUBLISHMODE "D" fixes the subscription price: the box shows REQPRICE to
                        // two decimals, turns gray and is locked, and the order path skips its
                        // price checks. Any other mode empties and unlocks the box for a price
                        // typed by the user.
                        if ("D".equals(ware.get("PUBLISHMODE"))) {
                            fragment.priceInput.setText(NumberUtil.formatScale((String) ware.get("REQPRICE"), 2));
                            fragment.priceInputLayout.setBackgroundColor(fragment.getResources().getColor(R.color.gray));
                            fragment.priceInput.setEnabled(false);
                        } else {
                            fragment.priceInput.setText("");
                            fragment.priceInputLayout.setBackgroundColor(fragment.getResources().getColor(R.color.white));
                            fragment.priceInput.setEnabled(true);
                        }
                        // refreshPriceInput returns at once when orderType is 0, so on the
                        // subscription screen the PUBLISHMODE state set above stays as it is.
                        fragment.refreshPriceInput();
                    } else {
                        fragment.dataHelper.handleError(null, fragment.context, obj, true);
                    }
                }
                break;
            case 10011:
            case 10013:
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        if (ResponseUtil.isSuccess(obj)) {
                            // After a successful submission the MSG text is shown and both inputs
                            // are emptied. In market mode the price box gets a single space, the
                            // same value refreshPriceInput writes for market mode.
                            fragment.showToast(obj.get("MSG").toString());
                            if (!fragment.limitPriceMode) {
                                fragment.priceInput.setText(" ");
                            } else {
                                fragment.priceInput.setText("");
                            }
                            fragment.numInput.setText("");
                            // Re-queries ware info and orders for the ware just ordered, so the
                            // funds, maximum quantities and order list reflect the submission.
                            fragment.tradeData.setWareId((String) fragment.currentWare.get("WAREID"));
                            if (fragment.orderType == 0) {
                                fragment.tradeData.queryApplyWareInfo((String) fragment.currentWare.get("WAREID"));
                                fragment.tradeData.queryApplyOrders();
                            } else {
                                fragment.tradeData.queryTradeWareInfo((String) fragment.currentWare.get("WAREID"));
                                fragment.tradeData.queryTradeOrders();
                            }
                        } else {
                            fragment.dataHelper.handleError(null, fragment.context, obj, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重置控件为默认颜色
     * @param view
     */
    static void resetItemBackground(View view) {
        if (view != null) {
            view.setBackgroundResource(R.drawable.bg_list_item);
        }
    }

    /**
     * Returns "OK" or the message to show, and empties numInput on every non-OK result. Type 0
     * first applies the per-order cap ONENUMLIMITUP, and types 1 and 2 apply ONCEMAXNUM; a cap of
     * 0 means no cap is checked. The quantity is then compared with BMAXNUM for types 0 and 1, or
     * with SMAXNUM for type 2. The comparisons are strict: with BMAXNUM 200, a quantity of 200 is
     * OK and 201 is rejected.
     */
    private String checkOrderNum(String num) {
        String result = "";
        if (orderType == 0) {
            // ONENUMLIMITUP of 0 leaves BMAXNUM as the only bound for a subscription.
            if (NumberUtil.toDouble((String) currentWare.get("ONENUMLIMITUP")) == 0) {
                if (NumberUtil.toDouble(num) > NumberUtil.toDouble((String) currentWare.get("BMAXNUM"))) {
                    double maxNum = NumberUtil.toDouble((String) currentWare.get("BMAXNUM"));
                    result = "输入数量必须小于最大可买量！";
                } else {
                    result = "OK";
                }
            } else if (NumberUtil.toDouble(num) > NumberUtil.toDouble((String) currentWare.get("ONENUMLIMITUP"))) {
                result = "输入数量必须小于单笔最大可下单量" + (String) currentWare.get("ONENUMLIMITUP") + "！";
            } else {
                if (NumberUtil.toDouble(num) > NumberUtil.toDouble((String) currentWare.get("BMAXNUM"))) {
                    double maxNum = NumberUtil.toDouble((String) currentWare.get("BMAXNUM"));
                    result = "输入数量必须小于最大可买量！";
                } else {
                    result = "OK";
                }
            }
        } else {
            // For buy and sell, an ONCEMAXNUM of 0 skips the per-order cap.
            if (NumberUtil.toDouble((String) currentWare.get("ONCEMAXNUM")) == 0) {
                if (orderType == 1) {
                    if (NumberUtil.toDouble(num) > NumberUtil.toDouble((String) currentWare.get("BMAXNUM"))) {
                        String msg;
                        double maxNum = NumberUtil.toDouble((String) currentWare.get("BMAXNUM"));
                        // A maximum of 0 gets its own message saying funds are insufficient,
                        // instead of the generic limit text.
                        if (maxNum == 0) {
                            msg = "最大可买量为0，资金不足！";
                        } else {
                            msg = "输入数量必须小于最大可买量！";
                        }
                        numInput.setText("");
                        return msg;
                    } else {
                        result = "OK";
                    }
                } else {
                    if (Double.valueOf(num) > Double.valueOf((String) currentWare.get("SMAXNUM"))) {

                        String msg;
                        double maxNum = Double.valueOf((String) currentWare.get("SMAXNUM"));
                        if (maxNum == 0) {
                            msg = "最大可卖量为0，资金不足！";
                        } else {
                            msg = "输入数量必须小于最大可卖量！";
                        }
                        numInput.setText("");
                        return msg;
                    } else {
                        result = "OK";
                    }
                }
            } else if (NumberUtil.toDouble(num) > NumberUtil.toDouble((String) currentWare.get("ONCEMAXNUM"))) {
                result = "输入数量必须小于单笔最大可下单量" + (String) currentWare.get("ONCEMAXNUM") + "！";
            } else {
                if (orderType == 1) {
                    if (NumberUtil.toDouble(num) > NumberUtil.toDouble((String) currentWare.get("BMAXNUM"))) {
                        String msg;
                        double maxNum = NumberUtil.toDouble((String) currentWare.get("BMAXNUM"));
                        if (maxNum == 0) {
                            msg = "最大可买量为0，资金不足！";
                        } else {
                            msg = "输入数量必须小于最大可买量！";
                        }
                        numInput.setText("");
                        return msg;
                    } else {
                        result = "OK";
                    }
                } else {
                    if (Double.valueOf(num) > Double.valueOf((String) currentWare.get("SMAXNUM"))) {

                        String msg;
                        double maxNum = Double.valueOf((String) currentWare.get("SMAXNUM"));
                        if (maxNum == 0) {
                            msg = "最大可卖量为0，资金不足！";
                        } else {
                            msg = "输入数量必须小于最大可卖量！";
                        }
                        numInput.setText("");
                        return msg;
                    } else {
                        result = "OK";
                    }
                }
            }
        }
        // Empties the quantity for results that did not return early above.
        if (!result.equals("OK")) {
            numInput.setText("");
        }
        return result;
    }

    /**
     * 更新五档列表数据
     *
     * @param latestQuote 行情数据，包含 SALPRICE1~5、SALQTY1~5、BUYPRICE1~5、BUYQTY1~5
     * @param lastPrice   传给五档适配器的参考价
     */
    final void updateDepth(Map latestQuote, String lastPrice) {

        // Sell rows are built from level 5 down to level 1, so the best ask ends up in the last
        // row. Buy rows run from 1 to 5, so the best bid comes first. Each row maps NAME, PRICE
        // and QTY from the quote keys SALPRICEn/SALQTYn or BUYPRICEn/BUYQTYn, and a missing key
        // stores null.
        saleDepthData.clear();
        for (int i = 5; i > 0; i--) {
            HashMap item = new HashMap<>();
            item.put("NAME", "卖" + i);
            item.put("PRICE", latestQuote.get("SALPRICE" + i));
            item.put("QTY", latestQuote.get("SALQTY" + i));
            saleDepthData.add(item);
        }
        // The base price is set before notifyDataSetChanged so the redraw already uses it; the
        // lists are refilled in place because the adapters hold them.
        synchronized (saleDepthAdapter) {
            saleDepthAdapter.setBasePrice(lastPrice);
            saleDepthAdapter.notifyDataSetChanged();
        }
        buyDepthData.clear();
        for (int i = 1; i <= 5; i++) {
            HashMap item = new HashMap<>();
            item.put("NAME", "买" + i);
            item.put("PRICE", latestQuote.get("BUYPRICE" + i));
            item.put("QTY", latestQuote.get("BUYQTY" + i));
            buyDepthData.add(item);
        }
        synchronized (buyDepthAdapter) {
            buyDepthAdapter.setBasePrice(lastPrice);
            buyDepthAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true so the call can stand where a boolean result is required.
     */
    static boolean markSuppressReset(TradeOrderFragment fragment) {
        fragment.suppressReset = true;
        return true;
    }

    /**
     * Subscription leaves the box alone because the 10010 branch sets it from PUBLISHMODE. Market
     * mode grays the box, writes a single space and locks it. Limit mode unlocks it and clears a
     * leftover "0" or blank text; the space written in market mode trims to empty and is cleared
     * when switching back.
     */
    final void refreshPriceInput() {
        if (orderType == 0) {
            return;
        }
        if (!limitPriceMode) {
            priceInputLayout.setBackgroundColor(getResources().getColor(R.color.gray));
            priceInput.setText(" ");
            priceInput.setEnabled(false);
        } else {
            if (priceInput.getText().toString()
                    .trim().equals("0") || "".equals(priceInput.getText().toString().trim())) {
                priceInput.setText("");
            }
            priceInputLayout.setBackgroundColor(getResources().getColor(R.color.white));
            priceInput.setEnabled(true);
        }
    }

    /**
     * Moves the spinner to the row whose WAREID equals the suffix of tradeData's current ware.
     * Changing the position makes the spinner call onItemSelected, which runs onWareSelected; when
     * that row is already selected, no event fires. The method returns without change if any piece
     * is missing or no row matches.
     */
    final void syncWareSpinner() {
        if (tradeData == null || wareSpinner == null || wareList == null) {
            return;
        }

        if (tradeData.getCurrentWare() == null || tradeData.getCurrentWare().getSuffix() == null) {
            return;
        }

        for (int i = 0; i < wareList.size(); i++) {
            if (tradeData.getCurrentWare().getSuffix().equals(((Map) wareList.get(i)).get("WAREID"))) {
                if (wareSpinner.getSelectedItemPosition() != i) {
                    wareSpinner.setSelection(i, true);
                }
            }
        }
    }

    /**
     * Fills the confirmation layout from currentWare and the two inputs and hides the order-type
     * row. Submission is left to ConfirmDialogListener and dismissal to DismissDialogListener. The
     * price line reads "定价" for a fixed-price subscription and "市价" for a market order; otherwise
     * it copies the price box text as typed.
     */
    private void showConfirmDialog() {
        final CustomDialogBuilder mDialog = new CustomDialogBuilder(context);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.confirm_order_dialog, null);
        TextView kindId = (TextView) dialogView.findViewById(R.id.kind_id);
        kindId.setText((CharSequence) currentWare.get("WAREID"));
        TextView orderDirection = (TextView) dialogView.findViewById(R.id.order_direction);
        if (orderType == 0) {
            orderDirection.setText("申购");
        } else if (orderType == 1) {
            orderDirection.setText("买");
        } else {
            orderDirection.setText("卖");
        }
        LinearLayout orderTypeLayout = (LinearLayout) dialogView.findViewById(R.id.ll_order_type);
        orderTypeLayout.setVisibility(View.GONE);
        TextView kindPrice = (TextView) dialogView.findViewById(R.id.kind_price);
        if (orderType == 0) {
            if ("D".equals(currentWare.get("PUBLISHMODE"))) {
                kindPrice.setText("定价");
            } else {
                kindPrice.setText(priceInput.getText().toString());
            }
        } else {
            if (limitPriceMode) {
                kindPrice.setText(priceInput.getText().toString());
            } else {
                kindPrice.setText("市价");
            }
        }
        TextView kindNum = (TextView) dialogView.findViewById(R.id.kind_num);
        kindNum.setText(numInput.getText().toString());
        mDialog.setView(dialogView);
        mDialog.setTitle("下单信息确认");
        mDialog.setPositiveButton("确定", new ConfirmDialogListener(this));
        mDialog.setNegativeButton("取消", new DismissDialogListener(this));
        mDialog.create().show();
    }

    /**
     * 下拉列表品种选项列表项点击监听器
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The cached best prices belong to the previous ware, so they are cleared before the new
        // ware's data is requested.
        buyPrice1 = null;
        salePrice1 = null;
        onWareSelected();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * 当前品种选项改变事件处理：重置最大可下单量与涨跌停显示，清除输入的价格与数量，查询新品种的数据
     */
    private void onWareSelected() {
        // The spinner's row map serves as currentWare until a ware-info response replaces it with
        // the detailed entry.
        currentWare = (Map) wareSpinner.getSelectedItem();

        // Records the chosen ware id and name in the app-wide TZP PatternInfo held by
        // ATradeApp.appConfig, outside this fragment's own fields.
        PatternInfo patternInfo = ATradeApp.appConfig.getPatternInfo(TradeType.TZP);
        patternInfo.setSuffix((String) currentWare.get("WAREID"));
        patternInfo.setExtra((String) currentWare.get("WARENAME"));

        if (orderType == 0) {
            maxNumView.setText("可申购量:--");
            priceTypeSwitch.setVisibility(View.GONE);
        } else if (orderType == 1) {
            maxNumView.setText("可买入量:--");
        } else if (orderType == 2) {
            maxNumView.setText("可卖出量:--");
        }

        // The labels return to placeholders and both inputs are emptied until the new ware's info
        // arrives.
        limitUpView.setText("涨停: --");
        limitDownView.setText("跌停: --");

        priceInput.setText("");
        numInput.setText("");

        tradeData.setWareId((String) ((Map) wareSpinner.getSelectedItem()).get("WAREID"));
        currentWareId = (String) currentWare.get("WAREID");

        // Type 0 asks for subscription ware info; buy and sell ask for trading ware info.
        if (orderType == 0) {
            tradeData.queryApplyWareInfo(((String) currentWare.get("WAREID")));
        } else {
            tradeData.queryTradeWareInfo(((String) currentWare.get("WAREID")));
        }

        // suppressReset is consumed here: it spares lastSelectedView once and is then cleared.
        if (!suppressReset) {
            resetItemBackground(lastSelectedView);
        }
        suppressReset = false;
    }

    /**
     * 清空申购和买入卖出页面五档行情
     */
    final void clearDepth() {
        // Uses the same row layout as updateDepth, with "--" for every price and quantity; the
        // base prices already set on the adapters are left as they were.
        saleDepthData.clear();
        for (int i = 5; i > 0; i--) {
            HashMap item = new HashMap<>();
            item.put("NAME", "卖" + i);
            item.put("PRICE", "--");
            item.put("QTY", "--");
            saleDepthData.add(item);
        }
        synchronized (saleDepthAdapter) {
            saleDepthAdapter.notifyDataSetChanged();
        }
        buyDepthData.clear();
        for (int i = 1; i <= 5; i++) {
            HashMap item = new HashMap<>();
            item.put("NAME", "买" + i);
            item.put("PRICE", "--");
            item.put("QTY", "--");
            buyDepthData.add(item);
        }
        synchronized (buyDepthAdapter) {
            buyDepthAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the new value, 0, so the reset can be used inline.
     */
    static int resetRetryCount(TradeOrderFragment fragment) {
        fragment.retryCount = 0;
        return 0;
    }

    /**
     * 开关"限价/市价"变换事件
     */
    @Override
    public final void onFlipFinished() {
        // 切换委托类型
        limitPriceMode = !limitPriceMode;
        // Every completed flip toggles between limit and market order, then this call applies the
        // matching price-box state.
        refreshPriceInput();
    }

    /**
     * 页面可见且视图已创建时，同步选中品种、查询委托数据并启动定时刷新
     */
    @Override
    protected final void loadData() {
        // Runs only when the page is visible and onCreateView has set loaded, so a call made
        // before both are true does nothing.
        if (userVisible && loaded) {
            // onHidden sets the timer to null, so a new Timer is created after each hide, while a
            // timer still present is reused.
            if (refreshTimer == null) {
                refreshTimer = new Timer();
            }

            /**
             * 按设置只显示常用品种
             */
            if (PreferenceUtil.contains(context, "tzpDefaultOrderKinds")) {
                // The preference value "2" limits the spinner to the favorite wares stored for
                // TZP; an empty or blank stored value leaves filtering off.
                if ("2".equals(PreferenceUtil.getString(context, "tzpDefaultOrderKinds"))) {
                    storedWareIds = marketData.getStoredValue();
                    if (storedWareIds != null && !storedWareIds.trim().equals("")) {
                        selectedWares = storedWareIds.split(",");
                        filterByWare = true;
                    }
                }
            }
            // Restores the ware held by tradeData. If that row is not selected, setSelection
            // triggers onItemSelected; if it already is, no selection event fires, so
            // onWareSelected is called directly to refresh the ware data. When tradeData holds no
            // ware, the current spinner row is reloaded.
            if (wareSpinner != null) {
                if (wareSpinner.getSelectedItem() != null) {
                    if (wareList != null && currentWare != null) {
                        if (tradeData.getCurrentWare() != null && tradeData.getCurrentWare().getSuffix() != null) {
                            for (int i = 0; i < wareList.size(); i++) {
                                if (tradeData.getCurrentWare().getSuffix()
                                        .equals(((Map) wareList.get(i)).get("WAREID"))) {
                                    if (wareSpinner.getSelectedItemPosition() != i) {
                                        wareSpinner.setSelection(i, true);
                                    } else {
                                        onWareSelected();
                                    }
                                }
                            }
                        } else {
                            onWareSelected();
                        }
                    }
                }
            }
            // Type 0 runs QueryApplyTask and loads subscription orders; the other types run
            // QueryAllApplyTask and load trade orders. Only the subscription path clears
            // suppressReset here.
            if (orderType == 0) {
                TradeDataManager.executor.execute(new QueryApplyTask(tradeData));
                tradeData.queryApplyOrders();
                suppressReset = false;
            } else {
                TradeDataManager.executor.execute(new QueryAllApplyTask(tradeData));
                tradeData.queryTradeOrders();
            }
            RequestTask.resetSortViews(imageButtons);
            // The first refresh runs 900 ms after this call and then every 900 ms; a new task
            // object is needed because a TimerTask cannot be scheduled again.
            refreshTask = new RefreshTimerTask(TradeOrderFragment.this);
            if (refreshTimer != null) {
                refreshTimer.schedule(refreshTask, REPEAT_DEALY_TIME, REPEAT_DEALY_TIME);
            }
            refreshPriceInput();
        }
    }

    @Override
    public void onDestroy() {
        onHidden(); // 页面销毁后停止定时刷新
        super.onDestroy();
    }

    /**
     * 取消所有定时器
     */
    @Override
    public final void onHidden() {
        // Setting both fields to null is how loadData knows that a new Timer and task are needed.
        super.onHidden();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trade_btn_price_reduce:
                // Stepping works only in limit mode, with an enabled price box and a loaded ware.
                // The button shows its disabled look when the current price is at or below
                // LIMITDOWN, judged before the step is applied.
                if (limitPriceMode && priceInput.isEnabled()) {
                    if (currentWare == null) {
                        break;
                    }
                    if (NumberUtil.isNumber(priceInput.getText().toString().trim())) {
                        if (NumberUtil.toDouble(priceInput.getText().toString().trim()) <= NumberUtil.toDouble((String) currentWare.get("LIMITDOWN"))) {
                            reduceBtn.setBackgroundResource(R.drawable.bg_btn_reduce_disable);
                        } else {
                            reduceBtn.setBackgroundResource(R.drawable.bg_btn_reduce);
                        }
                    }
                    // PriceAdjuster.reduce changes the box by MINPRICE and returns a code. On
                    // 10001 the box is filled with the best ask for a buy or the best bid for a
                    // sell when one is cached; on 10002 the text is selected and the limit-range
                    // message is shown.
                    switch (PriceAdjuster.reduce(priceInput, currentWare, "MINPRICE")) {
                        case 10001:
                            if (orderType == 1) {
                                if (!(salePrice1 == null) && !(("").equals(salePrice1))) {
                                    priceInput.setText(salePrice1);
                                }
                            } else if (orderType == 2) {
                                if (!(buyPrice1 == null) && !(("").equals(buyPrice1))) {
                                    priceInput.setText(buyPrice1);
                                }
                            }
                            break;
                        case 10002:
                            priceInput.setSelectAllOnFocus(true);
                            priceInput.selectAll();
                            showToast("输入价格无效，须介于涨停价与跌停价之间！");
                            break;
                        default:
                            break;
                    }
                }
                break;

            case R.id.trade_btn_price_raise:
                if (limitPriceMode && priceInput.isEnabled()) {
                    if (currentWare == null) {
                        break;
                    }
                    if (NumberUtil.isNumber(priceInput.getText().toString().trim())) {
                        // Mirror of the reduce button: the disabled look applies at or above
                        // LIMITUP, PriceAdjuster.raise does the step, and codes 10001 and 10002
                        // are handled the same way.
                        if (NumberUtil.toDouble(priceInput.getText().toString().trim()) >= NumberUtil.toDouble((String) currentWare.get("LIMITUP"))) {
                            raiseBtn.setBackgroundResource(R.drawable.bg_btn_raise_disable);
                        } else {
                            raiseBtn.setBackgroundResource(R.drawable.bg_btn_raise);
                        }
                    }
                    switch (PriceAdjuster.raise(priceInput, currentWare, "MINPRICE")) {
                        case 10001:
                            if (orderType == 1) {
                                if (!(salePrice1 == null) && !(("").equals(salePrice1))) {
                                    priceInput.setText(salePrice1);
                                }
                            } else if (orderType == 2) {
                                if (!(buyPrice1 == null) && !(("").equals(buyPrice1))) {
                                    priceInput.setText(buyPrice1);
                                }
                            }
                            break;
                        case 10002:
                            priceInput.setSelectAllOnFocus(true);
                            priceInput.selectAll();
                            showToast("输入价格无效，须介于涨停价与跌停价之间！");
                            break;
                        default:
                            break;
                    }
                }
                break;

            case R.id.trade_btn_num_reduce:
                // The step is MINREQNUM when it has a value, otherwise HANDFORNUM. A result of 0
                // or less snaps to one step: with MINREQNUM 100, 100 minus 100 gives 0 and the box
                // shows 100 to two decimals, while 500 gives 400, which checkOrderNum must accept
                // before it is written. When MINREQNUM is set but the box is not numeric, the
                // HANDFORNUM rules decide.
                if (MapUtil.hasValue(currentWare, "MINREQNUM") || MapUtil.hasValue(currentWare, "HANDFORNUM")) {
                    // 品种设置了最小申报数量
                    if (MapUtil.hasValue(currentWare, "MINREQNUM") && NumberUtil.isNumber(numInput.getText().toString().trim())) {
                        double currentNum = NumberUtil.
                                toDouble(numInput.getText().toString().trim());
                        double minReq = NumberUtil.toDouble((String) currentWare.get("MINREQNUM"));
                        double result = DecimalCalculator.sub(currentNum, minReq);
                        if (result <= 0) {
                            numInput.setText(NumberUtil.
                                    formatScale(minReq + "", 2));
                        } else {
                            // A step rejected by checkOrderNum shows its message and stops;
                            // checkOrderNum has already emptied the box.
                            String checkResult = checkOrderNum(NumberUtil.
                                    formatScale(String.valueOf(result), 2));
                            if (!"OK".equals(checkResult)) {
                                showToast(checkResult);
                                break;
                            }
                            numInput.setText(NumberUtil.
                                    formatScale(String.valueOf(result), 2));
                        }
                    } else if (MapUtil.hasValue(currentWare, "HANDFORNUM")) {
                        if (NumberUtil.isNumber(numInput.getText().toString().trim())) {
                            double currentNum = NumberUtil.
                                    toDouble(numInput.getText().toString().trim());
                            double handForNum = NumberUtil.toDouble((String) currentWare.get("HANDFORNUM"));
                            double result = DecimalCalculator.sub(currentNum, handForNum);
                            if (result <= 0) {
                                numInput.setText(NumberUtil.
                                        formatScale(handForNum + "", 2));
                            } else {
                                String checkResult = checkOrderNum(NumberUtil.
                                        formatScale(String.valueOf(result), 2));
                                if (!"OK".equals(checkResult)) {
                                    showToast(checkResult);
                                    break;
                                }
                                numInput.setText(NumberUtil.
                                        formatScale(String.valueOf(result), 2));
                            }
                        } else {
                            numInput.setText(NumberUtil
                                    .formatScale(NumberUtil.
                                            toDouble((String) currentWare.get("HANDFORNUM")) + "", 2));
                        }
                    } else {
                        numInput.setText(NumberUtil.
                                formatScale(NumberUtil.
                                        toDouble((String) currentWare.get("HANDFORNUM")) + "", 2));
                    }
                } else {
                    // A ware with neither MINREQNUM nor HANDFORNUM falls back to a quantity of 1.
                    numInput.setText("1");
                }
                break;

            case R.id.trade_btn_num_raise:
                // Empty or invalid input starts at one step, or at 1 when that step formats to
                // "0". Otherwise the step is added and the sum must pass checkOrderNum: with
                // HANDFORNUM 100, BMAXNUM 250, no per-order cap and 200 in the box, a buy's 300 is
                // rejected and the box is emptied.
                if (MapUtil.hasValue(currentWare, "MINREQNUM")) {
                    // 品种设置了最小申报数量
                    if (numInput.getText().toString().trim().equals("")
                            || !NumberUtil.isLegalNumber(numInput.getText().toString().trim())
                            || !NumberUtil.isNumber(numInput.getText().toString().trim())) {
                        // 输入为空或不是合法数字
                        if ("0".equals(NumberUtil.
                                formatScale((String) currentWare.get("MINREQNUM"), 2))) {
                            numInput.setText("1");
                        } else {
                            numInput.setText(NumberUtil.
                                    formatScale((String) currentWare.get("MINREQNUM"), 2));
                        }
                    } else {
                        double currentNum = NumberUtil
                                .toDouble(numInput.getText().toString().trim());
                        double minReq = NumberUtil.toDouble((String) currentWare.get("MINREQNUM"));
                        double result = DecimalCalculator.add(currentNum, minReq);
                        if (result <= 0) {
                            numInput.setText(NumberUtil.
                                    formatScale(minReq + "", 2));
                        } else {
                            String checkResult = checkOrderNum(NumberUtil.
                                    formatScale(String.valueOf(result), 2));
                            if (!"OK".equals(checkResult)) {
                                showToast(checkResult);
                                break;
                            }
                            numInput.setText(NumberUtil.
                                    formatScale(String.valueOf(result), 2));
                        }
                    }
                } else if (MapUtil.hasValue(currentWare, "HANDFORNUM")) {
                    if (numInput.getText().toString().trim().equals("")
                            || !NumberUtil.isLegalNumber(numInput.getText().toString().trim())
                            || !NumberUtil.isNumber(numInput.getText().toString().trim())) {
                        // 输入为空或不是合法数字
                        if ("0".equals(NumberUtil
                                .formatScale((String) currentWare.get("HANDFORNUM"), 2))) {
                            numInput.setText("1");
                        } else {
                            numInput.setText(NumberUtil
                                    .formatScale((String) currentWare.get("HANDFORNUM"), 2));
                        }
                    } else {
                        double currentNum = NumberUtil
                                .toDouble(numInput.getText().toString().trim());
                        double handForNum = NumberUtil.toDouble((String) currentWare.get("HANDFORNUM"));
                        double result = DecimalCalculator.add(currentNum, handForNum);
                        if (result <= 0) {
                            numInput.setText(NumberUtil.
                                    formatScale(handForNum + "", 2));
                        } else {
                            String checkResult = checkOrderNum(NumberUtil
                                    .formatScale(String.valueOf(result), 2));
                            if (!"OK".equals(checkResult)) {
                                showToast(checkResult);
                                break;
                            }
                            numInput.setText(NumberUtil.
                                    formatScale(String.valueOf(result), 2));
                        }
                    }
                } else {
                    numInput.setText("1");
                }
                break;

            case R.id.trade_btn_order:
                orderBtn.setEnabled(false);// 确保一次只提交一个订单请求
                // For subscription, a fixed-price ware (PUBLISHMODE "D") skips the price checks;
                // otherwise the price must be a valid number between LIMITDOWN and LIMITUP
                // inclusive and a whole multiple of MINPRICE. currentWare is not null-checked
                // here, and the button stays disabled until ware info has loaded.
                if (orderType == 0) {
                    if (!"D".equals(currentWare.get("PUBLISHMODE"))) {
                        if (ViewUtils.isValidNumberInput(priceInput)) {
                            String ctx = null;
                            // 判断价格是否在涨停价与跌停价之间
                            if (NumberUtil.toDouble(priceInput.getText()
                                    .toString().trim())
                                    > NumberUtil.toDouble((String) currentWare.get("LIMITUP"))
                                    || NumberUtil.toDouble(priceInput.getText()
                                    .toString().trim())
                                    < NumberUtil.toDouble((String) currentWare.get("LIMITDOWN"))) {
                                showToast("输入价格必须介于涨停价与跌停价之间！");
                                priceInput.setText("");
                                // Every rejecting path enables the button again before returning,
                                // since it was disabled on entry.
                                orderBtn.setEnabled(true);
                                return;
                            } else {
                                double price = NumberUtil
                                        .toDouble(priceInput.getText().toString().trim());
                                double minPrice = NumberUtil.toDouble((String) currentWare.get("MINPRICE"));
                                // Tick check example: 10.05 / 0.05 = 201 has no fraction and
                                // passes, while 10.03 / 0.05 = 200.6 leaves 0.6 after its floor is
                                // subtracted and is rejected with the MINPRICE message.
                                double dPrice = DecimalCalculator.div(price, minPrice);
                                if (DecimalCalculator.sub(dPrice, Math.floor(dPrice)) != 0) {
                                    ctx = "价格必须为最小变动价位:" + (String) currentWare.get("MINPRICE") + "的整数倍";
                                    showToast(ctx);
                                    orderBtn.setEnabled(true);
                                    return;
                                }
                            }
                        } else {
                            showToast("价格填写不完整，请确认后再提交！");
                            orderBtn.setEnabled(true);
                            return;
                        }
                    }
                    String checkResult = checkOrderNum(numInput.getText().toString().trim());
                    if (!"OK".equals(checkResult)) {
                        showToast(checkResult);
                        orderBtn.setEnabled(true);
                        return;
                    } else {
                        showConfirmDialog();
                    }
                } else {
                    // An enabled price box means a limit order, so price and quantity are both
                    // checked; a disabled box, as in market mode, leaves only the quantity to
                    // check.
                    if (priceInput.isEnabled() && currentWare != null) {
                        if (ViewUtils.isValidNumberInput(priceInput)
                                && ViewUtils.isValidNumberInput(numInput)) {
                            String ctx = null;
                            // 判断价格是否在涨停价与跌停价之间
                            if (NumberUtil.toDouble(priceInput.getText()
                                    .toString().trim())
                                    > NumberUtil.toDouble((String) currentWare.get("LIMITUP"))
                                    || NumberUtil.toDouble(priceInput.getText()
                                    .toString().trim())
                                    < NumberUtil.toDouble((String) currentWare.get("LIMITDOWN"))) {
                                showToast("输入价格必须介于涨停价与跌停价之间！");
                                priceInput.setText("");
                                orderBtn.setEnabled(true);
                                return;
                            } else {
                                double price = NumberUtil
                                        .toDouble(priceInput.getText().toString().trim());
                                double minPrice = NumberUtil.toDouble((String) currentWare.get("MINPRICE"));
                                double dPrice = DecimalCalculator.div(price, minPrice);
                                if (DecimalCalculator.sub(dPrice, Math.floor(dPrice)) != 0) {
                                    ctx = "价格必须为最小变动价位:" + (String) currentWare.get("MINPRICE") + "的整数倍";
                                    showToast(ctx);
                                    orderBtn.setEnabled(true);
                                    return;
                                }
                            }
                            String checkResult = checkOrderNum(numInput.getText().toString().trim());
                            if (!"OK".equals(checkResult)) {
                                showToast(checkResult);
                                orderBtn.setEnabled(true);
                                return;
                            } else {
                                showConfirmDialog();
                            }
                        } else {
                            showToast("价格或数量填写不完整，请确认后再提交！");
                            orderBtn.setEnabled(true);
                        }
                    } else {
                        // Market path: only the quantity goes through checkOrderNum before the
                        // confirmation dialog opens.
                        if (ViewUtils.isValidNumberInput(numInput) && currentWare != null) {
                            String checkResult = checkOrderNum(numInput.getText().toString().trim());
                            if (!"OK".equals(checkResult)) {
                                showToast(checkResult);
                                orderBtn.setEnabled(true);
                                return;
                            } else {
                                showConfirmDialog();
                            }
                        } else {
                            showToast("数量填写不完整，请确认后再提交！");
                            orderBtn.setEnabled(true);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The handler is created first because TradeDataManager takes it in its constructor, and
        // queryTask starts out PENDING, so the first executeQueryTask call runs it directly.
        super.onCreate(savedInstanceState);
        handler = new MessageHandler(TradeOrderFragment.this);
        queryTask = new SubmitOrderTask(this);
        // Favorites store for TZP; loadData reads its comma-separated ware ids.
        marketData = new FavoriteStore(context, TradeType.TZP);
        tradeData = new TradeDataManager(handler);
        dialogHelper = CustomProgressDialog.create(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The mode comes from the arguments set by newInstance. It decides the labels, the button
        // style, which order list and header appear, and which depth list accepts taps.
        orderType = getArguments().getInt("type");
        View view = inflater.inflate(R.layout.tzp_trade_apply_buy_sale, container, false);
        // Clicks on the root view go to HideKeyboardListener, which receives this fragment.
        view.setOnClickListener(new HideKeyboardListener(this));
        mainLayout = (LinearLayout) view.findViewById(R.id.tzp_trade_main_layout);
        orderPanel = (LinearLayout) view.findViewById(R.id.tzp_trade_main_order_panel);
        loadingBar = (ProgressBar) view.findViewById(R.id.tzp_trade_pbar_loadding);
        wareSpinner = (Spinner) view.findViewById(R.id.trade_sp_ware_list);
        reduceBtn = (Button) view.findViewById(R.id.trade_btn_price_reduce);
        raiseBtn = (Button) view.findViewById(R.id.trade_btn_price_raise);
        priceTypeSwitch = (WidgetFlipImageView) view.findViewById(R.id.trade_wfi_img_switch_price_type);
        priceInputLayout = (LinearLayout) view.findViewById(R.id.trade_layout_price_input);
        priceInput = (EditText) view.findViewById(R.id.trade_edit_price_input);
        numReduceBtn = (Button) view.findViewById(R.id.trade_btn_num_reduce);
        numRaiseBtn = (Button) view.findViewById(R.id.trade_btn_num_raise);
        numInputLayout = (LinearLayout) view.findViewById(R.id.trade_layout_num_input);
        numInput = (EditText) view.findViewById(R.id.trade_edit_num_input);
        availFundsView = (TextView) view.findViewById(R.id.trade_tv_avail_funds);
        maxNumView = (TextView) view.findViewById(R.id.trade_tv_max_num);
        limitUpView = (TextView) view.findViewById(R.id.trade_tv_price_limit_up);
        limitDownView = (TextView) view.findViewById(R.id.trade_tv_price_limit_down);
        orderBtn = (Button) view.findViewById(R.id.trade_btn_order);
        buyFiveList = (ListView) view.findViewById(R.id.trade_lview_buy_five_speed);
        saleFiveList = (ListView) view.findViewById(R.id.trade_lview_sale_five_speed);
        orderListHeader = (LinearLayout) view.findViewById(R.id.tzp_apply_trade_order_list_header);
        applyWareBtn = (Button) view.findViewById(R.id.tzp_trade_btn_apply_ware);
        priceNumBtn = (Button) view.findViewById(R.id.tzp_trade_btn_price_num);
        applyWareImgBtn = (ImageButton) view.findViewById(R.id.tzp_trade_ibtn_apply_ware);
        priceNumImgBtn = (ImageButton) view.findViewById(R.id.tzp_trade_ibtn_price_num);
        buySaleOrderHeader = (LinearLayout) view.findViewById(R.id.tzp_buy_sale_trade_order_list_header);
        handForNumBtn = (Button) view.findViewById(R.id.tzp_trade_btn_hand_for_num);
        costPriceBtn = (Button) view.findViewById(R.id.tzp_trade_btn_cost_price);
        loseMarketValBtn = (Button) view.findViewById(R.id.tzp_trade_btn_lose_market_val);
        handForNumImgBtn = (ImageButton) view.findViewById(R.id.tzp_trade_ibtn_hand_for_num);
        costPriceImgBtn = (ImageButton) view.findViewById(R.id.tzp_trade_ibtn_cost_price);
        loseMarketValImgBtn = (ImageButton) view.findViewById(R.id.tzp_trade_ibtn_lose_market_val);
        // Both order adapters wrap the fields orderItems and orderItems2, which handleMessage
        // refills in place.
        orderAdapter = new OrderListAdapter(context, orderItems);
        orderAdapter2 = new TradeListAdapter(context, orderItems2);
        orderList = (ListView) view.findViewById(R.id.tzp_trade_lv_order_list);
        //显示进度条
        loadingBar.setVisibility(View.VISIBLE);

        // 创建下拉选项适配器
        wareSpinner.setOnItemSelectedListener(this);
        // Each spinner row shows WAREID and WARENAME from the maps in wareList.
        wareAdapter = new SimpleAdapter(
                context,
                wareList,
                R.layout.drop_down_item,
                new String[]{"WAREID", "WARENAME"},
                new int[]{R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name});
        wareSpinner.setAdapter(wareAdapter);
        reduceBtn.setOnClickListener(this);
        // Every control added to viewsToReset is disabled at the end of this method and enabled
        // when ware info arrives.
        viewsToReset.add(reduceBtn);
        raiseBtn.setOnClickListener(this);
        viewsToReset.add(raiseBtn);
        // 监听限价/市价切换
        priceTypeSwitch.setFlipListener(this);
        priceInput.setOnFocusChangeListener(this);
        viewsToReset.add(priceInput);
        numReduceBtn.setOnClickListener(this);
        viewsToReset.add(numReduceBtn);
        numRaiseBtn.setOnClickListener(this);
        viewsToReset.add(numRaiseBtn);
        numInput.setOnFocusChangeListener(this);
        viewsToReset.add(numInput);

        if (orderType == 0) {
            maxNumView.setText("可申购量:--");
            priceTypeSwitch.setVisibility(View.GONE);
            orderBtn.setText("申购");
            orderBtn.setBackgroundResource(R.drawable.bg_btn_buy);// 配置按钮背景
        } else if (orderType == 1) {
            maxNumView.setText("可买入量:--");
            orderBtn.setText("买入");
            orderBtn.setBackgroundResource(R.drawable.bg_btn_buy);
        } else if (orderType == 2) {
            maxNumView.setText("可卖出量:--");
            orderBtn.setText("卖出");
            orderBtn.setBackgroundResource(R.drawable.bg_btn_sell);// 卖出
        }

        // Type 0 shows subscription orders through orderAdapter; buy and sell share orderAdapter2,
        // with a different header and item-click listener.
        if (orderType == 0) {
            orderListHeader.setVisibility(View.VISIBLE);
            buySaleOrderHeader.setVisibility(View.GONE);
            orderList.setAdapter(orderAdapter);
            orderList.setOnItemClickListener(new WareSelectListener(this));
        } else {
            orderListHeader.setVisibility(View.GONE);
            buySaleOrderHeader.setVisibility(View.VISIBLE);
            orderList.setAdapter(orderAdapter2);
            orderList.setOnItemClickListener(new SecondWareSelectListener(this));
        }
        limitUpView.setText("涨停:--");
        limitDownView.setText("跌停:--");
        orderBtn.setOnClickListener(this);
        viewsToReset.add(orderBtn);

        // 初始化五档行情显示列表
        saleDepthData = TradeDataManager.buildSellLevels();
        saleDepthAdapter = new DepthAdapter(context, saleDepthData);
        buyFiveList.setAdapter(saleDepthAdapter);
        buyDepthData = TradeDataManager.buildBuyLevels();
        buyDepthAdapter = new DepthAdapter(context, buyDepthData);
        saleFiveList.setAdapter(buyDepthAdapter);

        /**
         * 点击买卖五档五档价自动获取价格
         */
        if (orderType == 1) {
            // A buy takes taps on buyFiveList, which shows the sell levels; a sell takes taps on
            // saleFiveList, which shows the buy levels.
            buyFiveList.setOnItemClickListener(new PriceItemClickListener(this));
        } else if (orderType == 2) {
            saleFiveList.setOnItemClickListener(new SecondPriceItemClickListener(this));
        }
        initialStep = 1;
        // The array is created once, and its three slots are refilled each time the view is
        // created.
        if (imageButtons == null) {
            imageButtons = new View[3];
        }

        imageButtons[0] = handForNumImgBtn;
        imageButtons[1] = costPriceImgBtn;
        imageButtons[2] = loseMarketValImgBtn;
        // The header buttons route clicks to CancelClickListener, ModifyPriceClickListener and
        // BsFloatClickListener, each of which receives this fragment.
        handForNumBtn.setOnClickListener(new CancelClickListener(this));
        costPriceBtn.setOnClickListener(new ModifyPriceClickListener(this));
        loseMarketValBtn.setOnClickListener(new BsFloatClickListener(this));
        RequestTask.resetSortViews(imageButtons);

        // Disables the price, quantity and order controls until a successful ware-info response
        // enables them.
        ViewUtils.disableViews(viewsToReset);
        // Touch and scroll on the order list go to SlidePanelTouchListener and ListScrollListener,
        // both built with this fragment.
        orderList.setOnTouchListener(new SlidePanelTouchListener(this));
        orderList.setOnScrollListener(new ListScrollListener(this));
        // loaded must be set before loadData, which does nothing without it; the page must also be
        // visible for the load to run.
        loaded = true;
        loadData();
        return view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
