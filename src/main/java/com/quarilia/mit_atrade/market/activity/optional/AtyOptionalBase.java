/*
 * Abstract base for the favorites quote screens, run through the AtyBaseMenu page hooks. initViews
 * sets a default sort state and the message handler. onPageReady builds the broadcast manager, the
 * service intent and the intent filter, binds the title and both buttons, and only then calls the
 * subclass's buildMenuItems. onPageResume creates a FavoriteStore, queues a task on the shared
 * executor, starts a fetch thread and schedules a repeating 900 ms timer task. The quote list
 * lives in the static marketData, which subclasses fill in handleMessage and read in onRowClick.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.quarilia.mit_atrade.market.favorite.FavoriteStore;
import com.quarilia.mit_atrade.trapattern.common.ExitDialog;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 自选模块抽象类
 */
public abstract class AtyOptionalBase extends AtyBaseMenu implements
        View.OnClickListener, OnRowClickListener, OnStateChangeListener {
    protected final static String TAG = Logger.getTag(AtyOptionalBase.class);
    /**
     * Static single-thread executor shared by every instance and subclass, so tasks submitted from
     * any favorites screen run one at a time, in the order they were submitted.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();
    protected SortState priceConfig;
    /**
     * Static, so all instances share one quote list. Subclasses replace it on each successful full
     * fetch and set it to null on a failed one, which is why readers check for null first.
     */
    protected static PriceMarketData marketData;
    protected TextView titleView;
    protected Button editButton;
    protected ImageButton setButton;
    protected IntentFilter intentFilter;
    protected Handler handler;
    /**
     * A new Timer is created in every onPageResume; subclasses cancel and null both it and
     * refreshTask in onStop.
     */
    protected Timer refreshTimer;
    protected TimerTask refreshTask;
    protected Intent serviceIntent;
    /**
     * Built once with the activity, so the same connection object goes to bindService in onStart
     * and to unbindService in onStop, as Android requires for unbinding.
     */
    protected ServiceConnection serviceConnection = new QuoteServiceConnection(
            this);
    protected IBackService backService;
    protected LocalBroadcastManager broadcastManager;
    protected FavoriteStore marketAdapter;

    @Override
    protected final void initViews() {
        // Keeps a sort state that is already set; otherwise it starts at column 0 with the flag
        // true.
        if (priceConfig == null) {
            priceConfig = new SortState(0, true);
        }
        handler = new OptionalHandler(this);
    }

    protected abstract void buildMenuItems();

    @Override
    protected final void onPageReady() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        serviceIntent = new Intent(this, BackService.class);

        // Subclasses register their receivers with this filter in onStart. Their receivers act
        // only on the message action and just log any other action.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.quarilia.heart_beat_ACTION");
        intentFilter.addAction("com.quarilia.message_ACTION");

        // These views must be bound before buildMenuItems runs, because subclasses set titleView's
        // text there.
        titleView = (TextView) findViewById(R.id.tvTitle);
        editButton = (Button) findViewById(R.id.ibtnEdit);
        editButton.setOnClickListener(this);
        setButton = (ImageButton) findViewById(R.id.ibtnSet);
        setButton.setOnClickListener(this);

        buildMenuItems();
    }

    protected abstract void handleMessage(Message msg);

    @Override
    protected final void onPageResume() {
        marketAdapter = new FavoriteStore(this, ATradeApp.tradePattern);
        // The queued task runs on the shared executor while the fetch runs on its own new thread,
        // so the two can run at the same time.
        executor.execute(new MarketUpdateCheckTask(this));
        new OptionalQuoteFetchThread(this).start();
        refreshTimer = new Timer();
        refreshTask = new StaleQuoteChecker(this);
        // The first run comes after 900 ms and later runs every 900 ms. Stopping the timer depends
        // on the subclass's onStop.
        refreshTimer.schedule(this.refreshTask, 900L, 900L);
    }

    @Override
    public final int getSelectedIndex() {
        return 1;
    }

    @Override
    public void onBackPressed() {
        ExitDialog.showExitDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtnEdit:
                launchActivity(AtyEditOptional.class, false);
                break;
            case R.id.ibtnSet:
                launchActivity(AtySet.class, false);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRowClick(int index) {
        if (marketData != null) {
            EntyMarket enty = (EntyMarket) marketData.getMarketList().get(index);
            Intent intent = new Intent(this,
                    AtyTimesharingKLine.class);
            // Stores menu index 1, the tapped row as the ware index, period 0 and the full list,
            // then passes the tapped entry as the ListArray extra. For example, tapping row 3
            // stores ware index 3 and sends entry 3.
            ATradeApp.appConfig.setMenuIndex(1);
            ATradeApp.appConfig.setWareIndex(index);
            ATradeApp.appConfig.setPeriodIndex(0);
            ATradeApp.appConfig.setMarketList(marketData.getMarketList());
            intent.putExtra("ListArray", enty);
            startActivity(intent);

        }
    }

    /**
     * 显示升级对话框
     *
     * @param resultMap 查询结果
     */
    protected final void showUpdateDialog(final Map resultMap) {
        // 弹出信息对话框，显示用户当前版本号、最新版本号、发布时间以及升级日志
        CustomDialogBuilder builder;
        // Fills the soft_update layout with the CURVER, RELEASEDATE and UPDATELOG values next to
        // the app's own versionName. The log text goes through toSafeString, then toHtml, then
        // Html.fromHtml. Each key must be present, because every value is read with toString.
        builder = new CustomDialogBuilder(this);
        /* 有新版本时，弹出升级对话框 */
        View view = LayoutInflater.from(this).inflate(
                R.layout.soft_update, null);
        ((TextView) view.findViewById(R.id.txtCurrentVersionVal)).setText(
                getResources().getString(R.string.versionName));
        ((TextView) view.findViewById(R.id.txtNewVersionVal)).setText(resultMap
                .get("CURVER").toString());
        ((TextView) view.findViewById(R.id.txtReleaseDateVal)).setText(resultMap
                .get("RELEASEDATE").toString());
        ((TextView) view.findViewById(R.id.txtNewVersionFeatureVal))
                .setText(Html
                        .fromHtml(ResponseUtil.toHtml(ResponseUtil.toSafeString(resultMap
                                .get("UPDATELOG").toString()))));
        builder.setContentView(view);
        builder.setTitle("更新提示");
        // 下载按钮点击事件
        builder.setPositiveButton("立刻升级",
                new DownloadClickListener(this, resultMap));
        // 根据更新方式，确定按钮操作
        if ("B".equals(resultMap.get("UPDATEFLG").toString())) {
            // Only flag B adds the later button. Callers skip A, so any other flag shows only the
            // upgrade button: B gives two buttons and C gives one.
            builder.setNegativeButton("稍后升级",
                    new DismissClickListener(this));
        }
        builder.create().show();
    }

}
