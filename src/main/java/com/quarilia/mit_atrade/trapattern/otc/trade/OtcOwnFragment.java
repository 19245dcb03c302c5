/*
 * Hosts the holdings screen: a funds summary, a paged detail list and a collect list, each list
 * with sortable columns. onCreate prepares the service intent, the broadcast filter, the account
 * info and the first task instances. onCreateView wires views, adapters and listeners, marks the
 * fragment loaded and calls loadData. loadData registers the receiver, binds BackService, loads
 * detail data and starts two self-rescheduling handlers that poll funds (what 0) and the collect
 * list (what 1). onPause and onHidden stop both polls and release the binding and receiver, and
 * onResume calls loadData again.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.socket.service.BackService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.commons.util.number.DecimalCalculator;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.pulltorefresh.Mode;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.otc.adapter.OtcOwnCollectAdapter;
import com.quarilia.mit_atrade.trapattern.otc.adapter.OtcOwnDetailAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 场外交易持仓界面的Fragment
 * 
 */
public class OtcOwnFragment extends BaseFragment {
    /**
     * Log tag
     */
    static final String LOG_TAG = Logger.getTag(OtcOwnFragment.class);

    /**
     * Created with the fragment, so the same object is passed to every bindService and
     * unbindService call; it writes backService on connect and disconnect.
     */
    private ServiceConnection serviceConnection = new BackServiceConnection(this);

    /**
     * 后台服务的连接句柄
     */
    IBackService backService;

    /**
     * 当前帐户信息
     */
    PatternInfo accountInfo;

    // 可用资金/今浮动盈亏/占用保证金/风险度

    /**
     * <b>内容区域</b> 可用资金
     */
    TextView usableFundsText;

    /**
     * <b>内容区域</b> 当前盈亏
     */
    TextView currentProfitText;

    /**
     * <b>内容区域</b> 占用保证金
     */
    TextView occupancyText;

    /**
     * <b>内容区域</b> 风险率
     */
    TextView riskRatioText;

    /**
     * <b>内容区域</b>数据刷新Handler
     * 
     */
    Handler fundsHandler;

    /**
     * <b>内容区域</b>请求资金详细信息异步任务
     * 
     */
    FundsDetailTask fundsTask;

    // 隐藏页面控制

    RelativeLayout layoutOne;

    RelativeLayout layoutTwo;

    // 持仓明细界面控件

    PullToRefreshListView detailListView;

    /**
     * Raw list handed to detailAdapter, rebuilt as a new empty list each time onCreateView runs.
     */
    ArrayList detailList;

    ImageButton detailSortFourButton;

    private Button collectTitleThreeButton;

    private Button collectTitleFourButton;

    ImageButton collectSortThreeButton;

    ImageButton collectSortFourButton;

    OtcOwnDetailAdapter detailAdapter;

    /**
     * 持仓列表刷新Handler
     * 
     */
    Handler collectHandler;

    /**
     * 获取当前持仓任务
     * 
     */
    OtcListLoadTask collectTask;

    // 持仓汇总界面控件

    PullToRefreshListView collectListView;

    ArrayList collectList;

    OtcOwnCollectAdapter collectAdapter;

    /**
     * 获取仓位明细列表异步任务
     * 
     */
    OtcListPageTask ownDetailTask;

    /**
     * 后台服务是否已经连接标记
     * 
     */
    private boolean serviceBound = false;

    /**
     * 启动服务用Intent
     * 
     */
    private Intent serviceIntent;

    /**
     * 本地注册广播
     * 
     */
    private LocalBroadcastManager broadcastManager;

    private IntentFilter intentFilter;

    /**
     * 接收后台Service的消息
     * 
     */
    private OtcMessageReceiver messageReceiver;

    /**
     * <b>内容区域</b>刷新时间间隔
     */
    long refreshInterval = 2000;

    /**
     * 仓位明细当前页码
     */
    int pageIndex = 1;

    /**
     * 是否为上拉加载更多
     */
    boolean loadingMore = false;

    // 列表切换按钮

    private ImageButton changeButtonOne;

    private ImageButton changeButtonTwo;

