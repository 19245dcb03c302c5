/*
 * Drives page-by-page loading of the position list by stepping owner.requestCount and asking
 * positionLoader for a page. Only one request runs at a time, guarded by requestPending. When a
 * step is not allowed, handler6 receives message 20001 instead.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnPagingListener;

final class PagingRefreshListener implements OnPagingListener {
    final OtcOpenClosePositionFragment owner;

    PagingRefreshListener(OtcOpenClosePositionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadPrevious() {
        // 上一页，目前方向
        if (!owner.requestPending && owner.requestCount > 3) {
            owner.pageDirection = -1;
            OtcOpenClosePositionFragment.markRequestPending(owner);
            owner.positionLoader.queryPage(owner.requestCount - 3);
            owner.requestCount--;
        } else {
            owner.handler6.obtainMessage(20001).sendToTarget();
        }
    }

    @Override
    public final void onLoadNext() {
        // 下一页，目前方向
        if (!owner.requestPending && owner.requestCount < owner.serverTotal) {
            owner.pageDirection = 1;
            OtcOpenClosePositionFragment.markRequestPending(owner);
            owner.positionLoader.queryPage(++owner.requestCount);
        } else {
            owner.handler6.obtainMessage(20001).sendToTarget();
        }
    }
}
