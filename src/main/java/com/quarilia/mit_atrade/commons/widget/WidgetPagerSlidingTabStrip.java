/*
 * A horizontally scrolling strip of text tabs kept in step with a ViewPager. setViewPager or
 * setViewPagerWithTextStyle installs an internal page-change listener on the pager and builds one
 * TextView per adapter page inside tabsContainer. Clicks on a tab go to PagerTabClickListener.
 * Selection is shown by swapping tab backgrounds, and in text-style mode also by size and colour.
 * The static helpers scrollToChild and updateSelectedTab let other classes move the scroll
 * position and the selection. Only currentScrollPosition survives a save and restore.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.StyleableAttrs;
import com.quarilia.mit_atrade.commons.util.screen.ScreenUtil;

import java.util.Locale;

/**
 * ViewPager + TabStrip
 */
public class WidgetPagerSlidingTabStrip extends HorizontalScrollView {

    /** 默认值 */
    private static final int[] styleableAttrs = new int[]{
            android.R.attr.textSize, android.R.attr.textColor
    };

    LinearLayout tabsContainer;

    ViewPager viewPager;

    /**
     * Set from the adapter in populateTabs. A value of 0 makes scrollToChild do nothing.
     */
    int tabCount;

    int currentScrollPosition = 0;

    private boolean textStyleEnabled;
    /**
     * When true, each tab gets weight 1 so the tabs share the strip width. Otherwise each tab
     * wraps its text.
     */
    private boolean expandTabs = true;
    /**
     * Starts as 18 sp and is converted to pixels in the constructor.
     */
    private int tabTextSize = 18;
    private int tabTextColor = 0xFFFFFFFF;
    private Typeface tabTypeface = null;
    /**
     * With tabTypeface null, TextView applies this style to the default typeface, so tabs are
     * italic unless this changes.
     */
    private int tabTypefaceStyle = Typeface.ITALIC;
    private Drawable tabBackground;
    private Drawable tabSelectedBackground;
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;
    private Locale locale;

    public ViewPager.OnPageChangeListener pageChangeListener;

    private final PagerPageChangeListener internalPageListener = new PagerPageChangeListener(this);

    /**
     * Holds the last x passed to scrollTo. scrollToChild skips the call when the new x equals it.
     */
    int lastScrollX = 0;

    private int selectedPosition = 0;

    public WidgetPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public WidgetPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // setFillViewport stretches tabsContainer to at least the strip width, which lets weighted
        // tabs fill it. setWillNotDraw(false) keeps onDraw running for this ViewGroup.
        setFillViewport(true);
        setWillNotDraw(false);


