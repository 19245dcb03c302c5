package com.quarilia.mit_atrade.commons.widget;

/**
 * 点击事件回调
 * 
 */
public interface OnTabEventListener {
}
