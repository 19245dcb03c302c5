/*
 * Activity that hosts the OTC trade pages in a view pager with a sliding tab strip and a sliding
 * trade menu. initViews loads the page titles from a string array, builds a TradePagerAdapter over
 * the support fragment manager and links the strip to the pager. The page listener and the
 * more-button listener are both created with this activity as host, and initViews attaches them.
 * When a new intent arrives, every fragment the manager holds is asked to refresh.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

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

/**
 * 描述: OTC
 */
public class OtcAtyFragmentTransaction extends AtyFragmentBaseMenu {

    /**
     * Package-visible so the page listener can log under the same tag.
     */
    final static String logTag = Logger.getTag(OtcAtyFragmentTransaction.class);

    /**
     * 市场分类名称
     */
    public String[] tradePages;
    /**
     * 标签页
     */
    private WidgetPagerSlidingTabStrip tabStrip;
    /**
     * 左右滑动的Layout
     */
    private ViewPager viewPager;

    /**
     * 标签页的适配器
     */
    private TradePagerAdapter pagerAdapter;

    /**
     * 侧滑菜单管理类
     */
    TradeSlidingMenu tradeHelper;

    private ImageButton moreButton;

    /**
     * Created together with the activity, but it reads tradeHelper on page selection; initViews
     * assigns tradeHelper before handing this listener to the tab strip.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new OtcTransactionPageListener(this);

    View.OnClickListener clickListener = new MoreClickListener(this);

    @Override
    public final int getMenuIndex() {
        return 2;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.transaction;
    }

    @Override
    protected final void initViews() {
        // 交易模式的菜单助手
        tradeHelper = new TradeSlidingMenu(this, TradeType.OTC);

        tradePages = getResources().getStringArray(R.array.otc_trade_pages);
        moreButton = (ImageButton) findViewById(R.id.more_ibt);
        moreButton.setOnClickListener(clickListener);
        tabStrip = (WidgetPagerSlidingTabStrip) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.market_fragment_viewpager);
        pagerAdapter = new TradePagerAdapter(this,
                getSupportFragmentManager());
        // The offscreen limit equals the page count, so every page fragment stays alive when
        // scrolled away.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // 4 dp converted to pixels for this display, e.g. 8 px at density 2.0, then truncated by
        // the int cast.
        int pageMargin = (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics()));
        viewPager.setPageMargin(pageMargin);

        tabStrip.init();
        tabStrip.setViewPager(viewPager);
        tabStrip.pageChangeListener = pageChangeListener;
    }

    @Override
    protected final void initData() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        List<Fragment> frags = getSupportFragmentManager().getFragments();
        for (Fragment frag : frags) {
            // Each held fragment is cast to BaseFragment, so a fragment of any other type would
            // throw ClassCastException.
            BaseFragment mFrag = (BaseFragment) frag;
            mFrag.refreshOnVisible();
        }
    }
}