    private Button detailTitleThreeButton;

    private Button detailTitleFourButton;

    /**
     * Holds detailSortThreeButton and detailSortFourButton so that RequestTask.resetSortViews can
     * clear both icons before one is set.
     */
    View[] detailSortViews;

    ImageButton detailSortThreeButton;

    /**
     * Either 0 or 1. Both detail sort listeners flip it, and onCreateView sets it back to 0.
     */
    int detailSortState;

    View[] collectSortViews;

    /**
     * Either 0 or 1. Both collect sort listeners flip it, so one state covers whichever collect
     * column was tapped last.
     */
    int collectSortState;

    /**
     * Set to true by the collect sort listeners, and back to false by onCreateView and by every
     * loadData.
     */
    boolean collectSortSelected;

    /**
     * Column written by the collect sort listeners, COUNT_PRICE or HOLD_DIFF; null until one of
     * them is tapped.
     */
    String sortField;

    /**
     * 列表排序工具类
     * 
     */
    OtcTradeRequester sortHelper;

    /**
     * 列表切换按钮监听器
     */
    View.OnClickListener tabClickListener = new ChangeTabClickListener(this);

    /**
     * 根据最新行情更新持仓列表中对应品种的计算价格(COUNT_PRICE)和持仓差额(HOLD_DIFF)
     * 
     * @param detailList
     *            当前持仓列表
     * @param itemMap
     *            品种属性map
     * @param detailMap
     *            某个品种的行情map
     */
    protected static void computeHoldDiff(final ArrayList detailList, final Map itemMap,
            final Map detailMap) {

        // Changes rows only when itemMap has an entry keyed by the quote's WAREID and that entry's
        // POINT parses to more than 0.
        if (null != itemMap.get(detailMap.get("WAREID"))
                && NumberUtil.toInt((String) ((Map) itemMap.get(detailMap.get("WAREID")))
                        .get("POINT")) > 0) {
            for (int i = 0; i < detailList.size(); i++) {
                // Every row whose WARE_ID equals the quote's WAREID is updated, so several rows
                // for one ware all change.
                if (((String) ((Map) detailList.get(i)).get("WARE_ID")).equals(detailMap
                        .get("WAREID"))) {
                    // BUY_SALE "1" rows take SALPRICE1 as COUNT_PRICE and subtract HOLD_PRICE from
                    // it. BUY_SALE "2" rows take BUYPRICE1 and subtract it from HOLD_PRICE. Rows
                    // with any other value stay unchanged.
                    if ("1".equals(((Map) detailList.get(i)).get("BUY_SALE"))) {
                        Double countPrice = NumberUtil
                                .toDouble(((String) detailMap.get("SALPRICE1")).toString());
                        // HOLD_DIFF is (COUNT_PRICE - HOLD_PRICE) × HOLD_NUM × POINT. For example,
                        // SALPRICE1 "102.5", HOLD_PRICE "100", HOLD_NUM "3" and POINT "10" give
                        // 2.5 × 3 × 10 = 75.0, stored through String.valueOf as "75.0".
                        Double holdDiff = DecimalCalculator.mul(
                                Double.valueOf(DecimalCalculator.mul(
                                        Double.valueOf(
                                                DecimalCalculator
                                                        .sub(
                                                                countPrice.doubleValue(),
                                                                NumberUtil
                                                                        .toDouble((String) ((Map) detailList
                                                                                .get(i))
                                                                                .get("HOLD_PRICE"))))
                                                .doubleValue(),
                                        NumberUtil.toInt((String) ((Map) detailList.get(i))
                                                .get("HOLD_NUM")))),
                                NumberUtil.toInt((String) ((Map) itemMap.get(detailMap.get("WAREID")))
                                        .get("POINT")));
                        ((Map) detailList.get(i)).put("HOLD_DIFF", String.valueOf(holdDiff));
                        ((Map) detailList.get(i)).put("COUNT_PRICE", String.valueOf(countPrice));
                    } else if ("2".equals(((Map) detailList.get(i)).get("BUY_SALE"))) {
                        Double countPrice = NumberUtil
                                .toDouble(((String) detailMap.get("BUYPRICE1")).toString());
                        // Mirror of the branch above. With HOLD_PRICE "100", BUYPRICE1 "98",
                        // HOLD_NUM "2" and POINT "10", HOLD_DIFF is (100 - 98) × 2 × 10 = 40.0.
                        Double holdDiff = DecimalCalculator.mul(
                                Double.valueOf(DecimalCalculator.mul(
                                        Double.valueOf(
                                                DecimalCalculator
                                                        .sub(
                                                                NumberUtil
                                                                        .toDouble((String) ((Map) detailList
                                                                                .get(i))
                                                                                .get("HOLD_PRICE")),
                                                                countPrice.doubleValue()))
                                                .doubleValue(),
                                        NumberUtil.toInt((String) ((Map) detailList.get(i))
                                                .get("HOLD_NUM")))),
                                NumberUtil.toInt((String) ((Map) itemMap.get(detailMap.get("WAREID")))
                                        .get("POINT")));
                        ((Map) detailList.get(i)).put("COUNT_PRICE", String.valueOf(countPrice));
                        ((Map) detailList.get(i)).put("HOLD_DIFF", String.valueOf(holdDiff));
                    }
                }
            }
        }
    }

