package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;

final class HisDealRefreshListener implements OnRefreshListener2 {
    final HisDealFragment owner;

    HisDealRefreshListener(HisDealFragment hisDealFragment) {
        this.owner = hisDealFragment;
    }

    // 从第一页重新加载
    @Override
    public final void onPullDownToRefresh() {
        // Pull-down: replace the list starting again from page 1. A pull that loadData5 drops while
        // a load runs changes nothing.
        if (owner.loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            owner.loadingMore = false;
            owner.page = 1;
        }
        owner.loadData5();
    }

    // 加载下一页
    @Override
    public final void onPullUpToRefresh() {
        // Pull-up: the page is advanced before loading. HisDealPageTask steps it back if that page
        // comes back empty.
        if (owner.loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            owner.loadingMore = true;
            owner.page++;
        }
        owner.loadData5();
    }
}
