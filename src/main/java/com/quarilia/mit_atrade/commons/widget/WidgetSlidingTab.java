/*
 * Horizontal strip of text tabs inside a scroll view. setTitles builds one TextView per title in a
 * single LinearLayout row. selected and lastSelected track the current and the previous tab, and
 * updateSelection restyles both and scrolls the chosen tab to the center. moveLeft and moveRight
 * go through performClick, and SavedState keeps the selected index across recreation.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;

/**
 * 可滑动的标签栏
 */
public class WidgetSlidingTab extends HorizontalScrollView {

    /**
     * The scroll view's only child; tab i is child i.
     */
    LinearLayout tabsContainer;

    /**
     * Tab count from the last setTitles call; until then it is 0, which makes moveLeft, moveRight
     * and updateSelection do nothing.
     */
    int tabCount;

    int selected = 0;

    /**
     * The previously selected index, kept so updateSelection can return that tab to the plain
     * style.
     */
    int lastSelected = 0;

    OnTabSelectedListener tabSelectedListener;

    OnTabPositionListener tabPositionListener;

    public WidgetSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the row to the view's width when the tabs are narrower, and the
        // weight of 1 on each tab shares the spare width among them.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置标签标题，每个标签以其序号为Tag
     */
    public final void setTitles(String[] titles) {
        tabsContainer.removeAllViews();
        tabCount = titles.length;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < tabCount; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setTag(i);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(newTabClickListener());
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // A selection beyond the new tab count falls back to the first tab; with no titles it also
        // becomes 0.
        if (selected >= tabCount) {
            selected = 0;
        }
        // Syncing lastSelected here keeps the next updateSelection from restyling an index left
        // over from the previous titles.
        lastSelected = selected;
        for (int i = 0; i < tabCount; i++) {
            styleTab(i, i == selected);
        }
    }

    View.OnClickListener newTabClickListener() {
        return new SlidingTabClickListener(this);
    }

    public final void setOnTabClickListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public final void setOnZoomListener(OnTabPositionListener listener) {
        this.tabPositionListener = listener;
    }

    /**
     * 选中左边的标签
     */
    public final void moveLeft() {
        if (selected > 0) {
            // performClick runs the tab's own click listener, exactly as a tap would.
            tabsContainer.getChildAt(selected - 1).performClick();
        }
    }

    /**
     * 选中右边的标签
     */
    public final void moveRight() {
        if (selected < tabCount - 1) {
            tabsContainer.getChildAt(selected + 1).performClick();
        }
    }

    /**
     * 刷新上次与本次选中标签的样式，并滚动到选中标签
     */
    final void updateSelection() {
        // Both indices are checked against tabCount because a restored selection can arrive before
        // any titles exist, or can exceed the current count.
        if (lastSelected < tabCount) {
            styleTab(lastSelected, false);
        }
        if (selected < tabCount) {
            styleTab(selected, true);
            View tab = tabsContainer.getChildAt(selected);
            // Centers the tab: with a view width of 1000 and a tab at left 1200 with width 200,
            // the scroll x is 1200 - 400 = 800, so the tab shows at 400..600; HorizontalScrollView
            // keeps negative values near the start within range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private void styleTab(int index, boolean isSelected) {
        TextView tab = (TextView) tabsContainer.getChildAt(index);
        tab.setTextColor(getResources().getColor(isSelected ? R.color.sliding_tab_text_selected : R.color.sliding_tab_text));
        tab.setBackgroundResource(isSelected ? R.color.sliding_tab_selected_bg : R.color.transparent);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Only the selected index is saved; titles are not part of the state.
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.selected = selected;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // The tab styled before the restore becomes lastSelected, so it is unstyled when the saved
        // index is applied.
        lastSelected = selected;
        selected = savedState.selected;
        updateSelection();
    }

    static class SavedState extends BaseSavedState {

        int selected;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // Read after the superclass state, in the same order writeToParcel writes it.
            selected = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(selected);
        }

        public static final Creator CREATOR = new SlidingTabSavedStateCreator();
    }
}
