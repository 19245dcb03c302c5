package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;

final class PageRefreshListener implements OnRefreshListener2 {
    final HisOrderFragment2 owner;

    PageRefreshListener(HisOrderFragment2 HisOrderFragment2) {
        this.owner = HisOrderFragment2;
    }

    // 从第一页重新加载
    @Override
    public final void onPullDownToRefresh() {
        // Pull-down: restart from page 1 and replace the list. A pull that loadData6 drops while a
        // load runs changes nothing.
        if (owner.loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            owner.loadingMore = false;
            owner.page = 1;
        }
        owner.loadData6();
    }

    // 加载下一页
    @Override
    public final void onPullUpToRefresh() {
        // Pull-up: the page is advanced first. PageLoadTask steps it back if nothing comes back.
        if (owner.loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            owner.loadingMore = true;
            owner.page++;
        }
        owner.loadData6();
    }
}
