/*
 * Holds the shared machinery of the quote-list screens, while subclasses supply the layout, list
 * view, message handling and buildMenuItems. onPageReady sets up the local broadcast filter, the
 * service intent and the header views, then calls buildMenuItems. onPageResume starts an
 * app-update check on the single-thread executor, a QuotationFetchThread, and a Timer that runs
 * RefreshTimerTask every 900 ms. The static currentData is the one price data object that all
 * screens and their receivers read and write. Row taps hand its code and name lists to
 * ATradeApp.appConfig before opening AtyTimesharingKLine.
 */
package com.quarilia.mit_atrade.market.activity.quotation;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.socket.service.BackService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.priceListview.OnRowClickListener;
import com.quarilia.mit_atrade.commons.widget.priceListview.OnStateChangeListener;
import com.quarilia.mit_atrade.commons.widget.priceListview.SortState;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.market.PriceMarketData;
import com.quarilia.mit_atrade.market.activity.AtyTimesharingKLine;
import com.quarilia.mit_atrade.market.activity.optional.DismissClickListener;
import com.quarilia.mit_atrade.market.activity.optional.DownloadClickListener;
import com.quarilia.mit_atrade.trapattern.common.ExitDialog;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 函    数:行情基类
 */
public abstract class AtyQuotationBase extends AtyBaseMenu implements View.OnClickListener,
        OnRowClickListener, OnStateChangeListener {

    /**
     * 数据门面
     */
    protected static PriceMarketData currentData;

    protected static final String logTag2 = Logger.getTag(AtyQuotationBase.class);

    /**
     * Socket服务
     */
    protected Intent serviceIntent;
    protected ServiceConnection serviceConnection = new QuoteServiceConnection(this);

    protected LocalBroadcastManager broadcastManager;
    protected IntentFilter intentFilter;

    /**
     * 控件集合
     */
    protected ImageButton backButton;
    protected ImageButton setButton;
    protected TextView titleView;

    /**
     * 查询条件和处理Handler
     */
    protected SortState quoteParams;
    protected Handler handler;
    /**
     * Socket客户端服务
     */
    protected IBackService socketClient;
    /**
     * Static, so one timer slot is shared by every quote screen, while each screen keeps its own
     * refreshTask.
     */
    protected static Timer refreshTimer;
    protected TimerTask refreshTask;

    /**
     * 查询线程池
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final int getSelectedIndex() {
        return 0;
    }

    /**
     * 行情列表单击触发，查看分时图
     */
    @Override
    public final void onRowClick(int row) {
        // Taps before the first successful pull do nothing; otherwise row must be a valid index
        // into currentData's market list.
        if (currentData != null) {
            EntyMarket entyMarket = (EntyMarket) currentData.getMarketList().get(row);
            Intent intent = new Intent(this, AtyTimesharingKLine.class);
            ATradeApp.appConfig.setMenuIndex(0);
            // Example: tapping the third row stores ware index 2 together with the full code and
            // name lists, resets the menu and period indexes to 0, and sends that row's EntyMarket
            // as the "ListArray" extra.
            ATradeApp.appConfig.setWareIndex(row);
            ATradeApp.appConfig.setPeriodIndex(0);
            ATradeApp.appConfig.setWareIds(currentData.getCodeList());
            ATradeApp.appConfig.setWareNames(currentData.getNameList());
            intent.putExtra("ListArray", entyMarket);
            startActivity(intent);
        }
    }

    /**
     * 显示升级信息
     *
     * @param upgradeResp 升级应答数据
     */
    protected final void showUpdateDialog(Map<String, Object> upgradeResp) {

        // 自定义Dialog
        CustomDialogBuilder builder = new CustomDialogBuilder(
                AtyQuotationBase.this);

        // The dialog body reads CURVER, RELEASEDATE, UPDATELOG and UPDATEFLG from the response,
        // and the current version comes from the app's versionName string resource. UPDATELOG
        // passes through toSafeString, then toHtml, then Html.fromHtml before display.
        View view = LayoutInflater.from(this)
                .inflate(R.layout.soft_update, null);
        // 设置当前版本号
        ((TextView) view.findViewById(R.id.txtCurrentVersionVal))
                .setText(this.getResources().getString(R.string.versionName));
        // 设置最新的版本号
        ((TextView) view.findViewById(R.id.txtNewVersionVal)).setText(upgradeResp
                .get("CURVER").toString());
        // 设置最新版本发布日期
        ((TextView) view.findViewById(R.id.txtReleaseDateVal))
                .setText(upgradeResp.get("RELEASEDATE").toString());

        // 设置版本更新说明内容
        ((TextView) view.findViewById(R.id.txtNewVersionFeatureVal))
                .setText(Html.fromHtml(ResponseUtil.toHtml(ResponseUtil
                        .toSafeString(upgradeResp.get("UPDATELOG").toString()))));

        builder.setContentView(view);
        builder.setTitle("更新提示");
        // The upgrade button is always added and receives the full response for its download
        // listener.
        builder.setPositiveButton("立刻升级", new DownloadClickListener(this, upgradeResp));
        if ("B".equals(upgradeResp.get("UPDATEFLG").toString()))// 更新标示为B可忽略升级
            builder.setNegativeButton("稍后升级", new DismissClickListener(this));
        builder.create().show();

    }

    /**
     * 初始化数据
     */
    @Override
    protected final void initViews() {
        // Keeps an existing sort state, so only the first call sets the default of position 0 with
        // the flag true.
        if (quoteParams == null) {
            quoteParams = new SortState(0, true);
        }
        handler = new MessageHandler(this);
    }

    /**
     * 初始界面控件
     */
    @Override
    protected final void onPageReady() {

        broadcastManager = LocalBroadcastManager.getInstance(AtyQuotationBase.this);
        serviceIntent = new Intent(AtyQuotationBase.this, BackService.class);
        intentFilter = new IntentFilter();
        // Both actions reach the subclass receiver, but only the message action is acted on there.
        intentFilter.addAction("com.quarilia.heart_beat_ACTION");
        intentFilter.addAction("com.quarilia.message_ACTION");

        backButton = (ImageButton) findViewById(R.id.ibtnBack);
        // The header back arrow is hidden; the hardware back key is handled by onBackPressed.
        backButton.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.txtTitle);
        setButton = (ImageButton) findViewById(R.id.ibtnSet);
        setButton.setOnClickListener(this);

        // Called last because the subclasses' buildMenuItems sets text on titleView, which is
        // looked up just above.
        buildMenuItems();
    }

    /**
     * 实例化
     */
    protected abstract void buildMenuItems();

    /**
     * 刷新方法
     */
    @Override
    protected final void onPageResume() {
        //app更新检查
        executor.execute(new MarketUpdateTask(this));
        // Each resume queues an update check, starts a fresh fetch thread and schedules a new
        // refresh timer; onStop in the subclasses cancels the timer.
        new QuotationFetchThread(this).start();

        refreshTimer = new Timer();
        refreshTask = new RefreshTimerTask(this);
        // The first run is after 900 ms, then it repeats with 900 ms between runs, because
        // Timer.schedule uses fixed-delay timing.
        refreshTimer.schedule(refreshTask, 900L, 900L);// 刷新行情
    }

    /**
     * 监听事件回调
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtnSet:
                // 设置按钮功能
                launchActivity(AtySet.class, false);
                break;
        }
    }

    /**
     * 处理Message实现页面刷新
     */
    protected abstract void handleMessage(Message msg);


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back shows the exit dialog instead of closing the
        // screen.
        ExitDialog.showExitDialog(this);
    }
}
