/*
 * Caches the name, direction icon and value views of one funds list row. FundsListAdapter stores
 * it as the row tag and reads it back when the row is recycled.
 */
package com.quarilia.mit_atrade.funds.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 资金信息列表Adapter模版
 */
final class FundsListHolder {

    /** 引用Adapter */
    final FundsListAdapter adapter;
    
    /** 交易方向 */
    ImageView directionView;
    
    /** 名称 */
    TextView nameView;
    
    /** 值 */
    TextView valueView;

    FundsListHolder(FundsListAdapter adapter) {
        this.adapter = adapter;
    }
}
