/*
 * Holds the sorted column index and the sort direction; PriceListView copies it in setData and
 * reads the direction to pick the sort arrow. A new instance has NO_POSITION and ascending order.
 * copyFrom with null gives NO_POSITION in descending order, and reset sets the position to 0 but
 * keeps the direction.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview;

/**
 * 列表排序状态
 */
public final class SortState {
    public static int NO_POSITION = -1;
    private int position = NO_POSITION;
    private boolean descending;

    public SortState() {
        this.set(NO_POSITION, false);
    }

    public SortState(int position, boolean descending) {
        this.set(position, descending);
    }

    public final int getPosition() {
        return position;
    }


    public final void set(int position, boolean descending) {
        this.descending = descending;
        this.position = position;
    }

    public final void copyFrom(SortState state) {
        if (state == null) {
            this.set(NO_POSITION, true);
        } else {
        	// 变更
            this.set(state.position, state.descending);
        }
    }

    public final void reset() {
        this.position = 0;
    }

    public final boolean isDescending() {
        return descending;
    }

}
