/*
 * Shows one tradable item's quote header, a five-level depth book, a trade detail list and either
 * a time-sharing chart or a paged K-line chart, and lets the user step through the configured item
 * list and toggle favorites. Requests go out through a KLineTaskRunner built around a UiHandler.
 * Replies arrive as Messages in the static handleUiMessage, which dispatches on message.what to
 * showStockInfo, updateDepth or clearDepth, the deal list refill, or the chart drawing and merge
 * code. Call order matters: initViews builds the lists and adapters, onPageResume starts the
 * refresh timer and the first requests, onStart registers the local receiver and binds
 * BackService, and onStop undoes all of these. The current item, period and menu index live in
 * ATradeApp.appConfig, while K-line paging state sits in static fields shared by every instance.
 */
package com.quarilia.mit_atrade.market.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.socket.service.BackService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.list.ListUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.WidgetSlidingTab;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.market.adapter.TimeshareDetailAdapter;
import com.quarilia.mit_atrade.market.adapter.TimeshareListAdapter;
import com.quarilia.mit_atrade.market.favorite.FavoriteStore;
import com.quarilia.mit_atrade.market.favorite.StretchAnimation;
import com.quarilia.mit_atrade.third.achartengine.ChartSettings;
import com.quarilia.mit_atrade.third.achartengine.MyGraphicalView;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 分时、K线与五档行情的activity
 * 广播接收行情推送，定时器申请分时k线的数据
 */
public class AtyTimesharingKLine extends AtyBaseMenu implements View.OnClickListener, View.OnTouchListener {

    /**
     * The constant logTag.
     */
    static final String logTag = Logger.getTag(AtyTimesharingKLine.class);
    /**
     * Holds the same string as logTag, so both names log under one tag.
     */
    static final String TAG = logTag;


    /**
     * 当前品种在列表中的位置
     */
    private static int TradeActivity;
    /**
     * Static, so the page is shared across instances. resetKLine sets it back to 1, refreshQuote
     * only polls K-lines while it is 1, and an empty merged K-line result steps it back by one but
     * never below 1.
     */
    static int page = 1; // 页码
    /**
     * Set to the text of the SIZE field from the latest successful K-line reply. It is written
     * before the period check, so a reply for a stale period still updates it.
     */
    static String totalCount; // 服务端返回的K线总数量
    /**
     * resetCountA and resetCountB are only ever set to 0 in the code shown: in resetKLine and
     * whenever K-line data is accepted.
     */
    static int resetCountA = 0;
    static int resetCountB = 0;
    /**
     * Passed to both drawKLine calls together with page. It is set back to true whenever a K-line
     * reply is handled while page is 1.
     */
    static boolean atFirstPage = true;

    /**
     * 定时刷新，6秒后开始，每6秒触发一次
     */
    private static Timer refreshTimer;

    //UI渲染器
    private Handler uiHandler;
    /**
     * Favorites store for the current trade pattern. The add handler treats its stored value as a
     * comma-separated id list and prepends to it.
     */
    private FavoriteStore optionStore;
    /**
     * 翻页
     */
    Button prevButton;
    Button nextButton;
    /**
     * Period tabs for the chart. Clicks go to a TabClickListener and zoom gestures to a
     * ZoomListener, and each is given this activity.
     */
    private WidgetSlidingTab tabBar;
    /**
     * K线追加数据后的显示位置
     */
    int kLineIndex;

    /**
     * chartButton and chartButtonAlt act as a pair of toggles: chartButton hides chartContainer,
     * and chartButtonAlt shows it again. Exactly one of them is visible after a toggle.
     */
    View chartButton;
    View chartButtonAlt;
    LinearLayout chartContainer;
    /**
     * 设置、后退监听单独出来,因为横屏竖屏的布局控件不同
     * 右侧面板切换
     */

    private View settingButton;
    /**
     * optBackLayout is looked up only in landscape, and settingButton and backButton only in
     * portrait. Only one of these sets is non-null for a given orientation.
     */
    private View backButton;
    private View optBackLayout;
    /**
     * rightPanel1 and rightPanel2 are shown one at a time, and clicks and list touches flip
     * between them. In OTC mode rightPanel2 stays visible and rightPanel1 stays hidden.
     */
    private View rightPanel1;
    private RelativeLayout rightPanel2;
    /**
     * 五档行情,五档数据
     */

    private ListView sellList;
    private ListView buyList;
    /**
     * Each row is a map with NAME, PRICE and QTY keys. updateDepth and clearDepth rebuild the rows
     * and then notify the matching adapter.
     */
    private ArrayList sellData;
    private ArrayList buyData;
    private TimeshareListAdapter sellAdapter;
    private TimeshareListAdapter buyAdapter;

    /**
     * 五档/明细切换的动画
     */
    private LinearLayout klineDetailLayout;
    /**
     * Holds three animation choices at indexes 0 to 2. The in slot and the out slot at each index
     * hold the same instance, and animIndex picks which pair the ViewAnimator uses.
     */
    private Animation[] inAnimations;
    private Animation[] outAnimations;
    private int animIndex;
    private int animDuration;
    private ViewAnimator fiveSpeedAnimator;
    private Button fiveSpeedButton1;
    private Button fiveSpeedButton2;
    private Button detailButton1;
    private Button detailButton2;

    /**
     * Starts true. While it is true, handleUiMessage skips the X-axis window adjustment after a
     * K-line merge, and disableNeedsInit is the only code here that clears it.
     */
    boolean needsInit = true;
    /**
     * Elapsed realtime in milliseconds, recorded when initData runs.
     */
    long startTime;
    /**
     * Created with the settlement price text shown at that moment. Each depth reply for the
     * current id later gives it YSETPRICE through setPrevClose.
     */
    TimeshareDetailAdapter dealAdapter;
    ListView dealList;
    ArrayList dealData;

    /**
     * 分时数据/分时数据的容器控件
     * 分时图，k线图
     */

    LinearLayout timeLineLayout;
    /**
     * Replaced wholesale by each successful time-sharing reply. After a failed reply,
     * placeholderRecord is appended to it instead.
     */
    ArrayList timeLineData;
    MyGraphicalView timeLineChart;
    MyGraphicalView volumeChart;
    /**
     * K-line rows carrying HQTIME. handleUiMessage merges them page by page and trims the merged
     * list to ChartSettings.visibleCount + 200 rows when a previous page exists.
     */
    ArrayList klineData;
    /**
     * An empty map created in initData. It is appended to timeLineData when a time-sharing reply
     * is unsuccessful, so both charts still get a non-empty list to draw.
     */
    Map placeholderRecord;

    /**
     * 加载的progressBar
     */
    ProgressBar progressBar;

    //请求器===》请求数据
    KLineTaskRunner quoteRequester;
    /**
     * 左右箭头，切换品种
     */
    ImageView leftArrow;
    /**
     * Both arrows are disabled in switchVariety and re-enabled by the stock info, time-sharing and
     * K-line reply handlers. A new switch therefore waits until one of those replies is handled.
     */
    ImageView rightArrow;

    /**
     * Exactly one of addOptionText and delOptionText is visible, chosen by whether the favorites
     * store contains the current item id.
     */
    private TextView addOptionText;
    private TextView delOptionText;
    private TextView titleText;
    private TextView nameText;
    private TextView newPriceText;
    private TextView raiseLoseText;
    private TextView changeRateText;
    private TextView openPriceText;
    private TextView setPriceText;

    /**
     * Filled by updateTopLabels. Each is left blank when the label it belongs to is null or empty.
     */
    private TextView volumeText;
    private TextView holdText;
    private TextView topLabel1;
    private TextView topLabel2;
    private TextView topLabel3;
    private TextView topLabel4;

    /**
     * The Quote service.
     */
    IBackService quoteService;

