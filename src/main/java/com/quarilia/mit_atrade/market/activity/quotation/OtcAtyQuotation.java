/*
 * Shows the OTC quote list, built like the other AtyQuotationBase screens but with
 * OtcMarketPriceData and a WigOTCPriceListView. Code 11001 replaces the static currentData with
 * freshly parsed OTC data, and code 11002 restores one row's colours. Codes 11003 and 11004 decide
 * whether to show the upgrade dialog. Pushes arrive through MessageBackReciver and are merged into
 * the same currentData, while sort changes come through onStateChanged. onStart and onStop attach
 * and detach the receiver and the socket service, and onStop also cancels the shared refresh
 * timer.
 */
package com.quarilia.mit_atrade.market.activity.quotation;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Message;
import android.view.WindowManager;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.text.StringUtil;
import com.quarilia.mit_atrade.commons.widget.priceListview.PriceListView;
import com.quarilia.mit_atrade.commons.widget.priceListview.SortState;
import com.quarilia.mit_atrade.commons.widget.priceListview.WigOTCPriceListView;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.market.OtcMarketPriceData;

import java.util.List;
import java.util.Map;
import android.content.BroadcastReceiver;
import android.content.Intent;
import com.quarilia.mit_atrade.commons.util.list.ListUtil;

/**
 * 函    数:OTC行情
 */
public class OtcAtyQuotation extends AtyQuotationBase {
    protected PriceListView priceListView;
    /**
     * Built in buildMenuItems and registered in onStart, so buildMenuItems must have run before
     * the first onStart.
     */
    protected MessageBackReciver messageReceiver;

    /**
     * 布局ID
     */
    @Override
    public final int getLayoutId() {

        // 当前为横屏
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape gets a fullscreen window here, and buildMenuItems later requests portrait
            // for this screen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return R.layout.otc_quotation;
    }

