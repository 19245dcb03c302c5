package com.quarilia.mit_atrade.trapattern.tzp.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.u;

final class HisDealRefreshListener implements u {
    final HisDealFragment owner;

    HisDealRefreshListener(HisDealFragment hisDealFragment) {
        this.owner = hisDealFragment;
    }

    // 从第一页重新加载
    @Override
    public final void a() {
        // Pull-down: replace the list starting again from page 1.
        owner.loadingMore = false;
        owner.page = 1;
        owner.loadData5();
    }

    // 加载下一页
    @Override
    public final void b() {
        // Pull-up: the page is advanced before loading. HisDealPageTask steps it back if that page
        // comes back empty.
        owner.loadingMore = true;
        owner.page++;
        owner.loadData5();
    }
}
