/*
 * Turns the list's pull gestures into page requests: pull-down asks for an earlier page, pull-up
 * for the next one, each first setting the fragment's direction and loading flag so
 * DealDetailHandler knows where to merge the rows.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;

final class DealRefreshListener implements OnRefreshListener2
{
    final DealDetailFragment fragment;

    DealRefreshListener(DealDetailFragment tradeFragment)
    {
        this.fragment = tradeFragment;
    }

    // 加载之前的数据
    @Override
    public final void onPullDownToRefresh()
    {
        // Declines while a load is in flight or when currentPage is 3 or below; the 20001 message
        // only ends the refresh animation.
        if (this.fragment.loading || this.fragment.currentPage <= 3) {
            this.fragment.handler.obtainMessage(20001).sendToTarget();
            return ;
        }
        this.fragment.direction = -1;
        this.fragment.loading = true;
        // The list holds up to three pages ending at currentPage, so the page before the window is
        // currentPage - 3; e.g. with pages 3 to 5 shown, page 2 is requested and currentPage
        // becomes 4.
        this.fragment.tradeHelper.runIndexedTask(this.fragment.currentPage - 3);
        this.fragment.currentPage--;
    }

    // 加载后续数据
    @Override
    public final void onPullUpToRefresh()
    {
        // Declines while loading or at totalPages, the count the handler took from the MSG field.
        if (this.fragment.loading || this.fragment.currentPage >= this.fragment.totalPages) {
            this.fragment.handler.obtainMessage(20001).sendToTarget();
            return ;
        }
        this.fragment.direction = 1;
        this.fragment.loading = true;
        this.fragment.tradeHelper.runIndexedTask(++this.fragment.currentPage);
    }
}
