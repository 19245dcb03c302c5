/*
 * Quotation screen with a sortable price list, built on AtyQuotationBase. Worker threads post
 * their results to the base handler, and handleMessage routes them by what: 11001 loads the full
 * list into the static currentData, 11002 restores a row's colours, and 11003 and 11004 handle
 * version-check replies. Pushed quote updates come through MessageBackReciver, which is registered
 * in onStart together with binding the background service, and both are undone in onStop. Sorting
 * is driven by onStateChanged, which stores the state in quoteParams, re-sorts currentData and
 * redraws.
 */
package com.quarilia.mit_atrade.market.activity.quotation;

import android.app.Service;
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
import com.quarilia.mit_atrade.commons.widget.priceListview.WigPriceListView;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.market.MarketPriceData;

import java.util.List;
import java.util.Map;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.quarilia.mit_atrade.commons.util.list.ListUtil;

/**
 * @Description:支持排序的行情界面
 */
public class TZPActiyQuotation extends AtyQuotationBase {

    // 行情列表
    protected PriceListView priceListView;

    // 消息类型监听
    protected MessageBackReciver messageReceiver;

    @Override
    public final int getLayoutId() {
        // Besides returning the layout, this sets the window fullscreen in landscape, so the
        // status bar is hidden only in that orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 去掉Activity上面的状态栏
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        return R.layout.mk_quotation;
    }

