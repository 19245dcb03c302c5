/*
 * Activity for the TZP trade screens. It hosts a ViewPager of pages from TzpPagerAdapter, linked
 * to a sliding tab strip, plus a "more" button that toggles a TradeSlidingMenu. initViews wires
 * these together. The tab strip's pageChangeListener field is set to a TabPageChangeListener.
 * onNewIntent asks every attached fragment to refresh.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;
import com.quarilia.mit_atrade.trapattern.TradeSlidingMenu;
import com.quarilia.mit_atrade.trapattern.TradeType;

import java.util.List;

public class TzpAtyFragmentTransaction extends AtyFragmentBaseMenu {
    /**
     * Filled from the R.array.tzp_trade_pages string array in initViews.
     */
    public String[] pageTitles;
    private ImageButton moreButton;
    private TzpPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private WidgetPagerSlidingTabStrip tabStrip;
    /**
     * Package-private so MoreButtonClickListener can toggle it.
     */
    TradeSlidingMenu tradeManager;
    static final String TAG = Logger.getTag(TzpAtyFragmentTransaction.class);

    @Override
    public final int getLayoutId() {
        return R.layout.transaction;
    }

    View.OnClickListener moreClickListener = new MoreButtonClickListener(this);

    @Override
    protected final void initViews() {
        tradeManager = new TradeSlidingMenu(this, TradeType.TZP);
        pageTitles = getResources().getStringArray(R.array.tzp_trade_pages);
        moreButton = (ImageButton) findViewById(R.id.more_ibt);
        moreButton.setOnClickListener(moreClickListener);
        tabStrip = (WidgetPagerSlidingTabStrip) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.market_fragment_viewpager);

        pagerAdapter = new TzpPagerAdapter(this, getSupportFragmentManager());
        // With the offscreen limit equal to the page count, the ViewPager keeps every page alive
        // instead of recreating pages as the user swipes.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Converts 4 dp to pixels for the current screen density; for example, 8 px at a density
        // of 2.0, after the cast truncates.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        // init() runs before setViewPager, and the change listener is assigned afterwards.
        tabStrip.init();
        tabStrip.setViewPager(viewPager);
        tabStrip.pageChangeListener = pageChangeListener;

    }

    @Override
    protected final void initData() {
    }

    @Override
    public final int getMenuIndex() {
        return 2;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every page of this activity is asked to refresh itself.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            // Each attached fragment must be a BaseFragment; any other fragment type causes a
            // ClassCastException here.
            BaseFragment fragment = (BaseFragment) f;
            fragment.refreshOnVisible();
        }
    }


    ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);
}
