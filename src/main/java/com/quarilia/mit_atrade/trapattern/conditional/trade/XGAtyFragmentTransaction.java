/*
 * Hosts the trading screen: a ViewPager filled by TradePagerAdapter, a tab strip titled from
 * nfxg_trade_pages, a more button and a TradeSlidingMenu. TransactionPageListener keeps
 * currentIndex and the menu in step with page changes, and selectCurrentPage returns the pager to
 * that index. openBuyPage and openSellPage write the ware onto the current PatternInfo, keep
 * params available through getTradeParams until clearParams, and switch to page 0 or page 1. A new
 * intent asks every attached fragment to refresh.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;
import com.quarilia.mit_atrade.trapattern.TradeSlidingMenu;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

import java.util.List;
import java.util.Map;

/**
 * 交易
 */
public class XGAtyFragmentTransaction extends AtyFragmentBaseMenu {

    /**
     * Also used by TransactionPageListener for its log lines.
     */
    static final String TAG = Logger.getTag(XGAtyFragmentTransaction.class);

    /** 页面标题 */
    public String[] pages;

    private ViewPager viewPager;

    private Map params;

    private WidgetPagerSlidingTabStrip indicator;
    private TradePagerAdapter adapter;

    TradeSlidingMenu tradeHelper;

    private ImageButton moreButton;

    @Override
    public int getLayoutId() {
        return R.layout.transaction;
    }

    @Override
    protected void initViews() {
        // TransactionPageListener calls closeMenu and openMenu on tradeHelper, so tradeHelper is
        // created before the listener is attached at the end of this method.
        tradeHelper = new TradeSlidingMenu(this,TradeType.NFXG);
        pages = getResources().getStringArray(R.array.nfxg_trade_pages);
        moreButton = (ImageButton) findViewById(R.id.more_ibt);
        moreButton.setOnClickListener(moreClickListener);
        indicator = (WidgetPagerSlidingTabStrip) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.market_fragment_viewpager);
        adapter = new TradePagerAdapter(this, getSupportFragmentManager());
        // The offscreen limit equals the page count, so every page stays alive when swiped away
        // instead of being rebuilt.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The page listener is attached only later, so currentIndex is set here by hand to match
        // page 0.
        currentIndex = 0;//当前选中
        // Converts 4dp to pixels for the screen density. For example, at density 2.0 this gives 8
        // pixels.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        indicator.init();
        indicator.setViewPager(viewPager);
        // The listener goes to the indicator's field after setViewPager has linked the indicator
        // to viewPager.
        indicator.pageChangeListener = pageChangeListener;
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getMenuIndex() {
        return 2;
    }

    /** 当前选中*/
    int currentIndex;

    /**
     * Created during construction, before initViews runs, so it already exists when the indicator
     * receives it.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new TransactionPageListener(this);

    public void selectCurrentPage() {
        viewPager.setCurrentItem(currentIndex);
    }

    public void openBuyPage(Map params) {
        // PatternInfo for the active trade pattern is changed in place: its suffix takes WAREID
        // and its extra takes SWARENAME.
        PatternInfo patternInfo = ATradeApp.appConfig.getPatternInfo(ATradeApp.tradePattern);
        patternInfo.setSuffix((String) params.get("WAREID"));
        patternInfo.setExtra((String) params.get("SWARENAME"));
        this.params = params;
        // params is stored before the page switch, so it is already set when the page changes.
        viewPager.setCurrentItem(0);
    }

    public void openSellPage(Map params) {
        PatternInfo patternInfo = ATradeApp.appConfig.getPatternInfo(ATradeApp.tradePattern);
        patternInfo.setSuffix((String) params.get("WAREID"));
        patternInfo.setExtra((String) params.get("SWARENAME"));
        this.params = params;
        viewPager.setCurrentItem(1);
    }

    /**
     * Returns the map from the last open call. It is null before any open call and after
     * clearParams.
     */
    public Map getTradeParams() {
        return params;
    }
    public void clearParams() {
        this.params = null;
    }

    /** 更多按钮点击监听*/
    View.OnClickListener moreClickListener = new MoreButtonListener(this);

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 刷新界面数据
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragmentList = fm.getFragments();
        // Null entries are skipped, because the support FragmentManager's list can hold null
        // slots. Every other fragment is cast to BaseFragment, so each fragment added to this
        // manager must extend it.
        for (Fragment fragment : fragmentList) {
            if (fragment != null) {
                ((BaseFragment)fragment).refreshOnVisible();
            }
        }
    }

}
