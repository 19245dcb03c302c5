/*
 * Shows a ViewPager of info fragments under a sliding tab strip, plus a view that opens all
 * information, as menu index 0. initViews wires the adapter, the strip and the page listener.
 * onNewIntent asks every fragment held by the manager to refresh if it is visible.
 */
package com.quarilia.mit_atrade.trapattern.gxtw;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.VisibilityFragment;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;

import java.util.List;

public class TWAtyInformation extends AtyFragmentBaseMenu
{
    private WidgetPagerSlidingTabStrip tabStrip;

    private ViewPager viewPager;

    private InformationPagerAdapter pagerAdapter;

    public String pageTitles[];

    ViewPager.OnPageChangeListener pageListener = new InformationPageListener(this);

    /**
     * Last selected page, written by InformationPageListener; position 4 is never stored here.
     */
    int currentPage;

    @Override
    public final int getLayoutId()
    {
        return R.layout.tw_information;
    }

    @Override
    protected final void initViews()
    {
        pageTitles = getResources().getStringArray(R.array.tw_infor_pages);

        tabStrip = (WidgetPagerSlidingTabStrip) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.market_fragment_viewpager);

        pagerAdapter = new InformationPagerAdapter(this, getSupportFragmentManager());

        // The offscreen limit equals the page count, so the pager keeps every page alive once
        // created instead of destroying distant ones.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(0);
        currentPage = 0;

        // Converts 4 dp to pixels for the current screen; for example, a density of 2.0 gives 8
        // px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
            getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        // The strip is initialised before it is bound to the pager, and the page listener goes
        // into the strip's pageChangeListener field rather than directly onto the pager.
        tabStrip.init();
        tabStrip.setViewPager(viewPager);
        tabStrip.pageChangeListener = pageListener;

        findViewById(R.id.tw_infor_all).setOnClickListener(new AllInformationClickListener(this));

    }

    @Override
    protected final void initData()
    {

    }

    /**
     * Index 0 in the bottom menu; the other GXTW screens use 1 to 3.
     */
    @Override
    public final int getMenuIndex()
    {
        return 0;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Each fragment is cast to VisibilityFragment, so the manager must hold only fragments of
        // that type.
        for (Fragment fragment : fragments)
        {
            ((VisibilityFragment) fragment).refreshIfVisible();
        }
    }

}
