/*
 * Sliding tab bar whose tab clicks are handled by a SlidingTabInforClickListener bound to this bar
 * instead of the parent's listener. A listener set here is stored for that click handler to use.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 资讯分类标签栏：同WidgetSlidingTab，点击时回传标签文字
 */
public class WidgetSlidingTabInfor extends WidgetSlidingTab {

    /**
     * Package-private so classes in this package can read it; it stays null until a listener is
     * set.
     */
    OnTabTextSelectedListener tabTextListener;

    public WidgetSlidingTabInfor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setOnTabTextSelectedListener(OnTabTextSelectedListener listener) {
        this.tabTextListener = listener;
    }

    /**
     * Static helper that lets classes in this package run updateSelection on a given tab bar.
     */
    static void refreshTabs(WidgetSlidingTabInfor tab) {
        tab.updateSelection();
    }

    @Override
    View.OnClickListener newTabClickListener() {
        return new SlidingTabInforClickListener(this);
    }
}