    /**
     * The same connection object is passed to bindService in onStart and to unbindService in
     * onStop.
     */
    private ServiceConnection serviceConnection = new TimesharingServiceConnection(this);

    /**
     * Broadcast receiver 广播
     */
    private IntentFilter receiverFilter;
    /**
     * Registered through broadcastManager between onStart and onStop, for the two actions added to
     * receiverFilter in initViews.
     */
    private QuoteReceiver priceReceiver;

    private LocalBroadcastManager broadcastManager;
    /**
     * Explicit intent for BackService, used only to bind to the service.
     */
    private Intent serviceIntent;

    /**
     * The task running on refreshTimer every 6 seconds. onStop cancels it and sets it to null.
     */
    private TimerTask refreshTask;


    /**
     * initViews calls this first. The UiHandler created here is the one given to the
     * KLineTaskRunner, and placeholderRecord and optionStore must exist before any reply is
     * handled.
     */
    protected final void initData() {
        optionStore = new FavoriteStore(this, ATradeApp.tradePattern);
        placeholderRecord = new HashMap();
        uiHandler = new UiHandler(this);
        quoteRequester = new KLineTaskRunner(uiHandler);
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Chooses the layout from the current orientation and, as a side effect, sets the global
     * ChartSettings.visibleCount. In landscape it also makes the window fullscreen. The count also
     * sets the K-line merge cap: 270 rows in landscape and 250 in portrait.
     */
    @Override
    public final int getLayoutId() {
        final int layoutId;
        if (AtyTimesharingKLine.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AtyTimesharingKLine.this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //横屏的时候K线显示的个数
            ChartSettings.visibleCount = 70;
            layoutId = R.layout.timesharingkline_horscreen;
        } else {
            //竖屏的时候K线显示的个数
            ChartSettings.visibleCount = 50;
            layoutId = R.layout.timesharingkline;
        }
        return layoutId;
    }

    @Override
    protected final void onPageReady() {
    }

    /**
     * Builds everything the other methods read: data lists, adapters, listeners and the receiver
     * filter. The selected item comes from the EntyMarket parcelable under the key ListArray, and
     * its values map fills the quote header the same way showStockInfo does for later replies.
     */
    @Override
    protected final void initViews() {
        initData();

        /**
         * 分时K线的标签名称
         * */
        final String[] tabs = getResources().getStringArray(
                com.quarilia.mit_atrade.E144.R.array.time_kline);

        // Both lists must exist before onPageResume calls resetKLine, because resetKLine clears
        // klineData.
        timeLineData = new ArrayList();
        klineData = new ArrayList();

        leftArrow = (ImageView) findViewById(R.id.imgViewLeft);
        rightArrow = (ImageView) findViewById(R.id.imgViewRight);
        addOptionText = (TextView) findViewById(R.id.addoption_txt);
        delOptionText = (TextView) findViewById(R.id.deloption_txt);
        titleText = (TextView) findViewById(R.id.txtTitle);
        nameText = (TextView) findViewById(R.id.txtName);
        newPriceText = (TextView) findViewById(R.id.newpriceTxtView);
        raiseLoseText = (TextView) findViewById(R.id.raiseloseTxtView);
        changeRateText = (TextView) findViewById(R.id.ZDFTxtView);
        topLabel1 = (TextView) findViewById(R.id.kLineTop01);
        topLabel2 = (TextView) findViewById(R.id.kLineTop02);
        topLabel3 = (TextView) findViewById(R.id.kLineTop03);
        topLabel4 = (TextView) findViewById(R.id.kLineTop04);
        openPriceText = (TextView) findViewById(R.id.openpriceTxtView);
        setPriceText = (TextView) findViewById(R.id.setpriceTxtview);
        volumeText = (TextView) findViewById(R.id.countnumTxtView);
        holdText = (TextView) findViewById(R.id.hodenumTxtView);
        chartButton = (ImageButton) findViewById(R.id.chartBtn);
        chartButtonAlt = (ImageButton) findViewById(R.id.chartBtn1);
        chartContainer = (LinearLayout) findViewById(R.id.myView);
        timeLineChart = (MyGraphicalView) findViewById(R.id.chart);
        volumeChart = (MyGraphicalView) findViewById(R.id.chartNum);

        // In OTC mode the volume sub-chart is hidden. The reply handler still draws into it.
        if (TradeType.OTC.equals(ATradeApp.tradePattern)) {
            volumeChart.setVisibility(View.GONE);
        }
        // Both charts use this activity as their touch listener, so onTouch can pass each gesture
        // to both of them.
        timeLineChart.setOnTouchListener(this);
        volumeChart.setOnTouchListener(this);

        chartButton.setOnClickListener(this);
        chartButtonAlt.setOnClickListener(this);

        timeLineLayout = (LinearLayout) findViewById(R.id.time_line_layout);

        progressBar = (android.widget.ProgressBar) findViewById(R.id.proBar_quotation);

        tabBar = (WidgetSlidingTab) findViewById(R.id.tab);
        tabBar.setTitles(tabs);
        prevButton = (Button) findViewById(R.id.left);
        nextButton = (Button) findViewById(R.id.right);
        tabBar.setOnTabClickListener(new TabClickListener(this));
        tabBar.setOnZoomListener(new ZoomListener(this));

        // Register broadcast receiver 广播注册,获取服务类
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // The receiver is created here, but it is only registered in onStart.
        priceReceiver = new QuoteReceiver(this);
        serviceIntent = new Intent(this, BackService.class);
        receiverFilter = new IntentFilter();
        // Only these two actions reach priceReceiver through the local broadcast manager.
        receiverFilter.addAction("com.quarilia.heart_beat_ACTION");
        receiverFilter.addAction("com.quarilia.message_ACTION");

        if (getIntent() != null) {
            final EntyMarket entyMarket = getIntent().getParcelableExtra("ListArray");

            Logger.info(logTag, "1\u3001\u6570\u636e\u521d\u59cb\u5316---\u54c1\u79cd\u5c5e\u6027\u521d\u59cb\u5316=====>" + entyMarket);

            // The static TradeActivity index is read from appConfig and used to look up the
            // server-side id. getWareIds must therefore hold an entry at that index.
            TradeActivity = ATradeApp.appConfig.getWareIndex();

            // 服务端的id
            ATradeApp.appConfig.setWareId((String) ATradeApp.appConfig.getWareIds().get
                    (TradeActivity));


            titleText.setText((CharSequence) entyMarket.getValues().get("WARENAME"));
            nameText.setText((CharSequence) entyMarket.getValues().get("WAREID"));

            final String setPrice = (String) entyMarket.getValues().get("SETPRICE");
            final String newPrice = (String) entyMarket.getValues().get("NEWPRICE");
            // One color, computed from the new price against the settlement price, is applied to
            // the new price, the change and the change rate.
            final int color = ResponseUtil.getPriceColor(newPrice, setPrice);
            newPriceText.setTextColor(color);
            // An otcDecimalPlaceCount of 4 selects the fixed-decimal formatters. Any other value
            // uses the general formatters with argument 1.
            if (ATradeApp.otcDecimalPlaceCount == 4) {
                newPriceText.setText(NumberUtil.formatPriceFixed((String) entyMarket.getValues().get("NEWPRICE"), true));
            } else {
                newPriceText.setText(NumberUtil.formatPrice((String) entyMarket.getValues().get("NEWPRICE"), 1));
            }
            raiseLoseText.setTextColor(color);
            if (ATradeApp.otcDecimalPlaceCount == 4) {
                raiseLoseText.setText(NumberUtil.formatChangeFixed((String) entyMarket.getValues().get("RAISELOSE"), 1, true));
            } else {
                raiseLoseText.setText(NumberUtil.formatChange((String) entyMarket.getValues().get("RAISELOSE"), 1));
            }
            changeRateText.setTextColor(color);
            // The rate gets a percent sign only when the formatter returns text other than "--". A
            // "--" result is shown as it is, and any other result has % appended.
            if ("--".equals(NumberUtil.formatChange((String) entyMarket.getValues().get("ZDF"), 1))) {
                changeRateText.setText("--");
            } else {
                changeRateText.setText(NumberUtil.formatChange((String) entyMarket.getValues().get("ZDF"), 1) + "%");
            }
            // The open price is colored against the settlement price, separately from the new
            // price color.
            final int color1 = ResponseUtil.getPriceColor((String) entyMarket.getValues().get("OPENPRICE"), setPrice);
            openPriceText.setTextColor(color1);

            updateTopLabels(entyMarket.getValues());
            if (ATradeApp.otcDecimalPlaceCount == 4) {
                openPriceText.setText(NumberUtil.formatPriceFixed((String) entyMarket.getValues().get("OPENPRICE"), true));
                setPriceText.setText(NumberUtil.formatPriceFixed((String) entyMarket.getValues().get("SETPRICE"), true));
            } else {
                openPriceText.setText(NumberUtil.formatPrice((String) entyMarket.getValues().get("OPENPRICE"), 1));
                setPriceText.setText(NumberUtil.formatPrice((String) entyMarket.getValues().get("SETPRICE"), 1));
            }

            // Records the item id as the suffix and the item name as the extra of the PatternInfo
            // for the current trade pattern.
            PatternInfo activityConfig =
                    ATradeApp.appConfig.getPatternInfo(ATradeApp.tradePattern);
            activityConfig.setSuffix(entyMarket.getWareId());
            activityConfig.setExtra((String) entyMarket.getValues().get("WARENAME"));

            // Landscape wires the single optBack area. Portrait wires separate setting and back
            // buttons, and both paths lead to onClick.
            if (AtyTimesharingKLine.this.getResources().getConfiguration().orientation == Configuration
                    .ORIENTATION_LANDSCAPE) {

                optBackLayout = (LinearLayout) findViewById(R.id.optBack);
                optBackLayout.setOnClickListener(this);
            } else {
                settingButton = (ImageButton) findViewById(R.id.ibtnSet);
                settingButton.setOnClickListener(this);

                backButton = (ImageButton) findViewById(R.id.ibtnBack);
                backButton.setOnClickListener(this);
            }

            // Chooses between the add and delete favorite labels by looking up the item id in the
            // store.
            if (!optionStore.containsValue(entyMarket.getWareId())) {
                addOptionText.setVisibility(View.VISIBLE);
                delOptionText.setVisibility(View.GONE);
            } else {
                delOptionText.setVisibility(View.VISIBLE);
                addOptionText.setVisibility(View.GONE);
            }

        }


        /**
         * 五档与明细面板
         */
        klineDetailLayout = (LinearLayout) findViewById(R.id.kline_Detail_llyt);
        // The two right-hand panels and their four buttons all use this activity as their click
        // listener.
        rightPanel1 = (RelativeLayout) findViewById(R.id.chartRight1);
        rightPanel1.setOnClickListener(this);
        fiveSpeedButton1 = (Button) findViewById(R.id.fiveSpeed1);
        fiveSpeedButton1.setOnClickListener(this);
        detailButton1 = (Button) findViewById(R.id.detail1);
        detailButton1.setOnClickListener(this);
        rightPanel2 = (RelativeLayout) findViewById(R.id.chartRight2);
        rightPanel2.setOnClickListener(this);
        detailButton2 = (Button) findViewById(R.id.detail2);
        detailButton2.setOnClickListener(this);
        fiveSpeedButton2 = (Button) findViewById(R.id.fiveSpeed2);
        fiveSpeedButton2.setOnClickListener(this);

        //OTC模式下只显示一个面板
        if (ATradeApp.tradePattern.equals(TradeType.OTC)) {
            klineDetailLayout.setVisibility(View.GONE);
            rightPanel1.setVisibility(View.GONE);
            rightPanel2.setBackgroundColor(getResources().getColor(R.color.transparent));
            rightPanel2.setVisibility(View.VISIBLE);
        }

        //三种切换动画：缩放、拉伸、平移
        fiveSpeedAnimator = (ViewAnimator) findViewById(R.id.viewaniFiveMx);

        // animIndex 1 selects the StretchAnimation pair, and each animation runs for 390 ms.
        animIndex = 1;
        animDuration = 390;
        inAnimations = new Animation[3];
        outAnimations = new Animation[3];

        // Scales only along X, from 10 percent to full width. Y stays at 1.0 throughout.
        inAnimations[0] = new ScaleAnimation(0.1f, 1.0f, 1.0f, 1.0f);
        outAnimations[0] = inAnimations[0];
        inAnimations[0].setDuration(animDuration);
        inAnimations[0].setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.accelerate_interpolator));

