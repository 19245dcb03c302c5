/*
 * Shows the traditional quote list as an AtyQuotationBase subclass, supplying its layout, a
 * WigPriceListView and a broadcast receiver for pushed quotes. Full pulls arrive in handleMessage
 * as code 11001 and replace the static currentData with a new MarketPriceData. Pushes through
 * MessageBackReciver merge into that same object, and both paths redraw priceListView with the
 * shared SortState. onStart registers the receiver and binds the socket service; onStop undoes
 * both and cancels the refresh timer, so pushes reach the list only while the screen is visible.
 */
package com.quarilia.mit_atrade.market.activity.quotation;

import android.content.Context;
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
import android.content.Intent;
import com.quarilia.mit_atrade.commons.util.list.ListUtil;

/**
 * 函    数:传统行情
 */
public class AtyQuotation extends AtyQuotationBase {

    protected PriceListView priceListView;
    protected MessageBackReciver messageReceiver;

    /**
     * 布局ID
     */
    @Override
    public final int getLayoutId() {

        // 当前为横屏
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the window is made fullscreen before the layout id is returned;
            // portrait keeps the default window.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return R.layout.mk_quotation;
    }

    /**
     * 处理Message实现页面刷新
     */
    @Override
    protected final void handleMessage(Message msg) {
        switch (msg.what) {
            case 11001: // 数据刷新
                Map<String, Object> respData = (Map<String, Object>) msg.obj;
                // Only a valid, successful response rebuilds the data; anything else goes to the
                // else branch, which empties the list.
                if (ResponseUtil.isValid(respData) && ResponseUtil.isSuccess(respData)) {
                    try {
                        List<Map<String, Object>> datas = (List<Map<String, Object>>) respData.get("DATAS");
                        // Replaces the static currentData that the receivers and every
                        // AtyQuotationBase screen share; if the constructor throws, the catch
                        // below leaves the previous object in place.
                        currentData = new MarketPriceData(datas);
                        Logger.info(logTag2, "1、拉取数据刷新=======>");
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
                    // Only the view is cleared by passing null; the static currentData still holds
                    // the last good rows for pushes and row taps.
                    priceListView.setData(null, quoteParams);// 清理界面
                }
                break;
            case 11002: // 恢复字体背景颜色
                // msg.obj carries the key of the row whose font and background colour should be
                // restored; restoreColor resets it in currentData and the list is then redrawn.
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
            case 11003: // 行情更新检查成功的消息
                if (msg.obj != null) {
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    // 应答成功且更新标识不为A
                    if (ResponseUtil.isSuccess(map) && MapUtil.hasKey(map, "UPDATEFLG")
                            && !"A".equals(map.get("UPDATEFLG").toString())) {
                        // Example: UPDATEFLG "A" shows nothing, "B" shows the dialog with a
                        // later-upgrade button, and any other value shows it with only the upgrade
                        // button; a response without UPDATEFLG is ignored.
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
                    // With no payload, a MarketUpdateRunnable is submitted to the single-thread
                    // executor, where it runs after any task already queued.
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
        // The first call builds the state from the given position with the flag true; later calls
        // copy the listener's state into the existing object, so the same instance keeps being
        // passed to setData and read by the receiver.
        if (this.quoteParams == null)
            this.quoteParams = new SortState(quoteParams.getPosition(), true);
        else
            this.quoteParams.copyFrom(quoteParams);
        // Sorting is skipped until the first pull has loaded currentData.
        if (currentData != null)
            currentData.sort(this.quoteParams.getPosition(), this.quoteParams.isDescending());
        // The redraw runs whether or not data has loaded, so before the first pull the list
        // receives null together with the new sort state.
        priceListView.setData(currentData, this.quoteParams);
    }

    /**
     * 界面初始化
     */
    @Override
    protected final void buildMenuItems() {
        // 广播接收
        messageReceiver = new MessageBackReciver(this);
        // 行情界面
        priceListView = (WigPriceListView) findViewById(R.id.pricelistview);
        titleView.setText((CharSequence) ATradeApp.appConfig.getTitles().get(2));
        priceListView.setStateListener(this);
        priceListView.setRowClickListener(this);
    }

    /**
     * Activity再次显示
     */
    @Override
    protected void onStart() {
        Logger.info(logTag2, "2、注册Receiver和绑定Service=====>onStart");
        // Relies on onPageReady having created broadcastManager, intentFilter and serviceIntent,
        // and on buildMenuItems having created messageReceiver; the filter also passes the
        // heartbeat action, which the receiver logs and ignores.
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
        // refreshTimer is static and shared with every quote screen; cancelling and clearing it
        // here stops the 900 ms refresh until onPageResume schedules a new Timer.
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
        final AtyQuotation outerActivity;

        protected MessageBackReciver(
                AtyQuotation atyQuotation) {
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

            if (AtyQuotationBase.currentData == null || ListUtil.isEmpty(messages)) {
                Logger.info(AtyQuotationBase.logTag2, "2、还没初始化列表数据对象=====>" + AtyQuotationBase.currentData);
                return;
            }

            AtyQuotationBase.currentData.updateQuotes(messages);
            // The merged data is redrawn with the owning activity's sort state; no sort() call is
            // made here after merging.
            outerActivity.priceListView.setData(AtyQuotationBase.currentData, outerActivity.quoteParams);
        }
    }
}
