/*
 * OTC favorites screen. It takes full quote fetches, color-restore strings and version-check
 * results as handler messages, and live quote updates as local broadcasts. It keeps the shared
 * marketData and the price list view in step. Sorting taps re-sort marketData by the chosen column
 * and redraw the list. The receiver is registered and the quote service bound in onStart; onStop
 * undoes both and cancels the refresh timer started on resume.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.list.ListUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.text.StringUtil;
import com.quarilia.mit_atrade.commons.widget.priceListview.PriceListView;
import com.quarilia.mit_atrade.commons.widget.priceListview.SortState;
import com.quarilia.mit_atrade.commons.widget.priceListview.WigOTCPriceListView;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.market.OtcMarketPriceData;

import java.util.List;
import java.util.Map;

/**
 * otc自选
 */
@SuppressWarnings("rawtypes")
public class OtcAtyOptional extends AtyOptionalBase {
    /**
     * Created in buildMenuItems and registered in onStart, so onPageReady must have run before the
     * screen starts.
     */
    protected OtcAtyOptional.MessageBackReciver messageReceiver;
    protected PriceListView priceListView;

    @Override
    public final int getLayoutId() {
        return R.layout.otc_optional;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void handleMessage(Message msg) {
        String loggerTag;
        switch (msg.what) {
            // Full list result. On success with data, DATAS becomes a new OtcMarketPriceData, the
            // sort state is reset and the list is redrawn. A parse error is only logged and leaves
            // the previous list in place.
            case 11001:
                loggerTag = "OtcActiyOptional";
                Map resultMap = (Map) msg.obj;
                if (ResponseUtil.isSuccess(resultMap) && ResponseUtil.hasData(resultMap)) {
                    try {
                        List list = (List) resultMap.get("DATAS");
                        marketData =
                                new OtcMarketPriceData(list);
                        Logger.log(loggerTag, "1、拉取数据刷新=======>");
                        priceConfig.reset();
                        priceListView.setData(marketData, priceConfig);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log(loggerTag, "1、解析行情数据出错=======> "
                                + e.getMessage() + ";" + resultMap);
                    }
                } else {
                    // On a failed or empty response the sort state is reset and the list view is
                    // given null.
                    Logger.log(loggerTag, "1、请求行情数据出错=======> " + resultMap);
                    priceConfig.reset();
                    marketData = null;
                    priceListView.setData(marketData, priceConfig);
                }
                break;
            // Color restore. If no list is loaded, the null dereference lands in the catch block
            // and is only logged.
            case 11002:
                loggerTag = "OtcActiyOptional";
                String content = (String) msg.obj;
                if (!StringUtil.isBlank(content)) {
                    try {
                        marketData.restoreColor(content);
                        priceListView.setData(marketData, priceConfig);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log(loggerTag,
                                "3、恢复字体背景颜色异常============>" + content);
                    }
                } else {
                    Logger.log(loggerTag, "3、恢复字体背景颜色为空=======> " + content);
                }
                break;
            // Version result. A dialog appears only when UPDATEFLG exists and is not A, so A shows
            // nothing and B shows both buttons.
            case 11003:
                if (msg.obj != null) {
                    // 信息查询结果
                    Map newVersionInfo = (Map) msg.obj;
                    if (ResponseUtil.hasData(newVersionInfo)) {
                        if (MapUtil.hasKey(newVersionInfo, "UPDATEFLG")
                                && !"A".equals(newVersionInfo
                                .get("UPDATEFLG").toString())) {
                            // 不是最新版本，弹出对话框
                            showUpdateDialog(newVersionInfo);
                        }
                    }
                }
                break;
            case 11004:
                if (msg.obj != null) {
                    // 信息查询结果
                    Map version = (Map) msg.obj;
                    if (ResponseUtil.hasData(version)) {
                        if (MapUtil.hasKey(version, "UPDATEFLG")
                                && !"A".equals(version
                                .get("UPDATEFLG").toString())) {
                            // 不是最新版本，弹出对话框
                            showUpdateDialog(version);
                        }
                    }
                } else {
                    // A null result here queues a MarketUpdateRunnable on the shared executor
                    // instead of showing a dialog.
                    executor.execute(new MarketUpdateRunnable(
                            this));
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onStateChanged(SortState config) {
        // An existing sort state is reused, and the new position and order are copied into it.
        if (priceConfig == null) {
            priceConfig = new SortState(config.getPosition(), true);
        } else {
            priceConfig.copyFrom(config);
        }
        // With no list loaded the sort is skipped, but the view is still redrawn with null data.
        if (marketData != null) {
            marketData.sort(priceConfig.getPosition(),
                    priceConfig.isDescending());
        }
        priceListView.setData(marketData, priceConfig);
    }

    @Override
    protected final void buildMenuItems() {
        messageReceiver = new OtcAtyOptional.MessageBackReciver(
                this);
        // Bound here, after the base class has bound titleView. The title is entry 6 of the
        // configured titles.
        priceListView = (WigOTCPriceListView) findViewById(R.id.optional_pricelistview);
        titleView.setText((CharSequence) ATradeApp.appConfig.getTitles().get(6));
        // Unlike the TZP screen, this one locks itself to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        priceListView.setStateListener(this);
        priceListView.setRowClickListener(this);
    }

    @Override
    protected void onStart() {
        Logger.log("OtcActiyOptional", "2、注册Receiver和绑定Service=====>onStart");
        // Registration and binding happen before super.onStart. Broadcasts sent while the screen
        // is stopped are not received, because onStop unregisters.
        broadcastManager.registerReceiver(messageReceiver, intentFilter);
        bindService(serviceIntent, serviceConnection, Service.BIND_AUTO_CREATE);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.log("OtcActiyOptional", "2、解除Service绑定和注销Receiver=====>onStop()");
        // Undoes onStart's bind and registration, then cancels the timer and task from
        // onPageResume so that the next resume can start a new pair.
        unbindService(serviceConnection);
        broadcastManager.unregisterReceiver(messageReceiver);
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

    @SuppressWarnings("unchecked")
    public class MessageBackReciver extends BroadcastReceiver {
        final OtcAtyOptional activity;

        protected MessageBackReciver(OtcAtyOptional activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String loggerTag = "OtcActiyOptional";
            String actionString = intent.getAction();
            // Only the message action is applied; any other action, such as the heartbeat in the
            // filter, is just logged.
            if (actionString.equals("com.quarilia.message_ACTION")) {
                List listmsg = (List) intent
                        .getSerializableExtra("message");
                // Updates are merged only once a full list exists and the payload is not empty.
                if (marketData != null && !ListUtil.isEmpty(listmsg)) {
                    marketData.updateQuotes(listmsg);
                    priceListView.setData(marketData, priceConfig);
                } else {
                    Logger.log(loggerTag, "2、还没初始化列表数据对象=====>"
                            + marketData);
                }
                // Redraws for every message broadcast, including when no update was applied.
                priceListView.setData(marketData, priceConfig);
            } else {
                Logger.log(loggerTag, "2、接受非正式数据=====>" + intent);
            }
        }
    }
}