        inAnimations[1] = new StretchAnimation();
        outAnimations[1] = inAnimations[1];
        inAnimations[1].setDuration(animDuration);

        // Slides 100 pixels to the right along X only.
        inAnimations[2] = new TranslateAnimation(0f, 100f, 0f, 0f);
        inAnimations[2].setDuration(animDuration);
        outAnimations[2] = inAnimations[2];
        inAnimations[2].setRepeatMode(Animation.INFINITE);
        inAnimations[2].setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.accelerate_decelerate_interpolator));

        // The in and out animations are the same object, so the entering and leaving views share
        // one animation instance.
        fiveSpeedAnimator.setInAnimation(inAnimations[animIndex]);
        fiveSpeedAnimator.setOutAnimation(outAnimations[animIndex]);
        dealList = (ListView) findViewById(R.id.liviDealDetail);

        sellList = (ListView) findViewById(R.id.listViewSFiveSpeed);
        buyList = (ListView) findViewById(R.id.listViewBFiveSpeed);

        // The sell adapter is built on sellLevels() (卖5-1) and the buy adapter on buyLevels() (买1-5).
        // updateDepth and clearDepth refill both lists in place.
        sellData = KLineTaskRunner.sellLevels();
        sellAdapter = new TimeshareListAdapter(this, sellData);
        buyData = KLineTaskRunner.buyLevels();
        buyAdapter = new TimeshareListAdapter(this, buyData);

        sellList.setAdapter(sellAdapter);
        buyList.setAdapter(buyAdapter);

        // Touching either depth list or the deal list switches the right-hand panel in onTouch.
        sellList.setOnTouchListener(this);
        buyList.setOnTouchListener(this);
        dealList.setOnTouchListener(this);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        addOptionText.setOnClickListener(this);
        delOptionText.setOnClickListener(this);

        dealData = new ArrayList();
        // The adapter starts with whatever settlement price text is currently displayed as its
        // reference price.
        dealAdapter = new TimeshareDetailAdapter(this, dealData, setPriceText.getText().toString());
        // The adapter is attached and notified inside a block synchronized on the adapter. The
        // later refills lock on the same adapter object.
        synchronized (dealAdapter) {

            dealList.setAdapter(dealAdapter);
            dealAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void onPageResume() {
        Logger.info(logTag, "1\u3001initTask====>initView===>\u8bf7\u6c42\u5206\u65f6");

        // refreshTimer is static. Any existing timer is cancelled first, which discards its
        // scheduled task, so the 6-second refresh does not run twice.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        refreshTask = new RefreshTask(this);
        // Started on every resume, since onStop cancels and nulls it.
        refreshTimer.schedule(refreshTask, 6000, 6000);

        // resetKLine sets page to 1. The refreshQuote call below therefore issues the K-line
        // request when a K-line period is selected.
        resetKLine();
        refreshQuote();
        // Subscribes to pushes for the current item id through quoteRequester.
        quoteRequester.startSubscribe(ATradeApp.appConfig.getWareId());
    }

    @Override
    public final int getSelectedIndex() {
        // Reads the selected menu index from the shared appConfig.
        return ATradeApp.appConfig.getMenuIndex();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                // The plain left and right buttons only scroll the tab bar. They do not change the
                // period.
                tabBar.moveLeft();
                break;
            case R.id.right:
                tabBar.moveRight();
                break;

            case R.id.ibtnSet:
            {
                launchActivity(AtySet.class, false);
                break;
            }
            case R.id.ibtnBack:
            case R.id.optBack:
            {
                onBackPressed();
                break;
            }

            /**
             * 上下一只切换
             */
            case R.id.imgViewLeft:
                // Switching item discards the K-line paging state before requesting data, so the
                // new item starts again at page 1.
                switchVariety(true);
                resetKLine();
                refreshQuote();
                break;
            case R.id.imgViewRight:
                switchVariety(false);
                resetKLine();
                refreshQuote();
                break;

            /**
             * 添加、删除自选
             */
            case R.id.addoption_txt:
                addOptionText.setVisibility(View.GONE);
                delOptionText.setVisibility(View.VISIBLE);

                String item = ATradeApp.appConfig.getWareId();
                if (item == null || item.equals("")) return;
                String list = optionStore.getStoredValue();
                // New ids are prepended to the comma-separated list. With a stored value of A,B
                // and current id C, the result is C,A,B, and an empty store simply becomes C.
                if (list == null || list.equals(""))  list = item;
                else  list = item + "," + list;
                optionStore.saveValue(list);
                break;
            case R.id.deloption_txt:
                addOptionText.setVisibility(View.VISIBLE);
                delOptionText.setVisibility(View.GONE);
                // Removal is left to the store, using the current id from appConfig.
                optionStore.removeValue(ATradeApp.appConfig.getWareId());
                break;

            /**
             * 图表显示的切换
             */
            case R.id.chartBtn:
                // Hides the chart area. chartBtn1 becomes the control that brings it back.
                chartButton.setVisibility(View.GONE);
                chartButtonAlt.setVisibility(View.VISIBLE);
                chartContainer.setVisibility(View.GONE);
                break;
            case R.id.chartBtn1:
                chartButton.setVisibility(View.VISIBLE);
                chartButtonAlt.setVisibility(View.GONE);
                chartContainer.setVisibility(View.VISIBLE);
                break;
            // Clicking a right-hand panel swaps to the other one. chartRight2 only swaps back
            // outside OTC mode.
            case R.id.chartRight1:
                rightPanel1.setVisibility(View.GONE);
                rightPanel2.setVisibility(View.VISIBLE);
                break;
            case R.id.chartRight2:
            {
                if(!ATradeApp.tradePattern.equals(TradeType.OTC)) {  //非OTC模式
                    rightPanel2.setVisibility(View.GONE);
                    rightPanel1.setVisibility(View.VISIBLE);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(logTag, "6\u3001\u5206\u65f6k\u7ebf===\u6ce8\u518cReceiver\u548c\u7ed1\u5b9aService=====>onStart");
        // Registers priceReceiver, then binds BackService with BIND_AUTO_CREATE, which also
        // creates the service if it is not running. If quoteService is already set, the current id
        // is sent to it; otherwise only a log line is written.
        broadcastManager.registerReceiver(priceReceiver, receiverFilter);
        //bindService本身也有启动service的作用
        this.bindService(serviceIntent, serviceConnection,
                Context.BIND_AUTO_CREATE);
        try {
            if (quoteService != null) {
                quoteService.sendMessage(ATradeApp.appConfig.getWareId());
            } else {
                Logger.info(logTag, "\u8ba2\u9605\u670d\u52a1\u6ca1\u521d\u59cb\u5316===" + quoteService);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广播的解除绑定和注销
     */
    @Override
    protected void onStop() {
        // Undoes onStart and onPageResume: it unbinds the service, unregisters the receiver, then
        // cancels and nulls both the timer and the task, and calls super.onStop last.
        Logger.info(logTag, "6\u3001\u5206\u65f6k\u7ebf===\u89e3\u9664Service\u7ed1\u5b9a\u548c\u6ce8\u9500Receiver=====>onStop()");
        /**
         * 界面退出，解除绑定，注销广播，停止定时器
         */
        this.unbindService(serviceConnection);
        broadcastManager.unregisterReceiver(priceReceiver);
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        super.onStop();
    }

    /**
     * 对图表和列表的触摸事件的监听
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // The method ends by returning true, which consumes every event, so the views' own touch
        // handling does not run after this listener.
        switch (view.getId()) {
            // A touch on either chart goes to both charts, so the time-sharing and volume plots
            // follow the same gesture.
            case R.id.chart:
                if (volumeChart != null && timeLineChart != null) {
                    volumeChart.onTouchEvent(event);
                    timeLineChart.onTouchEvent(event);
                }
                break;
            case R.id.chartNum:
                if (volumeChart != null && timeLineChart != null) {
                    volumeChart.onTouchEvent(event);
                    timeLineChart.onTouchEvent(event);
                }
                break;
            case R.id.listViewSFiveSpeed:
            case R.id.listViewBFiveSpeed:
                //只监听手按下
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only ACTION_DOWN on a depth list switches panels. Moves and releases change
                    // nothing.
                    rightPanel2.setVisibility(View.VISIBLE);
                    rightPanel1.setVisibility(View.GONE);
                }
                break;
            case R.id.liviDealDetail:

                // The inner if is the only body of the outer one, so the panel switch needs both
                // ACTION_DOWN and a non-OTC pattern.
                if (event.getAction() == MotionEvent.ACTION_DOWN)  //非OTC模式
                if(!ATradeApp.tradePattern.equals(TradeType.OTC)) {
                    rightPanel2.setVisibility(View.GONE);
                    rightPanel1.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

        return true;
    }


    //切换到上一个或下一个品种
    private void switchVariety(Boolean previous) {

        // ids and names are parallel lists in appConfig. The chosen index is used to read both.
        final List ids = ATradeApp.appConfig.getWareIds();
        final List names = ATradeApp.appConfig.getWareNames();

        // Re-reads the index from appConfig instead of trusting the static field, since other code
        // may have changed the selection.
        TradeActivity = ATradeApp.appConfig.getWareIndex();

        // Indexes wrap around. With 5 ids, previous from index 0 goes to 4, and next from index 4
        // goes to 0.
        if (previous) {
            if (!ListUtil.isEmpty(ids) && (TradeActivity > 0)) {
                TradeActivity--;
            } else {

                TradeActivity = ids.size() - 1;
            }
        } else {
            if (!ListUtil.isEmpty(ids) && (TradeActivity < ids.size() - 1)) {
                TradeActivity++;
            } else {

                TradeActivity = 0;
            }
        }

        // The arrows stay disabled, and the chart area stays hidden behind the progress bar, until
        // a stock info, time-sharing or K-line reply re-enables them.
        leftArrow.setEnabled(false);
        rightArrow.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        timeLineLayout.setVisibility(View.GONE);

        // 存储界面选择的index，刷新用； 存储界面id、名称；
        ATradeApp.appConfig.setWareIndex(TradeActivity);
        ATradeApp.appConfig.setWareId((String) ids.get(TradeActivity));

        ATradeApp.appConfig.setWareName((String) names.get(TradeActivity));

        Logger.info(logTag, "5\u3001\u5207\u6362\u54c1\u79cd\u5237\u65b0\u6570\u636e=======>");

        // The new id is subscribed through quoteRequester and, when quoteService is set, also sent
        // to the service.
        quoteRequester.startSubscribe(ATradeApp.appConfig.getWareId());

        try {
            if (quoteService != null) {
                quoteService.sendMessage(ATradeApp.appConfig.getWareId());
            } else Logger.info(logTag, "订阅服务没初始化===" + quoteService);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    //分时直接请求；K线只在第一页时刷新
    final void refreshQuote() {
        // Period index 0 is the time-sharing view and is requested on every call. Any other index
        // requests only page 1, passed as the string "1", so paging back through history stops the
        // periodic refresh until resetKLine runs.
        switch (ATradeApp.appConfig.getPeriodIndex()) {
            case 0:
                quoteRequester.startTask(ATradeApp.appConfig.getWareId());
                break;
            default:
                if (page == 1) {
                    quoteRequester.loadKLine(ATradeApp.appConfig.getWareId(),
                            ATradeApp.appConfig.getPeriodIndex(), "" + page);
                    break;
                }
                Logger.info(logTag, "k\u7ebf\u4e0d\u5728\u7b2c\u4e00\u9875\u65f6\uff0c\u505c\u6b62\u5237\u65b0=========>" + page);
                break;
        }
    }

    /**
     * Non-OTC mode uses labels 0 to 3 and OTC mode uses labels 4 to 7, so getTopLabels needs at
     * least eight entries in OTC mode. In both modes, volume is read from the item map under the
     * key at getTopLabelKeys index 6 and hold under index 9. Each value is shown only when the
     * third or fourth label of the chosen set is non-null and non-empty.
     */
    private void updateTopLabels(final Map itemMap) {
        final List labels = ATradeApp.appConfig.getTopLabels();
        final List counts = ATradeApp.appConfig.getTopLabelKeys();

        Logger.info(logTag, "可配订货量和成交量=================>" + labels);

        if (!ATradeApp.tradePattern.equals(TradeType.OTC)) {
            topLabel1.setText((CharSequence) labels.get(0));
            topLabel2.setText((CharSequence) labels.get(1));
            topLabel3.setText((CharSequence) labels.get(2));
            topLabel4.setText((CharSequence) labels.get(3));


            if (labels.get(2) != null && !"".equals(labels.get(2))) {
                volumeText.setText(NumberUtil.formatQuantity((String) itemMap.get(counts.get(6))));
            } else {
                volumeText.setText("");
            }


            if (labels.get(3) != null && !"".equals(labels.get(3))) {
                holdText.setText(NumberUtil.formatQuantity((String) itemMap.get(counts.get(9))));
            } else {
                holdText.setText("");
            }
        } else {
            topLabel1.setText((CharSequence) labels.get(4));
            topLabel2.setText((CharSequence) labels.get(5));
            topLabel3.setText((CharSequence) labels.get(6));
            topLabel4.setText((CharSequence) labels.get(7));
            if (labels.get(6) != null && !"".equals(labels.get(6))) {
                volumeText.setText(NumberUtil.formatQuantity((String) itemMap.get(counts.get(6))));
            } else {
                volumeText.setText("");
            }


            if (labels.get(7) != null && !"".equals(labels.get(7))) {
                holdText.setText(NumberUtil.formatQuantity((String) itemMap.get(counts.get(9))));
            } else {
                holdText.setText("");
            }

        }
    }

    /**
     *
     * 五档行情===》
     */
    private void updateDepth(final Map itemMap, final String lastClosePrice) {
        // Sell rows are built from level 5 down to 1 using SALPRICEn and SALQTYn, so level 1 ends
        // up last. Buy rows run from level 1 to 5 using BUYPRICEn and BUYQTYn, so level 1 comes
        // first.
        sellData.clear();
        for (int index = 5; index > 0; index--) {
            HashMap map = new HashMap();
            map.put("NAME", "卖" + index);
            map.put("PRICE", itemMap.get("SALPRICE" + index));
            map.put("QTY", itemMap.get("SALQTY" + index));
            sellData.add(map);
        }

        // lastClosePrice is passed to each adapter before that adapter is notified, while holding
        // the same lock used elsewhere.
        synchronized (sellAdapter) {
            sellAdapter.setPrevClose(lastClosePrice);
            sellAdapter.notifyDataSetChanged();
        }

        buyData.clear();
        for (int index = 1; index <= 5; index++) {
            HashMap map = new HashMap();
            map.put("NAME", "买" + index);
            map.put("PRICE", itemMap.get("BUYPRICE" + index));
            map.put("QTY", itemMap.get("BUYQTY" + index));
            buyData.add(map);
        }

        synchronized (buyAdapter) {
            buyAdapter.setPrevClose(lastClosePrice);
            buyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static entry point that lets code holding only an activity reference run the private
     * updateDepth.
     */
    static void showDepth(AtyTimesharingKLine line, Map itemMap, String lastClosePrice) {
        line.updateDepth(itemMap, lastClosePrice);
    }

    /**
     * Clears needsInit on the given activity and always returns false. From then on, K-line merges
     * adjust the X-axis window.
     */
    static boolean disableNeedsInit(AtyTimesharingKLine line) {
        line.needsInit = false;
        return false;
    }

    /**
     * 展示品种的行情信息
     */
    final void showStockInfo(final Map itemMap) {
        // Fills the header the same way initViews does, but from a reply map. It also refreshes
        // the top labels, the PatternInfo suffix and extra, and the favorite toggle for the
        // reply's WAREID.
        Logger.info(logTag, "4.2\u3001 \u54c1\u79cdID\u4fe1\u606f\u83b7\u53d6====>"+itemMap);
        titleText.setText((CharSequence) itemMap.get("WARENAME"));
        nameText.setText((CharSequence) itemMap.get("WAREID"));

        final String setPrice = (String) itemMap.get("SETPRICE");
        final String newPrice = (String) itemMap.get("NEWPRICE");
        final int color = ResponseUtil.getPriceColor(newPrice, setPrice);

        newPriceText.setTextColor(color);
        if (ATradeApp.otcDecimalPlaceCount == 4) {
            newPriceText.setText(NumberUtil.formatPriceFixed(newPrice, true));
        } else {
            newPriceText.setText(NumberUtil.formatPrice(newPrice, 1));
        }


        raiseLoseText.setTextColor(color);
        if (ATradeApp.otcDecimalPlaceCount == 4) {
            raiseLoseText.setText(NumberUtil.formatChangeFixed((String) itemMap.get("RAISELOSE"), 1, true));
        } else {
            raiseLoseText.setText(NumberUtil.formatChange((String) itemMap.get("RAISELOSE"), 1));
        }


        changeRateText.setTextColor(color);
        if ("--".equals(NumberUtil.formatChange((String) itemMap.get("ZDF"), 1))) {
            changeRateText.setText("--");
        } else {
            changeRateText.setText(NumberUtil.formatChange((String) itemMap.get("ZDF"), 1) + "%");
        }

        final String openPrice = (String) itemMap.get("OPENPRICE");
        final String prevClose = (String) itemMap.get("SETPRICE");
        // The open price color is computed against SETPRICE, which is held here as prevClose.
        int color1 = ResponseUtil.getPriceColor(openPrice, prevClose);
        openPriceText.setTextColor(color1);

        if (ATradeApp.otcDecimalPlaceCount == 4) {
            openPriceText.setText(NumberUtil.formatPriceFixed((String) itemMap.get("OPENPRICE"), true));
            setPriceText.setText(NumberUtil.formatPriceFixed((String) itemMap.get("SETPRICE"), true));
        } else {
            openPriceText.setText(NumberUtil.formatPrice((String) itemMap.get("OPENPRICE"), 1));
            setPriceText.setText(NumberUtil.formatPrice((String) itemMap.get("SETPRICE"), 1));
        }

        updateTopLabels(itemMap);

        final String stockId = (String) itemMap.get("WAREID");

        PatternInfo activityConfig = ATradeApp.appConfig.getPatternInfo(ATradeApp.tradePattern);
        activityConfig.setSuffix(stockId);
        activityConfig.setExtra((String) itemMap.get("WARENAME"));

        // The favorite toggle follows the reply's WAREID, not the id stored in appConfig.
        if (!optionStore.containsValue(stockId)) {
            addOptionText.setVisibility(View.VISIBLE);
            delOptionText.setVisibility(View.GONE);
        } else {
            delOptionText.setVisibility(View.VISIBLE);
            addOptionText.setVisibility(View.GONE);
        }

    }


    /**
     * 处理请求返回的行情、明细、分时与K线数据
     */
    static void handleUiMessage(AtyTimesharingKLine line, Message message) {
        // Dispatches on message.what: 10002 is stock info, 10005 depth, 11002 trade details, 11003
        // time-sharing and 11006 K-line. Each case catches its own exceptions, so a malformed
        // reply only logs, or clears that one panel.
        switch (message.what) {
            case 10002:
                try {
                    Map result = (Map) message.obj;
                    if (ResponseUtil.isSuccess(result)) {
                        ArrayList list = (ArrayList) result.get("DATAS");
                        if (!ListUtil.isEmpty(list)) {
                            // Only the first entry of DATAS is shown. An empty list leaves the
                            // header as it was.
                            line.showStockInfo((Map) list.get(0));
                        }
                    } else {
                        Logger.info(logTag,
                                "4.2 \u83b7\u53d6\u5355\u4e2a\u54c1\u79cd\u53d1\u751f\u5f02\u5e38====>");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.info(logTag,
                            "4.2 \u83b7\u53d6\u5355\u4e2a\u54c1\u79cd\u53d1\u751f\u5f02\u5e38====>");
                }
                // The arrows are re-enabled whether the reply succeeded, failed or threw.
                line.leftArrow.setEnabled(true);
                line.rightArrow.setEnabled(true);
                break;
            case 10005:
                try {
                    Map result = (Map) message.obj;
                    if (ResponseUtil.isSuccess(result)) {
                        // A depth reply for any id other than the current one clears the book
                        // instead of showing its levels.
                        if (result.get("WAREID").equals(ATradeApp.appConfig.getWareId())) {
                            // YSETPRICE becomes the reference price for both depth adapters and
                            // for the deal adapter.
                            line.updateDepth((Map) ((ArrayList) result.get("DATAS")).get(0), result.get("YSETPRICE").toString());
                            line.dealAdapter.setPrevClose(result.get("YSETPRICE").toString());
                        } else {
                            Logger.info(logTag,
                                    "4.1\u3001\u4e0d\u662f\u5f53\u524d\u54c1\u79cd====>" + result);
                            line.clearDepth();
                        }
                    } else {
                        line.clearDepth();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    line.clearDepth();
                }
                break;
            case 11002:
                try {
                    Map result = (Map) message.obj;
                    if (ResponseUtil.isSuccess(result)) {
                        // The list is cleared and refilled in place from DATAS.
                        line.dealData.clear();
                        line.dealData.addAll((ArrayList) result.get("DATAS"));
                        // Pads the list up to KLineTaskRunner.rowCount with placeholder rows. With
                        // a rowCount of 10 and 4 returned rows, indexes 4 to 9 each add one "--"
                        // row, and a longer reply is kept as it is.
                        for (int index = 0; index < KLineTaskRunner.rowCount; index++) {
                            Map item = new HashMap();
                            if (line.dealData.size() <= index) {
                                item.put("HQTIME", "--:--:--");
                                item.put("NEWPRICE", "--");
                                item.put("NOWNUM", "--");
                                line.dealData.add(item);
                            }
                        }
                        synchronized (line.dealAdapter) {
                            // The adapter is set again before notifying, under the adapter lock.
                            line.dealList.setAdapter(line.dealAdapter);
                            line.dealAdapter.notifyDataSetChanged();
                        }
                    } else {
                        line.clearDealDetail();
                        Logger.info(logTag, "4.3\u3001\u660e\u7ec6\u6570\u636e\u4e3a\u7a7a=====>");
                    }
                } catch (Exception e) {
                    line.clearDealDetail();
                    e.printStackTrace();
                    Logger.info(logTag,
                            "\u83b7\u53d6\u660e\u7ec6\u4fe1\u606f\u53d1\u751f\u5f02\u5e38" + e.getMessage());
                }
                break;
            case 11003:
            {
                int periodIndex = ATradeApp.appConfig.getPeriodIndex();
                // Handled only while the selected period tab is named "EE". Otherwise the reply is
                // dropped without touching any view.
                if ("EE".equals(KLineTaskRunner.tabNames[periodIndex])) {
                    if (message.obj != null) {
                        try {
                            Map result = (Map) message.obj;
                            if (ResponseUtil.isSuccess(result)) {
                                // Series "0" is drawn on the main chart and series "1" on the
                                // volume chart, both from the same list.
                                line.timeLineData = (ArrayList) result.get("DATAS");
                                long startMillis = System.currentTimeMillis();
                                Logger.info(logTag,
                                        "2\u3001\u5206\u65f6\u7ebf\u7a0b==================>\u5f00\u59cb\u7ed8\u5236\u56fe\u5f62"
                                                + startMillis);
                                line.timeLineChart.drawTimeSharing(line.timeLineData, ATradeApp.appConfig.getTimeSharingParam(), "0");
                                line.volumeChart.drawTimeSharing(line.timeLineData, ATradeApp.appConfig.getTimeSharingParam(), "1");
                                long endMillis = System.currentTimeMillis();
                                Logger.info(logTag,
                                        "2\u3001\u5206\u65f6\u7ebf\u7a0b==================>\u7ed8\u5236\u56fe\u5f62\u6240\u9700\u65f6\u95f4"
                                                + (endMillis - startMillis));
                            } else {
                                Logger.warn(logTag,
                                        "2\u3001\u83b7\u53d6\u5206\u65f6\u6570\u636e\u4e0d\u6210\u529f======>" + result);
                                if (line.timeLineData == null) {
                                    line.timeLineData = new ArrayList();
                                }
                                // Each unsuccessful reply appends the same empty placeholder map
                                // once more, so the list grows by one entry per failure.
                                line.timeLineData.add(line.placeholderRecord);
                                line.timeLineChart.drawTimeSharing(line.timeLineData, ATradeApp.appConfig.getTimeSharingParam(), "0");
                                line.volumeChart.drawTimeSharing(line.timeLineData, ATradeApp.appConfig.getTimeSharingParam(), "1");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.warn(logTag,
                                    "2\u3001\u83b7\u53d6\u5206\u65f6\u6570\u636e\u5f02\u5e38======>"
                                            + e.getMessage());
                        }
                        // Any non-null reply shows the layout, even if parsing threw. A null reply
                        // makes it INVISIBLE, which keeps its space in the layout.
                        line.timeLineLayout.setVisibility(View.VISIBLE);
                    } else {
                        Logger.warn(logTag,
                                "2\u3001\u83b7\u53d6\u5206\u65f6\u6570\u636e\u4e3anull======>");
                        line.timeLineLayout.setVisibility(View.INVISIBLE);
                    }
                    // Restores the chart toggle, the container, the progress bar and the arrows
                    // for every time-sharing reply that passes the tab check.
                    line.chartButton.setVisibility(View.VISIBLE);
                    line.chartButtonAlt.setVisibility(View.GONE);
                    line.chartContainer.setVisibility(View.VISIBLE);
                    line.progressBar.setVisibility(View.GONE);
                    line.leftArrow.setEnabled(true);
                    line.rightArrow.setEnabled(true);
                }
                break;
            }
            case 11006:
            {
                int periodIndex = ATradeApp.appConfig.getPeriodIndex();
                // Handled only while the selected tab's name equals the period code in appConfig.
                if (KLineTaskRunner.tabNames[periodIndex].equals(ATradeApp.appConfig.getPeriodCode())) {
                    if (message.obj != null) {
                        try {
                            Map result = (Map) message.obj;
                            if (ResponseUtil.isSuccess(result)) {
                                ArrayList list = (ArrayList) result.get("DATAS");
                                // An empty DATAS list only logs. The controls are still restored
                                // at the end of the case.
                                if (!ListUtil.isEmpty(list)) {
                                    Logger.info(logTag,
                                            "3\u3001\u8fd4\u56de\u6570\u636esize=========>" + list.size());
                                    totalCount = result.get("SIZE").toString();
                                    Logger.info(logTag,
                                            "3\u3001\u670d\u52a1\u7aef\u8fd4\u56de\u603b\u6570\u91cf=========>" + totalCount);
                                    // 返回的不是当前周期的数据
                                    if (ATradeApp.appConfig.getPeriodIndex() != message.arg1) {
                                        line.timeLineChart.setEnabled(true);
                                        line.leftArrow.setEnabled(true);
                                        line.rightArrow.setEnabled(true);
                                        break;
                                    }
                                    long firstTime = 0L;
                                    long lastTime = 0L;
                                    long oldFirstTime = 0L;
                                    // HQTIME values are compared as integers parsed from the text
                                    // after the first three characters. An empty or null time
                                    // leaves that bound at 0.
                                    String sFirst = (String) ((Map) list.get(0)).get("HQTIME");
                                    String sLast = (String) ((Map) list.get(list.size() - 1)).get("HQTIME");
                                    Logger.info(logTag,
                                            "3\u3001K\u7ebf=sFirst=================>" + sFirst);
                                    Logger.info(logTag,
                                            "3\u3001K\u7ebf=sLast=================>" + sLast);
                                    if (sFirst != null && !sFirst.equals("")) {
                                        firstTime = NumberUtil.toInteger(sFirst.substring(3)).intValue();
                                    }
                                    if (sLast != null && !sLast.equals("")) {
                                        lastTime = NumberUtil.toInteger(sLast.substring(3)).intValue();
                                    }
                                    long startMillis = System.currentTimeMillis();
                                    Logger.info(logTag,
                                            "3\u3001K\u7ebf==================>\u5f00\u59cb\u7ed8\u5236\u56fe\u5f62"
                                                    + startMillis);
                                    long oldLastTime;
                                    // When rows already exist, the new page is merged by comparing
                                    // its first and last times with the first and last times of
                                    // the current rows.
                                    if (line.klineData != null && line.klineData.size() > 0) {
                                        Logger.info(logTag,
                                                "3\u3001K\u7ebf\u76ee\u524d\u7684\u4e2a\u6570==================>"
                                                        + line.klineData.size());
                                        String sOldFirst = (String) ((Map) line.klineData.get(0)).get("HQTIME");
                                        String sOldLast = (String) ((Map) line.klineData.get(line.klineData.size() - 1)).get("HQTIME");
                                        if (sOldFirst != null && !sOldFirst.equals("")) {
                                            oldFirstTime = NumberUtil.toInteger(sOldFirst.substring(3))
                                                    .intValue();
                                        }
                                        if (sOldLast != null && !sOldLast.equals("")) {
                                            oldLastTime = NumberUtil.toInteger(sOldLast.substring(3))
                                                    .intValue();
                                        } else {
                                            oldLastTime = 0L;
                                        }
                                        // 新数据已全部包含在现有数据中
                                        if (oldFirstTime <= firstTime && oldLastTime >= lastTime) {
                                            Logger.info(logTag,
                                                    "3\u3001++\u5f00\u59cb\u5224\u65ad\u600e\u4e48\u8ffd\u52a0==================>"
                                                            + line.klineData.size());
                                            line.timeLineChart.setEnabled(true);
                                            resetCountA = 0;
                                            resetCountB = 0;
                                            line.progressBar.setVisibility(View.GONE);
                                            line.timeLineLayout.setVisibility(View.VISIBLE);
                                            if (page == 1) {
                                                atFirstPage = true;
                                            }
                                            line.leftArrow.setEnabled(true);
                                            line.rightArrow.setEnabled(true);
                                            break;
                                        }
                                        // Older page, for example old 100..200 and new 50..150.
                                        // Old rows later than 150 are appended after the new ones,
                                        // giving 50..200.
                                        if (oldLastTime > lastTime) {
                                            // 新数据较早：把较新的现有数据接到后面
                                            Logger.info(logTag,
                                                    "3\u3001++@@@\u8bb0\u5f55\u4e0a\u6b21\u663e\u793a\u4f4d\u7f6e==================>"
                                                            + line.klineData.size());
                                            for (int index = 0; index < line.klineData.size(); index++) {
                                                String time = (String) ((Map) line.klineData.get(index)).get("HQTIME");
                                                if (time != null && !time.equals("")
                                                        && NumberUtil.toInteger(time.substring(3))
                                                        .intValue() > lastTime) {
                                                    list.add(line.klineData.get(index));
                                                }
                                            }
                                            line.klineData.clear();
                                            // Keeps the first visibleCount + 200 rows of the
                                            // merged list, for example 250 in portrait, so the
                                            // oldest rows are the ones retained.
                                            for (int index = 0; index < ChartSettings.visibleCount + 200
                                                    && index < list.size(); index++) {
                                                line.klineData.add(list.get(index));
                                            }
                                            // kLineIndex becomes the first row at or after the old
                                            // first time, 100 in the example, marking where the
                                            // previously shown rows begin.
                                            for (int index = 0; index < line.klineData.size(); index++) {
                                                String time = (String) ((Map) line.klineData.get(index)).get("HQTIME");
                                                if (time != null && !time.equals("")
                                                        && NumberUtil.toInteger(time.substring(3))
                                                        .intValue() >= oldFirstTime) {
                                                    line.kLineIndex = index;
                                                    break;
                                                }
                                            }
                                        } else {
                                            // 新数据较新：把现有数据接到前面
                                            Logger.info(logTag,
                                                    "3\u3001++%%%\u4e0a\u9875\u6570\u636e\u7ec8\u70b9\u5c0f\u4e8e\u672c\u9875\u6570\u636e\u7ec8\u70b9\uff0c\u8fdb\u884c\u5904\u7406\uff0c\u662f\u5728\u83b7\u53d6\u65e5\u671f\u8f83\u65b0\u6570\u636e==================>"
                                                            + line.klineData.size());
                                            // Newer page, for example old 100..200 and new
                                            // 150..250.
                                            String sNewFirst = (String) ((Map) list.get(0)).get("HQTIME");
                                            if (sNewFirst != null && !sNewFirst.equals("")) {
                                                long newFirstTime = NumberUtil.toInteger(sNewFirst.substring(3))
                                                        .intValue();
                                                // When the ranges overlap (150 <= 200), only the old
                                                // rows before the first one at or after 150 are
                                                // prepended, so overlapping times are not
                                                // duplicated. With no overlap, the whole old list is
                                                // prepended.
                                                if (firstTime <= oldLastTime) {
                                                    for (int index = 0; index < line.klineData.size(); index++) {
                                                        String time = (String) ((Map) line.klineData.get(index)).get("HQTIME");
                                                        if (time != null && !time.equals("")
                                                                && NumberUtil.toInteger(time.substring(3))
                                                                .intValue() >= newFirstTime) {
                                                            // Walking back from index - 1 and inserting at
                                                            // position 0 keeps the prepended old rows in
                                                            // ascending order.
                                                            for (int prev = index - 1; prev >= 0; prev--) {
                                                                list.add(0, line.klineData.get(prev));
                                                            }
                                                            break;
                                                        }
                                                    }
                                                } else {
                                                    list.addAll(0, line.klineData);
                                                }
                                                line.klineData.clear();
                                                // A small merged list becomes klineData directly. A
                                                // larger one keeps only the newest visibleCount +
                                                // 200 rows; for example, a 300-row list with
                                                // visibleCount 50 keeps rows 50 to 299.
                                                if (list.size()
                                                        <= ChartSettings.visibleCount + 200) {
                                                    line.klineData = list;
                                                } else {
                                                    for (int index = list.size() - 200
                                                            - ChartSettings.visibleCount; index
                                                            < list.size(); index++) {
                                                        line.klineData.add(list.get(index));
                                                    }
                                                }
                                                // kLineIndex is set one past the first row at or
                                                // after the old last time, which is 200 in the
                                                // example.
                                                for (int index = 0; index < line.klineData.size(); index++) {
                                                    String time = (String) ((Map) line.klineData.get(index)).get("HQTIME");
                                                    if (time != null && !time.equals("")
                                                            && NumberUtil.toInteger(time.substring(3))
                                                            .intValue() >= oldLastTime) {
                                                        line.kLineIndex = index + 1;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // With no existing rows, the page is used as it is and
                                        // oldLastTime stays 0, which later skips the X-axis window
                                        // adjustment.
                                        line.klineData = list;
                                        oldLastTime = 0L;
                                    }
                                    Logger.info(logTag,
                                            "3\u3001size=========>" + line.klineData.size());
                                    // An empty merged list steps the page back by one, never below
                                    // 1, and still draws the empty data.
                                    if (line.klineData.size() == 0) {
                                        if (page > 1) {
                                            page--;
                                        }
                                        // Series "2" is drawn on the main chart and series "3" on
                                        // the lower chart, each with the current visibleCount, the
                                        // atFirstPage flag and the page.
                                        line.timeLineChart.drawKLine(line.klineData, "2", ChartSettings.visibleCount, atFirstPage,
                                                page);
                                        line.volumeChart.drawKLine(line.klineData, "3", ChartSettings.visibleCount, atFirstPage,
                                                page);
                                    } else if (line.klineData.size() > 0) {
                                        resetCountA = 0;
                                        resetCountB = 0;
                                        Logger.info(logTag,
                                                "3\u3001\u7ed8\u5236k\u7ebf=========>" + line.klineData.size());
                                        line.timeLineChart.drawKLine(line.klineData, "2", ChartSettings.visibleCount, atFirstPage,
                                                page);
                                        line.volumeChart.drawKLine(line.klineData, "3", ChartSettings.visibleCount, atFirstPage,
                                                page);
                                        // 保持追加数据前的显示区间
                                        if (oldLastTime != 0L && lastTime != 0L && oldLastTime > lastTime && !line.needsInit) {
                                            line.timeLineChart.renderer.setXAxisMax((double) (line.kLineIndex
                                                    + ChartSettings.visibleCount));
                                            line.timeLineChart.renderer.setXAxisMin((double) (line.kLineIndex + 1));
                                            line.volumeChart.renderer.setXAxisMax((double) (line.kLineIndex
                                                    + ChartSettings.visibleCount));
                                            line.volumeChart.renderer.setXAxisMin((double) (line.kLineIndex + 1));
                                            Logger.warn(logTag,
                                                    "1 write miCount + 1  min:" + (line.kLineIndex + 1) + "max"
                                                            + (line.kLineIndex + ChartSettings.visibleCount));
                                            line.timeLineChart.repaint();
                                            line.volumeChart.repaint();
                                        } else if (oldLastTime != 0L && lastTime != 0L && !line.needsInit) {
                                            line.timeLineChart.renderer.setXAxisMax((double) line.kLineIndex);
                                            line.timeLineChart.renderer.setXAxisMin((double) (line.kLineIndex
                                                    - ChartSettings.visibleCount + 1));
                                            line.volumeChart.renderer.setXAxisMax((double) line.kLineIndex);
                                            line.volumeChart.renderer.setXAxisMin((double) (line.kLineIndex
                                                    - ChartSettings.visibleCount + 1));
                                            line.timeLineChart.repaint();
                                            line.volumeChart.repaint();
                                        }
                                        line.progressBar.setVisibility(View.GONE);
                                        line.timeLineLayout.setVisibility(View.VISIBLE);
                                        if (page == 1) {
                                            atFirstPage = true;
                                        }
                                        long endMillis = System.currentTimeMillis();
                                        Logger.info(logTag,
                                                "3\u3001K\u7ebf==================>\u7ed8\u5236\u56fe\u5f62\u6240\u9700\u65f6\u95f4"
                                                        + (endMillis - startMillis));
                                        // A new KLineScrollListener for this activity is set on
                                        // the main chart after each successful draw.
                                        line.timeLineChart.setOnChartScrollListener(new KLineScrollListener(line));
                                    }
                                    line.timeLineChart.setEnabled(true);
                                } else {
                                    Logger.info(logTag,
                                            "3\u3001\u8fd4\u56deDATAS\u5217\u8868\u4e3a\u7a7a====>");
                                }
                            } else {
                                Logger.info(logTag,
                                        "3\u3001====>\u83b7\u53d6K\u7ebf\u5931\u8d25" + result);
                            }
                            Logger.info(logTag,
                                    "K\u7ebf==================>\u7ed8\u5236\u56fe\u5f62\u5b8c\u6210");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.info(logTag,
                                    "3\u3001====>\u89e3\u6790K\u7ebf\u6570\u636e\u53d1\u751f\u5f02\u5e38");
                            line.timeLineLayout.setVisibility(View.VISIBLE);
                            line.timeLineChart.setEnabled(true);
                        }
                    } else {
                        Logger.info(logTag,
                                "3\u3001====>\u83b7\u53d6K\u7ebf\u53d1\u751f\u5f02\u5e38");
                    }
                    // These resets run on every path that reaches the end of the case, including
                    // failed replies and parse errors, but not after the two early breaks above.
                    line.chartButton.setVisibility(View.VISIBLE);
                    line.chartButtonAlt.setVisibility(View.GONE);
                    line.chartContainer.setVisibility(View.VISIBLE);
                    line.leftArrow.setEnabled(true);
                    line.rightArrow.setEnabled(true);
                    line.progressBar.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * 重置页码与标志位，清除kline的数据，隐藏图表控件
     */
    final void resetKLine() {
        // Clearing klineData sends the next K-line reply down the no-existing-rows branch. Hiding
        // the chart toggles and the container keeps them hidden until a chart reply shows them.
        page = 1;
        resetCountA = 0;
        resetCountB = 0;

        klineData.clear();

        chartButton.setVisibility(View.GONE);
        chartButtonAlt.setVisibility(View.GONE);
        chartContainer.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the same ten row names as updateDepth, with "--" for price and quantity. The
     * adapters' reference prices are left unchanged.
     */
    final void clearDepth() {
        sellData.clear();
        buyData.clear();
        for (int index = 5; index > 0; index--) {
            HashMap map = new HashMap();
            map.put("NAME", "卖" + index);
            map.put("PRICE", "--");
            map.put("QTY", "--");
            sellData.add(map);
        }

        for (int index = 1; index <= 5; index++) {
            HashMap map = new HashMap();
            map.put("NAME", "买" + index);
            map.put("PRICE", "--");
            map.put("QTY", "--");
            buyData.add(map);
        }

        synchronized (sellAdapter) {
            sellAdapter.notifyDataSetChanged();
        }
        synchronized (buyAdapter) {
            buyAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Fills KLineTaskRunner.rowCount placeholder rows and attaches the adapter again, giving the
     * same rows a short 11002 reply is padded with.
     */
    final void clearDealDetail() {
        dealData.clear();
        for (int index = 0; index < KLineTaskRunner.rowCount; index++) {
            final Map item = new HashMap();
            item.put("HQTIME", "--:--:--");
            item.put("NEWPRICE", "--");
            item.put("NOWNUM", "--");
            dealData.add(item);
        }

        synchronized (dealAdapter) {
            dealList.setAdapter(dealAdapter);
            dealAdapter.notifyDataSetChanged();
        }
    }
}