    @Override
    protected final void handleMessage(Message msg) {
        switch (msg.what) {
            // 填充基础行情数据
            case 11001:
                // The map comes from QuotationFetchThread and is empty when its query failed,
                // which ends in the failure branch below.
                Map map = (Map) msg.obj;
                if (ResponseUtil.isValid(map) && ResponseUtil.isSuccess(map)) {
                    try {
                        // 1、构造行情数据
                        List dataList = (List) map.get("DATAS");
                        // A fresh MarketPriceData replaces the shared object, so updates pushed
                        // later merge into this new list.
                        currentData = new MarketPriceData(dataList);

                        // 2、显示行情内容
                        Logger.info(logTag2, "1、拉取数据刷新=======>");
                        // The sort state is reset because the new list arrives unsorted, and an
                        // old sort indicator would not match the rows.
                        quoteParams.reset();
                        if (priceListView != null) {
                            priceListView.setData(currentData, quoteParams);
                        } else {
                            Logger.info(logTag2, "1、mWigPListView为null=======> ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.debug(logTag2, "1、解析行情数据出错=======> " + e.getMessage() + ";" + map);
                    }
                } else {
                    Logger.info(logTag2, "1、请求行情数据出错=======> " + map);
                    // 重置排序条件
                    quoteParams.reset();
                    // On failure the list is cleared by passing null data, together with the reset
                    // sort state.
                    priceListView.setData(null, quoteParams);
                }
                break;

            // 恢复字体背景颜色
            case 11002:
                // The string in msg.obj names what restoreColor should revert. Empty or null
                // strings are logged and skipped.
                String action = (String) msg.obj;

                if (!StringUtil.isEmpty(action)) {

                    try {
                        // This runs on currentData, so it expects the full list to have been
                        // loaded already. Any exception, including a null currentData, is caught
                        // and logged.
                        currentData.restoreColor(action);
                        if (priceListView != null) {
                            priceListView.setData(currentData, quoteParams);
                        } else {
                            Logger.debug(logTag2, "1、mWigPListView为null=======> ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.info(logTag2, "3、恢复字体背景颜色异常============>" + action);
                    }

                } else {
                    Logger.info(logTag2, "3、恢复字体背景颜色为空=======> " + action);
                }
                break;

            // 版本更新查询结果
            case 11003:
                // This is the reply from MarketUpdateRunnable or MarketUpdateTask. A null reply is
                // ignored here, unlike in 11004.
                if (msg.obj != null) {
                    Map response = (Map) msg.obj;
                    if (ResponseUtil.isSuccess(response)) {
                        if (MapUtil.hasKey(response, "UPDATEFLG")) {
                            // Any UPDATEFLG value other than "A" opens the update dialog with the
                            // whole response. "A" or a missing flag shows nothing.
                            if (!"A".equals(response.get("UPDATEFLG").toString())) {
                                showUpdateDialog(response);
                            }
                        }
                    }
                }
                break;

            // Same flag check as 11003. When msg.obj is null it queries again instead:
            // MarketUpdateRunnable posts its reply as 11003, so a retry can happen at most once
            // from this path.
            case 11004:
                if (msg.obj != null) {
                    Map map2 = (Map) msg.obj;
                    if (ResponseUtil.isSuccess(map2)) {
                        if (MapUtil.hasKey(map2, "UPDATEFLG")) {
                            if (!"A".equals(map2.get("UPDATEFLG").toString())) {
                                showUpdateDialog(map2);
                            }
                        }
                    }
                } else {
                    // 没有数据时重新查询版本更新
                    executor.execute((new MarketUpdateRunnable(TZPActiyQuotation.this)));
                }
                break;

            default:
                break;
        }

    }

    @Override
    public final void onStateChanged(SortState sortState) {
        // 设置排序条件
        if (quoteParams == null) {
            // The first call builds a new SortState from the position and true. Later calls copy
            // into the existing object, which the list view and receiver already hold.
            quoteParams = new SortState(sortState.getPosition(), true);
        } else {
            quoteParams.copyFrom(sortState);
        }

        if (currentData != null) {
            // Sorting reorders currentData itself, so later pushed updates land in the sorted
            // list.
            currentData.sort(quoteParams.getPosition(), quoteParams.isDescending());
        }
        // The view is refreshed even when currentData is null, passing null data with the new sort
        // state.
        priceListView.setData(currentData, quoteParams);

    }

    @Override
    protected final void buildMenuItems() {

        // 消息类型监听
        messageReceiver = new MessageBackReciver(TZPActiyQuotation.this);

        // 行情列表
        priceListView = (WigPriceListView) findViewById(R.id.pricelistview);

        // 页面标题
        titleView.setText((CharSequence) ATradeApp.appConfig.getTitles().get(2));

        // 回调监听
        priceListView.setStateListener(this);
        // 设置行点击后的处理事件
        priceListView.setRowClickListener(this);

    }

    /**
     * The receiver is registered and the service bound each time the screen starts, so pushes and
     * the socket connection stay active only while the screen is visible.
     */
    @Override
    protected void onStart() {

        Logger.info(logTag2, "2、注册Receiver和绑定Service=====>onStart");

        // 动态注册
        broadcastManager.registerReceiver(messageReceiver, intentFilter);

        // 开启后台连接
        bindService(serviceIntent, serviceConnection, Service.BIND_AUTO_CREATE);

        super.onStart();
    }

    /**
     * This mirrors onStart: it unbinds and unregisters exactly what onStart bound and registered,
     * so the two must stay paired.
     */
    @Override
    protected void onStop() {

        Logger.info(logTag2, "2、解除Service绑定和注销Receiver=====>onStop()");

        // 关闭服务
        unbindService(serviceConnection);

        // 取消注册"广播接受者"
        broadcastManager.unregisterReceiver(messageReceiver);

        // 取消定时器
        if (refreshTimer != null) {
            // The timer and task are cancelled and nulled so that no refresh runs while stopped,
            // and a later stop skips them.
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
         * 消息类型监听
         *
         */
    public class MessageBackReciver extends BroadcastReceiver {
        /**
         * The inner receiver keeps its own reference to the activity so it can reach priceListView
         * and quoteParams on each broadcast.
         */
        final TZPActiyQuotation activity;

        protected MessageBackReciver(TZPActiyQuotation paramActyQuotation) {
            activity = paramActyQuotation;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Action类型检查
            if (intent.getAction().equals("com.quarilia.message_ACTION")) {
                // The extra is expected to be a serializable List, and a different type fails at
                // this cast.
                List list = (List) intent.getSerializableExtra("message");
                // 数据检查，检查数据是否存在
                if (AtyQuotationBase.currentData != null && !ListUtil.isEmpty(list)) {
                    AtyQuotationBase.currentData.updateQuotes(list);
                    activity.priceListView.setData(AtyQuotationBase.currentData, activity.quoteParams);
                } else {
                    Logger.info(AtyQuotationBase.logTag2, "2、还没初始化列表数据对象=====>" + AtyQuotationBase.currentData);
                }
            } else {
                Logger.info(AtyQuotationBase.logTag2, "2、接受非正式数据=====>" + intent);
            }
        }

    }
}
