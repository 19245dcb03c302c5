/*
 * Applies results and row events to a RevokeFragment on the handler's thread, chosen by
 * message.what. 10006 delivers a page of orders, 10007 a row tick or untick, 10008 the reply to a
 * revoke, and 20001 only ends the loading state. Each case reads and writes the fragment's shared
 * fields (orders, page, selectedKeys, the revoke button and the adapter), so the fragment's views
 * must exist before any message arrives.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final class RevokeHandler extends Handler {
    final RevokeFragment fragment;

    RevokeHandler(RevokeFragment revokeFragment) {
        this.fragment = revokeFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 10006:
                RequestTask.resetSortViews(this.fragment.sortViews);
                this.fragment.progressBar.setVisibility(View.GONE);
                // A null obj skips the data handling, but the refresh indicator below is still
                // stopped.
                if (message.obj != null) {
                    try {
                        Map map = (Map) message.obj;
                        if (ResponseUtil.hasData(map)) {
                            ArrayList arrayList = (ArrayList) map.get("DATAS");
                            if (arrayList.size() > 0) {
                                // MSG here carries a record count, which is passed through
                                // NumberUtil before it is stored.
                                if (MapUtil.hasKey((Map) message.obj, "MSG")) {
                                    this.fragment.recordCount = NumberUtil.formatCount(NumberUtil.toInteger(map.get("MSG").toString()).intValue());
                                }
                                // Page 1 replaces the list; later pages are appended.
                                if (this.fragment.page == 1) {
                                    this.fragment.orders.clear();
                                }
                                this.fragment.orders.addAll(arrayList);
                                synchronized (this.fragment.adapter) {
                                    this.fragment.listView.getRefreshableView().requestLayout();
                                    this.fragment.adapter.notifyDataSetChanged();
                                }
                            } else {
                                RevokeFragment revokeFragment = this.fragment;
                                // An empty page undoes the page step, so the next pull asks for
                                // the same page again.
                                revokeFragment.page--;
                            }
                        } else {
                            this.fragment.dataHelper.handleError(null, this.fragment.context, map, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                this.fragment.listView.onRefreshComplete();
                break;
            case 10007:
                switch (message.arg1) {
                    // 20002 adds the row's tag and 20003 removes it; any other arg1 value only
                    // refreshes the button.
                    case 20002:
                        this.fragment.selectedKeys.add(message.obj.toString());
                        break;
                    case 20003:
                        this.fragment.selectedKeys.remove(message.obj.toString());
                        break;
                }
                if (this.fragment.selectedKeys.size() <= 0) {
                    this.fragment.revokeButton.setText("确认撤单");
                    this.fragment.revokeButton.setBackgroundResource(R.drawable.bg_btn_gray);
                    break;
                }
                // The label shows the count, so three ticked rows give 已选择3条，确认撤单, and the button
                // switches to the active background.
                this.fragment.revokeButton.setText("已选择" + this.fragment.selectedKeys.size() + "条，确认撤单");
                this.fragment.revokeButton.setBackgroundResource(R.drawable.bg_btn_trans_revoke);
                break;
            case 10008:
                this.fragment.progressDialog.dismiss();
                // Re-enables the button that RevokeFragment.onClick disabled before showing the
                // confirm dialog.
                this.fragment.revokeButton.setEnabled(true);
                if (message.obj != null) {
                    try {
                        Map map = (Map) message.obj;
                        if (ResponseUtil.hasData(map)) {
                            if (this.fragment.orders != null) {
                                // Matching rows are gathered first and removed together, because
                                // removing from orders while iterating over it would break the
                                // iterator. A row matches when its ORDERNO, a comma and its WAREID
                                // together form one of the selected keys.
                                this.fragment.removedOrders.clear();
                                Iterator it = this.fragment.orders.iterator();
                                while (it.hasNext()) {
                                    Map map2 = (Map) it.next();
                                    if (this.fragment.selectedKeys.contains(((String) map2.get("ORDERNO")) + "," + ((String) map2.get("WAREID")))) {
                                        this.fragment.removedOrders.add(map2);
                                    }
                                }
                                this.fragment.orders.removeAll(this.fragment.removedOrders);
                            }
                            if (ResponseUtil.hasMsg(map)) {
                                this.fragment.showDialog(this.fragment.context, map.get("MSG").toString());
                            } else {
                                this.fragment.showDialog(this.fragment.context, "撤单成功");
                            }
                            // The selection is cleared in the adapter and in selectedKeys
                            // together, and the button goes back to its idle text and background.
                            this.fragment.adapter.clearSelection();
                            this.fragment.selectedKeys.clear();
                            this.fragment.revokeButton.setText("确认撤单");
                            this.fragment.revokeButton.setBackgroundResource(R.drawable.bg_btn_gray);
                            this.fragment.adapter.notifyDataSetChanged();
                            break;
                        }
                        // Without data the reply goes to the fragment's error handling and the
                        // list stays unchanged.
                        this.fragment.dataHelper.handleError(null, this.fragment.context, map, true);
                        break;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        break;
                    }
                }
                break;
            case 20001:
                // Resets the same loading UI as case 10006 without touching the list.
                RequestTask.resetSortViews(this.fragment.sortViews);
                this.fragment.progressBar.setVisibility(View.GONE);
                this.fragment.listView.onRefreshComplete();
                break;
        }
    }
}