    /**
     * Undoes what loadData registered. It unbinds only if bindService had returned true, and it
     * unregisters messageReceiver when serviceConnection, messageReceiver and broadcastManager are
     * all set.
     */
    private void unbindAndUnregister() {

        if (null != serviceConnection && null != messageReceiver && null != broadcastManager) {
            if (serviceBound) {
                getActivity().unbindService(serviceConnection);
                // Clearing the flag keeps a later pause or hide from unbinding a connection that
                // is no longer bound.
                serviceBound = false;
            }
            broadcastManager.unregisterReceiver(messageReceiver);
        }
    }

    /**
     * 初始化请求仓位明细信息
     * 
     */
    final void loadOwnDetail() {

        // Follows the same start rule as the refresh handlers. A pending task runs, a running one
        // is logged and left alone, and a finished one is replaced by a new OtcListPageTask,
        // because an AsyncTask executes only once.
        if (ResponseUtil.isNetworkAvailable(context)) {
            if (ownDetailTask.getStatus() == AsyncTask.Status.PENDING) {
                ownDetailTask.execute();
            }
            else if (ownDetailTask.getStatus() == AsyncTask.Status.RUNNING) {
                Logger.debug(LOG_TAG, "startGetOwnDetail() is running");
            }
            else if (ownDetailTask.getStatus() == AsyncTask.Status.FINISHED) {
                ownDetailTask = new OtcListPageTask(this);
                ownDetailTask.execute();
            }
        }
        else {
            // Without a network no task starts; LoginRedirector.redirect gets the activity
            // instead.
            LoginRedirector.redirect(getActivity());
        }
    }

    /**
     * 初始化加载界面数据
     */
    @Override
    protected final void loadData() {

        // Both flags must hold. loaded becomes true only in onCreateView, so a call before the
        // view exists, or while userVisible is false, does nothing.
        if (userVisible && loaded) {
            broadcastManager.registerReceiver(messageReceiver, intentFilter);

            // The result is kept in serviceBound so that unbindAndUnregister unbinds only a
            // binding that was made. BIND_AUTO_CREATE creates the service if it is not running.
            serviceBound = getActivity().bindService(serviceIntent, serviceConnection,
                    Context.BIND_AUTO_CREATE);

            collectSortSelected = false;

            loadOwnDetail();

            // 初始化资金查询刷新线程
            fundsHandler = new FundsRefreshHandler(this);

            // A new handler is made on each load and started with an immediate what-0 message;
            // FundsRefreshHandler then reposts every refreshInterval milliseconds.
            Message detailMessage = fundsHandler.obtainMessage(0);
            fundsHandler.sendMessage(detailMessage);

            // 初始化持仓列表刷新线程
            collectHandler = new CollectRefreshHandler(this);

            // The collect poll starts at once with what 1, which matches the removeMessages(1) in
            // stopCollectHandler.
            Message holdMessage = collectHandler.obtainMessage(1);
            collectHandler.sendMessage(holdMessage);

            // 排序控件初始化
            if (null != detailSortViews) {
                // The sort icons return to their reset look on every load, while detailSortState
                // and collectSortState keep their values.
                RequestTask.resetSortViews(detailSortViews);
            }
            if (null != collectSortViews) {
                RequestTask.resetSortViews(collectSortViews);
            }
        }
    }

