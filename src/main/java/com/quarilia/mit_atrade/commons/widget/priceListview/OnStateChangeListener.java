/*
 * Callback interface whose one method, onStateChanged, is given a SortState.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview;

/**
 * 状态监听
 *
 */
public interface OnStateChangeListener {

    public void onStateChanged(SortState state);
    
}
