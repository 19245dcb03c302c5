// Stand-in for the bundled pull-to-refresh library (PullToRefreshListView): a ListView whose first row is the pull-down strip and last row the pull-up strip.
package com.quarilia.mit_atrade.third.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView.addHeaderView(headerFrame, null, false);
        refreshableView.addFooterView(footerFrame, null, false);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The attribute set is ignored and a bare ListView is built, so list attributes in the
        // layout are not applied, unlike the library, which builds its list from them.
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = refreshableView;
        View first = list.getChildAt(0);
        return first == null || list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = refreshableView;
        View last = list.getChildAt(list.getChildCount() - 1);
        return last == null || list.getLastVisiblePosition() >= list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    @Override
    protected void onFooterShown() {
        refreshableView.setSelection(refreshableView.getCount() - 1);
    }

    public final ListView getListView() {
        return refreshableView;
    }

    public final void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }
}