        // 初始化容器   容器尺寸设置为填充父容器
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setGravity(Gravity.CENTER_VERTICAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // For example, 18 sp at a scaled density of 2.0 becomes 36 px. A textSize set in the
        // layout then overrides it.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, getResources().getDisplayMetrics());

        // Indexes 0 and 1 here are textSize and textColor, in the order of styleableAttrs.
        TypedArray a = context.obtainStyledAttributes(attrs, styleableAttrs);
        tabTextSize = a.getDimensionPixelSize(0, tabTextSize);
        tabTextColor = a.getColor(1, tabTextColor);
        a.recycle();

        a = context.obtainStyledAttributes(attrs, StyleableAttrs.DrawerAttrs);
        // DrawerAttrs index 1 is the normal tab background, index 0 the selected one, and index 11
        // sets expandTabs.
        tabBackground = a.getDrawable(1);
        tabSelectedBackground = a.getDrawable(0);
        expandTabs = a.getBoolean(11, expandTabs);

        a.recycle();

        defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);

        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
    }

    private void selectTab(int newSelectedPosition) {

        // In text-style mode, every tab is restyled on each selection: the chosen one larger and
        // highlighted, the others at normal size and colour. Each child must be a TextView for the
        // casts. The pixel dimensions are converted to sp because this setTextSize overload takes
        // sp.
        if (textStyleEnabled) {

            for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                View child = tabsContainer.getChildAt(i);
                if (i == newSelectedPosition) {
                    ((TextView) child).setTextSize(ScreenUtil.pxToSp(getContext().getResources().getDimension(R.dimen.larger_font_size)));
                    ((TextView) child).setTextColor(getContext().getResources().getColor(R.color.tw_menu_high_light_color));
                } else {
                    ((TextView) child).setTextSize(ScreenUtil.pxToSp(getContext().getResources().getDimension(R.dimen.normal_font_size)));
                    ((TextView) child).setTextColor(getContext().getResources().getColor(R.color.tw_menu_color));
                }
            }
        }
        // The old tab is reset before the new one is highlighted, so selecting the current tab
        // again still leaves it highlighted. selectedPosition must index an existing child, which
        // is why populateTabs resets it to 0.
        tabsContainer.getChildAt(selectedPosition).setBackgroundDrawable(tabBackground);
        tabsContainer.getChildAt(newSelectedPosition).setBackgroundDrawable(tabSelectedBackground);
        selectedPosition = newSelectedPosition;
    }

    /**
     * 滚动到指定标签加偏移的位置
     */
    static void scrollToChild(WidgetPagerSlidingTabStrip strip, int position, int offset) {
        if (strip.tabCount != 0) {
            // offset is added to the tab's left edge in pixels. For example, a tab at left 300
            // with offset -50 scrolls to x 250.
            int newScrollX = strip.tabsContainer.getChildAt(position).getLeft() + offset;
            if (newScrollX != strip.lastScrollX) {
                strip.lastScrollX = newScrollX;
                strip.scrollTo(newScrollX, 0);
            }
        }
    }

    /**
     * 填充标签
     */
    private void populateTabs() {


        // Rebuilding clears the old tabs and resets selectedPosition so that selectTab's reset
        // hits a valid child. The adapter must have at least one page and non-null titles, since
        // getChildAt(0) and toString are used on them.
        tabsContainer.removeAllViews();
        selectedPosition = 0;
        tabCount = viewPager.getAdapter().getCount();


        for (int i = 0; i < tabCount; i++) {
            String title = viewPager.getAdapter().getPageTitle(i).toString();
            View tabView = new TextView(getContext());
            ((TextView) tabView).setText(title);
            ((TextView) tabView).setGravity(Gravity.CENTER);
            ((TextView) tabView).setFocusable(true);

            tabView.setOnClickListener(new PagerTabClickListener(this, i));

            // All tabs share one LayoutParams instance, chosen by expandTabs at build time.
            tabsContainer.addView(tabView, i, expandTabs ? expandedTabLayoutParams : defaultTabLayoutParams);

        }

        // Styles are applied before selectTab, because updateTabStyles resets every background to
        // the normal one and would wipe out the highlight.
        updateTabStyles();

        // Each rebuild adds another global layout listener.
        getViewTreeObserver().addOnGlobalLayoutListener(new TabsGlobalLayoutListener(this));

        // The highlighted tab starts at the pager's current page, not necessarily page 0.
        selectTab(viewPager.getCurrentItem());

    }

    /**
     * 供其他监听类选中指定标签
     */
    static void updateSelectedTab(WidgetPagerSlidingTabStrip strip, int position) {
        strip.selectTab(position);
    }

    private void updateTabStyles() {

        for (int i = 0; i < tabCount; i++) {

            View v = tabsContainer.getChildAt(i);

            v.setBackgroundDrawable(tabBackground);

            if (v instanceof TextView) {

                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setTypeface(tabTypeface, tabTypefaceStyle);
                tab.setTextColor(tabTextColor);

            }
        }

    }

    /**
     * Forces white text and restyles all tabs. This also resets every background, so the selected
     * highlight returns only on the next selection.
     */
    public final void init() {
        tabTextColor = getResources().getColor(R.color.white);
        updateTabStyles();
    }

    public final void setViewPager(ViewPager pager) {

        this.viewPager = pager;

        // populateTabs needs the adapter at once for the page count and titles.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // setOnPageChangeListener replaces any listener already set on the pager.
        pager.setOnPageChangeListener(internalPageListener);
        populateTabs();

    }

    public final void setViewPagerWithTextStyle(ViewPager pager) {

        this.viewPager = pager;
        // Works like setViewPager but turns on per-selection text size and colour. The flag stays
        // on for later rebuilds.
        this.textStyleEnabled = true;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        pager.setOnPageChangeListener(internalPageListener);
        populateTabs();

    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false means the strip does not handle touch itself, so its own drag scrolling
        // does not happen here. The scroll position changes through scrollToChild instead.
        return false;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState below.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentScrollPosition = savedState.currentPosition;
        // currentScrollPosition is the only field restored. selectedPosition and lastScrollX are
        // not.
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPosition = currentScrollPosition;
        return savedState;
    }

    static class SavedState extends BaseSavedState {

        int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // Fields are read in the same order writeToParcel writes them: superclass state first,
            // then the position.
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }

        /**
         * Android looks up a static field named CREATOR to rebuild the saved state from a Parcel.
         */
        public static final Creator CREATOR = new PagerSavedStateCreator();
    }
}