    /**
     * 处理Message实现页面刷新
     */
    @Override
    protected final void handleMessage(Message msg) {
        switch (msg.what) {
            case 11001: // 数据刷新
                Map<String, Object> respData = (Map<String, Object>) msg.obj;
                // A response that is invalid or not successful skips parsing and empties the list
                // in the else branch.
                if (ResponseUtil.isValid(respData) && ResponseUtil.isSuccess(respData)) {
                    try {
                        List<Map<String, Object>> datas = (List<Map<String, Object>>) respData.get("DATAS");
                        // This static assignment replaces whatever quote data any AtyQuotationBase
                        // screen held; if the constructor throws, the previous object stays in
                        // place.
                        currentData = new OtcMarketPriceData(datas);
                        Logger.info(logTag2, "1、拉取数据刷新=======>");
                        // The new data has not been through sort(), so the sort state is reset to
                        // its default before the redraw.
                        quoteParams.reset();
                        if (priceListView != null) {
                            priceListView.setData(currentData, quoteParams);
                        } else {
                            Logger.info(logTag2, "1、mWigPListView为null=======> ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error(logTag2, "1、解析行情数据出错=======> " + e.getMessage() + ";" + respData);
                    }
                } else {
                    Logger.info(logTag2, "1、请求行情数据出错=======> " + respData);
                    quoteParams.reset();
                    // Only the view is cleared; currentData keeps the previous rows, so pushes and
                    // row taps still use them.
                    priceListView.setData(null, quoteParams);// 清理界面
                }
                break;
            case 11002: // 恢复字体背景颜色
                // Names the row whose font and background colour restoreColor resets; an empty or
                // null key is only logged.
                String stockKey = (String) msg.obj;
                if (!StringUtil.isEmpty(stockKey)) {
                    try {
                        currentData.restoreColor(stockKey);
                        if (priceListView != null) {
                            priceListView.setData(currentData, quoteParams);
                        } else {
                            Logger.error(logTag2, "1、mWigPListView为null=======> ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.info(logTag2, "3、恢复字体背景颜色异常============>" + stockKey);
                    }
                } else {
                    Logger.info(logTag2, "3、恢复字体背景颜色为空=======> " + stockKey);
                }
                break;
            case 11003:// 行情更新检查成功的消息
                if (msg.obj != null) {
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    // 应答成功且更新标识不为A
                    if (ResponseUtil.isSuccess(map) && MapUtil.hasKey(map, "UPDATEFLG")
                            && !"A".equals(map.get("UPDATEFLG").toString())) {
                        // With UPDATEFLG "B" the dialog also gets a later-upgrade button; with
                        // "A", or with no UPDATEFLG at all, nothing is shown.
                        this.showUpdateDialog(map);
                    }
                }
                break;
            case 11004: {
                // 检查升级信息
                if (msg.obj != null) {
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    // 应答成功且更新标识不为A
                    if (ResponseUtil.isSuccess(map) && MapUtil.hasKey(map, "UPDATEFLG")
                            && !"A".equals(map.get("UPDATEFLG").toString())) {
                        this.showUpdateDialog(map);
                    }
                } else {
                    // With no payload, the check is resubmitted to the base class's single-thread
                    // executor as a MarketUpdateRunnable.
                    executor.execute(new MarketUpdateRunnable(this));
                }
            }
            break;
            default:
                break;
        }

    }

    /**
     * 行情排序监听，根据条件排序
     */
    @Override
    public final void onStateChanged(SortState quoteParams) {
        // On the first call a new SortState takes only the position and the flag true; afterwards
        // the listener's state is copied into the existing object, which setData and the receiver
        // keep using.
        if (this.quoteParams == null)
            this.quoteParams = new SortState(quoteParams.getPosition(), true);
        else
            this.quoteParams.copyFrom(quoteParams);
        // Needs loaded data; sorting before the first successful pull is skipped.
        if (currentData == null)
            return;
        // Sorts on the stored position and direction, then redraws; unlike the traditional screen,
        // nothing is redrawn while no data has loaded.
        currentData.sort(this.quoteParams.getPosition(), this.quoteParams.isDescending());
        priceListView.setData(currentData, this.quoteParams);
    }

    /**
     * 界面初始化
     */
    @Override
    protected final void buildMenuItems() {
        messageReceiver = new MessageBackReciver(this);
        // 行情界面
        priceListView = (WigOTCPriceListView) findViewById(R.id.pricelistview);
        titleView.setText((CharSequence) ATradeApp.appConfig.getTitles().get(2));
        // Locks this screen to portrait once the list view is found.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        priceListView.setStateListener(this);
        priceListView.setRowClickListener(this);
    }

    /**
     * Activity再次显示
     */
    @Override
    protected void onStart() {
        Logger.info(logTag2, "2、注册Receiver和绑定Service=====>onStart");
        // Needs broadcastManager, intentFilter and serviceIntent from onPageReady; the heartbeat
        // action also matches the filter, but the receiver ignores it.
        broadcastManager.registerReceiver(messageReceiver, intentFilter);
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        super.onStart();
    }

    /**
     * Activity不可见
     */
    @Override
    protected void onStop() {
        Logger.info(logTag2, "2、解除Service绑定和注销Receiver=====>onStop()");
        unbindService(serviceConnection);
        broadcastManager.unregisterReceiver(messageReceiver);
        // Cancelling the static timer stops the refresh started in onPageResume; clearing the
        // fields lets the next resume create new ones.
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
     * 函    数:自定义广播接收器
     */
    public class MessageBackReciver extends BroadcastReceiver {
        final OtcAtyQuotation outerActivity;

        protected MessageBackReciver(
                OtcAtyQuotation atyQuotation) {
            outerActivity = atyQuotation;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals("com.quarilia.message_ACTION")) {
                Logger.info(AtyQuotationBase.logTag2, "2、接受非正式数据=====>" + intent);
                return;
            }

            List<Map<String, Object>> messages = (List<Map<String, Object>>) intent
                    .getSerializableExtra("message");

            // Updates that arrive before the first successful OTC pull, or that carry no rows, are
            // dropped rather than kept.
            if (AtyQuotationBase.currentData == null || ListUtil.isEmpty(messages)) {
                Logger.info(AtyQuotationBase.logTag2, "2、还没初始化列表数据对象=====>" + AtyQuotationBase.currentData);
                return;
            }

            AtyQuotationBase.currentData.updateQuotes(messages);
            // Redraws with this screen's current sort state; no sort() call is made after merging.
            outerActivity.priceListView.setData(AtyQuotationBase.currentData, outerActivity.quoteParams);
        }
    }
}
