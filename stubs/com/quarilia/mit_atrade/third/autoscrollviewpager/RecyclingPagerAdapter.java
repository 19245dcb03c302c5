// Stand-in for the bundled auto-scroll view pager library: the recycling pager adapter; subclasses give getCount() and getView(position, convertView).
package com.quarilia.mit_atrade.third.autoscrollviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ArrayDeque<View> recycled = new ArrayDeque<View>();

    /** The page view for this position, reusing convertView when it is not null. */
    public abstract View getView(int position, View convertView);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // One pool for all views; the library pools per view type.
        View view = getView(position, recycled.poll());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycled.push(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
