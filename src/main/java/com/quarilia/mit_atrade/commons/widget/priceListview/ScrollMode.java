/*
 * Int constants for a price list's scroll state, kept in a class that cannot be instantiated.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview;

/**
 * 行情列表滚动模式
 */
public final class ScrollMode {
    /** 空闲 */
    public static final int IN_IDLE = 0;
    /** 上拉到底加载中(loading条在底部) */
    public static final int IN_PULLDOWN_LOADING = 1;
    /** 下拉到顶加载中(loading条在顶部) */
    public static final int IN_PULLUP_LOADING = 2;

    /**
     * Private so the class is never instantiated.
     */
    private ScrollMode() {
    }
}
