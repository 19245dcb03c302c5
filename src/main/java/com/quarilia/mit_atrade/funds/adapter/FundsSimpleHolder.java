/*
 * Caches the name, direction and value views of one simple funds row. FundsSimpleAdapter stores it
 * as the row tag and reads it back when the row is recycled.
 */
package com.quarilia.mit_atrade.funds.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 资金信息简易列表Adapter模版
 */
final class FundsSimpleHolder {

    /** 引用Adapter */
    final FundsSimpleAdapter adapter;

    /** 交易方向 */
    ImageView directionView;
    
    /** 名称 */
    TextView nameView;
    
    /** 值 */
    TextView valueView;

    FundsSimpleHolder(FundsSimpleAdapter adapter) {
        this.adapter = adapter;
    }
}
