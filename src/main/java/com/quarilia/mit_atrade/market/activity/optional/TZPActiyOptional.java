/*
 * TZP favorites screen. It follows the OTC screen but builds MarketPriceData from full fetches,
 * uses title entry 3, leaves orientation free and logs under the shared TAG. Handler messages
 * carry full quote lists, color-restore strings and version results, and broadcasts carry live
 * quote updates. onStart registers the receiver and binds the service; onStop undoes both and
 * cancels the refresh timer.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import com.quarilia.mit_atrade.commons.widget.priceListview.WigPriceListView;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.market.MarketPriceData;

import java.util.List;
import java.util.Map;

@SuppressWarnings({"deprecation", "rawtypes"})
public class TZPActiyOptional extends AtyOptionalBase {
    // Created in buildMenuItems and registered in onStart, so onPageReady must have run first.
    protected MessageBackReciver messageReceiver;
    protected PriceListView priceListView;

    @Override
    public final int getLayoutId() {
        return R.layout.mk_optional;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void handleMessage(Message msg) {
        switch (msg.what) {
            case 11001:
                Map resultMap = (Map) msg.obj;
                // On success with data, DATAS becomes a new MarketPriceData, the sort state is
                // reset and the list is redrawn. A parse error is only logged and keeps the old
                // list.
                if (ResponseUtil.isSuccess(resultMap) && ResponseUtil.hasData(resultMap)) {
                    try {
                        List list = (List) resultMap.get("DATAS");
                        marketData = new MarketPriceData(
                                list);
                        Logger.log(TAG, "1、拉取数据刷新=======>");
                        priceConfig.reset();
                        priceListView.setData(marketData, priceConfig);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log(TAG, "1、解析行情数据出错=======> " + e.getMessage() + ";" + resultMap);
                    }
                } else {
                    // On a failed or empty response the sort state is reset and the list view is
                    // given null.
                    Logger.log(TAG, "1、请求行情数据出错=======> " + resultMap);
                    priceConfig.reset();
                    marketData = null;
                    priceListView.setData(marketData, priceConfig);
                }
                break;
            case 11002:
                String content = (String) msg.obj;
                if (!StringUtil.isBlank(content)) {
                    try {
                        // If no list is loaded, this null dereference is caught and only logged.
                        marketData.restoreColor(content);
                        priceListView.setData(marketData, priceConfig);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log(TAG, "3、恢复字体背景颜色异常============>" + content);
                    }
                } else {
                    Logger.log(TAG, "3、恢复字体背景颜色为空=======> " + content);
                }
                break;
            case 11003:
                if (msg.obj != null) {
                    // 信息查询结果
                    Map newVersionInfo = (Map) msg.obj;
                    if (ResponseUtil.hasData(newVersionInfo)) {
                        // A dialog appears only when UPDATEFLG exists and is not A; for example, B
                        // brings upgrade and later buttons.
                        if (MapUtil.hasKey(newVersionInfo, "UPDATEFLG") && !"A".equals(newVersionInfo.get("UPDATEFLG").toString())) {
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
                        if (MapUtil.hasKey(version, "UPDATEFLG") && !"A".equals(version.get("UPDATEFLG").toString())) {
                            // 不是最新版本，弹出对话框
                            showUpdateDialog(version);
                        }
                    }
                } else {
                    // A null result queues a MarketUpdateRunnable on the shared executor instead
                    // of showing a dialog.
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
        messageReceiver = new MessageBackReciver(this);
        priceListView = (WigPriceListView) findViewById(R.id.optional_pricelistview);
        // The title is entry 3 of the configured titles.
        titleView.setText((CharSequence) ATradeApp.appConfig.getTitles().get(3));
        priceListView.setStateListener(this);
        priceListView.setRowClickListener(this);
    }

    @Override
    protected void onStart() {
        Logger.log(TAG, "2、注册Receiver和绑定Service=====>onStart");
        // Needs broadcastManager, intentFilter and messageReceiver from onPageReady and
        // buildMenuItems to be set already.
        broadcastManager.registerReceiver(messageReceiver, intentFilter);
        bindService(serviceIntent, serviceConnection, Service.BIND_AUTO_CREATE);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.log(TAG, "2、解除Service绑定和注销Receiver=====>onStop()");
        // Undoes onStart, then cancels the timer and task from onPageResume so the next resume can
        // start a new pair.
        unbindService(serviceConnection);
        broadcastManager.unregisterReceiver(messageReceiver);
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        if (this.refreshTask != null) {
            this.refreshTask.cancel();
            this.refreshTask = null;
        }
        super.onStop();
    }

    @SuppressWarnings("unchecked")
    public class MessageBackReciver extends BroadcastReceiver {
        final TZPActiyOptional activity;

        protected MessageBackReciver(TZPActiyOptional activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            String actionString = paramIntent.getAction();
            if (actionString.equals("com.quarilia.message_ACTION")) {
                List listmsg = (List) paramIntent.getSerializableExtra("message");
                // Unlike the OTC receiver, this one redraws only after an update is applied, and
                // does nothing when no list is loaded or the payload is empty.
                if ((TZPActiyOptional.marketData != null) && (!ListUtil.isEmpty(listmsg))) {
                    TZPActiyOptional.marketData.updateQuotes(listmsg);
                    activity.priceListView.setData(TZPActiyOptional.marketData, activity.priceConfig);
                }
            } else {
                // Any other action, such as the heartbeat in the filter, is only logged.
                Logger.log(TAG, "2、接受非正式数据=====>" + paramIntent);
            }
        }
    }
}