    @Override
    public final void onHidden() {

        super.onHidden();

        // Hiding releases the same things as onPause: both polls stop, and the service binding and
        // the receiver are released.
        stopDetailHandler();
        stopCollectHandler();

        unbindAndUnregister();
    }

    public final void stopDetailHandler() {

        // Removing pending what-0 messages and nulling fundsHandler together end the funds poll,
        // because FundsRefreshHandler posts its next message only while the field is non-null.
        // FundsDetailTask also calls this after a failed response.
        if (null != fundsHandler) {
            fundsHandler.removeMessages(0);
        }
        fundsHandler = null;
    }

    public final void stopCollectHandler() {

        // Same as stopDetailHandler, for the collect poll and its what-1 messages.
        if (null != collectHandler) {
            collectHandler.removeMessages(1);
        }
        collectHandler = null;
    }

    /**
     * 初始化选项卡内容以及相关变量
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // context holds the activity for the network checks in the handlers and loadOwnDetail, and
        // for the Activity casts in onCreateView.
        context = getActivity();

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        messageReceiver = new OtcMessageReceiver(this);

        // 后台服务启动连接
        serviceIntent = new Intent(getActivity(), BackService.class);
        // The receiver registered in loadData gets only these two local broadcast actions.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.quarilia.heart_beat_ACTION");
        intentFilter.addAction("com.quarilia.message_ACTION");

        // accountInfo supplies the TRADERNO, TRADEPWD and TRADERID values that FundsDetailTask
        // sends.
        accountInfo = ATradeApp.appConfig.getPatternInfo();
        // These first instances are pending. The handlers and loadOwnDetail execute them and swap
        // in new instances once they finish.
        fundsTask = new FundsDetailTask(this);
        ownDetailTask = new OtcListPageTask(this);
        collectTask = new OtcListLoadTask(this);

        sortHelper = new OtcTradeRequester();
    }

    /**
     * 初始化选项卡内容
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.otc_trade_own, container, false);

        layoutOne = (RelativeLayout) fragmentView.findViewById(R.id.otc_own_layout_one);
        layoutTwo = (RelativeLayout) fragmentView.findViewById(R.id.otc_own_layout_two);

        usableFundsText = (TextView) fragmentView.findViewById(R.id.otc_own_funds_tv_useable);
        TextView otcFundsUsableText = (TextView) fragmentView
                .findViewById(R.id.otc_own_funds_tv_useable_title);
        // Both title labels get a full-width colon appended to their layout text.
        otcFundsUsableText.setText(otcFundsUsableText.getText() + "：");
        currentProfitText = (TextView) fragmentView.findViewById(R.id.otc_own_funds_tv_currentprofit);
        occupancyText = (TextView) fragmentView.findViewById(R.id.otc_own_funds_tv_occupancy);
        TextView otcFundsOccupancyText = (TextView) fragmentView
                .findViewById(R.id.otc_own_funds_tv_occupancy_title);
        otcFundsOccupancyText.setText(otcFundsOccupancyText.getText() + "：");
        riskRatioText = (TextView) fragmentView.findViewById(R.id.otc_own_funds_tv_riskratio);

        detailListView = (PullToRefreshListView) fragmentView.findViewById(R.id.otc_own_listview_one);
        collectListView = (PullToRefreshListView) fragmentView.findViewById(R.id.otc_own_listview_two);

        changeButtonOne = (ImageButton) fragmentView.findViewById(R.id.otc_own_change_bt_one);
        changeButtonTwo = (ImageButton) fragmentView.findViewById(R.id.otc_own_change_bt_two);

        detailTitleThreeButton = (Button) fragmentView.findViewById(R.id.otc_own_detail_title_bt_three);
        detailTitleFourButton = (Button) fragmentView.findViewById(R.id.otc_own_detail_title_bt_four);

        detailSortThreeButton = (ImageButton) fragmentView.findViewById(R.id.otc_own_detail_sort_ibt_three);
        detailSortFourButton = (ImageButton) fragmentView.findViewById(R.id.otc_own_detail_sort_ibt_four);

        collectTitleThreeButton = (Button) fragmentView.findViewById(R.id.otc_own_collect_title_bt_three);
        collectTitleFourButton = (Button) fragmentView.findViewById(R.id.otc_own_collect_title_bt_four);

        collectSortThreeButton = (ImageButton) fragmentView.findViewById(R.id.otc_own_collect_sort_ibt_three);
        collectSortFourButton = (ImageButton) fragmentView.findViewById(R.id.otc_own_collect_sort_ibt_four);

        // 设置界面按钮监听器
        changeButtonOne.setOnClickListener(tabClickListener);
        changeButtonTwo.setOnClickListener(tabClickListener);

        // 初始化明细和汇总Adapter
        detailList = new ArrayList();
        collectList = new ArrayList();

        detailAdapter = new OtcOwnDetailAdapter((Activity) context, detailList);
        collectAdapter = new OtcOwnCollectAdapter((Activity) context, collectList);

        detailListView.getRefreshableView().setAdapter(
                new com.quarilia.mit_atrade.third.slideexpandable.SlideExpandableAdapter(detailAdapter, (byte) 0));
        collectListView.getRefreshableView().setAdapter(
                new com.quarilia.mit_atrade.third.slideexpandable.SlideExpandableAdapter(collectAdapter, (byte) 0));

        // 设置明细列表下拉刷新
        detailListView.setMode(Mode.BOTH);
        // The detail list accepts pulls in both directions. PullRefreshListener returns to page 1
        // on pull-down and advances pageIndex with loadingMore on pull-up. The collect list has
        // pulling disabled and is refreshed by its poll instead.
        detailListView.setOnRefreshListener(new PullRefreshListener(this));

        collectListView.setMode(Mode.DISABLED);

        // 明细列表排序控件初始化
        detailSortState = 0;
        // The arrays are created once and reused if the view is recreated; their slots are
        // refilled with the new buttons below.
        if (null == detailSortViews) {
            detailSortViews = new View[2];
        }

        detailSortViews[0] = detailSortThreeButton;
        detailSortViews[1] = detailSortFourButton;

        // HOLD_NUM sorts from the third detail title and HOLD_DIFF from the fourth; both flip
        // detailSortState.
        detailTitleThreeButton.setOnClickListener(new HoldNumSortClickListener(this));
        detailTitleFourButton.setOnClickListener(new HoldDiffSortClickListener(this));

        RequestTask.resetSortViews(detailSortViews);

        // 汇总列表排序控件初始化
        collectSortState = 0;
        collectSortSelected = false;
        if (null == collectSortViews) {
            collectSortViews = new View[2];
        }

        collectSortViews[0] = collectSortThreeButton;
        collectSortViews[1] = collectSortFourButton;

        // COUNT_PRICE sorts from the third collect title and HOLD_DIFF from the fourth; both flip
        // collectSortState.
        collectTitleThreeButton.setOnClickListener(new CountPriceSortClickListener(this));
        collectTitleFourButton.setOnClickListener(new HoldDiffCollectSortClickListener(this));

        RequestTask.resetSortViews(collectSortViews);

        // loaded must be set before loadData, whose guard requires it; this is the first load
        // after the view exists.
        loaded = true;
        loadData();

        return fragmentView;
    }

    @Override
    public void onPause() {

        super.onPause();

        // Stops both polls and releases the binding and receiver; loadData registers them again on
        // resume.
        stopDetailHandler();
        stopCollectHandler();
        unbindAndUnregister();
    }

    @Override
    public void onResume() {

        super.onResume();
        // loadData's guard skips this if the view has not been created yet or the fragment is not
        // user-visible.
        loadData();
    }
}
