// Stand-in for the bundled slide-expandable list library: wraps a ListAdapter; a tap on a row's @id/expandable_toggle_button slides its @id/expandable area open (one row at a time).
package com.quarilia.mit_atrade.third.slideexpandable;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ListAdapter;

import com.quarilia.mit_atrade.E144.R;

public class SlideExpandableAdapter implements ListAdapter {

    private final ListAdapter wrapped;
    int expandedPosition = -1;
    View expandedView;

    public SlideExpandableAdapter(ListAdapter wrapped, byte unused) {
        this.wrapped = wrapped;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = wrapped.getView(position, convertView, parent);
        View toggle = row.findViewById(R.id.expandable_toggle_button);
        View area = row.findViewById(R.id.expandable);
        if (toggle != null && area != null) {
            area.setVisibility(position == expandedPosition ? View.VISIBLE : View.GONE);
            if (position == expandedPosition) {
                expandedView = area;
            } else if (expandedView == area) {
                expandedView = null;
            }
            toggle.setOnClickListener(new ToggleListener(this, area, position));
        }
        return row;
    }

    /** Opens or closes the expandable area of one row, closing the one open before. */
    static final class ToggleListener implements View.OnClickListener {
        private final SlideExpandableAdapter adapter;
        private final View area;
        private final int position;

        ToggleListener(SlideExpandableAdapter adapter, View area, int position) {
            this.adapter = adapter;
            this.area = area;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            boolean open = area.getVisibility() != View.VISIBLE;
            if (adapter.expandedView != null && adapter.expandedView != area) {
                adapter.expandedView.setVisibility(View.GONE);
            }
            // Closing a row, and closing the row that was open before, happen at once with no
            // slide, while the library animates the collapse as well as the expand.
            area.setVisibility(open ? View.VISIBLE : View.GONE);
            if (open) {
                ScaleAnimation slide = new ScaleAnimation(1f, 1f, 0f, 1f);
                slide.setDuration(200);
                area.startAnimation(slide);
            }
            adapter.expandedView = open ? area : null;
            adapter.expandedPosition = open ? position : -1;
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrapped.isEmpty();
    }
}
