/*
 * Hosts the JQ trading screen: a swipeable pager of trade pages under a sliding tab strip, plus a
 * button and a sliding menu helper. initViews builds the menu helper and the page titles first. It
 * then wires the pager to its adapter and the tab strip, and gives the tab strip a listener that
 * opens or closes the menu as pages change. On a new intent every hosted fragment is asked to
 * refresh, and on destroy each one is told it is hidden.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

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

public class AtyFragmentTransaction extends AtyFragmentBaseMenu
{
    static final String TAG = Logger.getTag(AtyFragmentTransaction.class);
    /**
     * Filled from the jq_trade_pages array in initViews, before the pager adapter is built.
     */
    public String pageTitles[];
    TradeSlidingMenu pageHelper;
    private TradePagerAdapter pagerAdapter;
    private WidgetPagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ImageButton moreButton;
    /**
     * Created along with the activity, so the listener reaches pageHelper through this instance
     * once initViews has set it.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new TransactionPageListener(this);
    View.OnClickListener moreClickListener = new KeyboardHideClickListener(this);

    @Override
    public final int getLayoutId()
    {
        return R.layout.transaction;
    }

    @Override
    protected final void initViews()
    {
        pageHelper = new TradeSlidingMenu(this, TradeType.JQ);
        pageTitles = getResources().getStringArray(R.array.jq_trade_pages);

        this.moreButton = ((ImageButton)findViewById(R.id.more_ibt));
        this.moreButton.setOnClickListener(moreClickListener);

        this.tabStrip = ((WidgetPagerSlidingTabStrip)findViewById(R.id.indicator));
        this.viewPager = ((ViewPager)findViewById(R.id.market_fragment_viewpager));

        this.pagerAdapter = new TradePagerAdapter(this, getSupportFragmentManager());
        // The offscreen limit equals the page count, so every page stays attached while swiping
        // instead of being torn down and rebuilt.
        this.viewPager.setOffscreenPageLimit(this.pagerAdapter.getCount());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(0);

        // Unit 1 is density-independent pixels: 4 dp becomes 8 px on a screen with density 2.0,
        // and the int cast drops any fraction.
        int i = (int)TypedValue.applyDimension(1, 4.0F, getResources().getDisplayMetrics());

        this.viewPager.setPageMargin(i);
        this.tabStrip.init();
        this.tabStrip.setViewPager(this.viewPager);
        // Set after setViewPager, so the tab strip forwards page changes to
        // TransactionPageListener.
        this.tabStrip.pageChangeListener = pageChangeListener;
    }

    @Override
    protected final void initData()
    {
    }

    @Override
    public final int getMenuIndex()
    {
        return 2;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Null entries in the fragment list are skipped; every other entry is cast to BaseFragment
        // and told it is hidden.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment f : fragmentList) {
            BaseFragment fr = (BaseFragment)f;
            if (fr != null)
                fr.onHidden();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // As in onDestroy, null slots in the fragment list are skipped.
        for (Fragment f : fragmentList) {
            BaseFragment fr = (BaseFragment)f;
            if (fr != null)
                fr.refreshOnVisible();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
