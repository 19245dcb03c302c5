package com.quarilia.mit_atrade.market.adapter;

import android.widget.TextView;

/**
 * 买卖档位列表项视图
 *
 */
 final class ListViewHolder {
	 // 买卖档位名称
	 TextView nameText;	
	//买卖档位价格
	 TextView priceText;
	 //买卖档位数量
	 TextView qtyText;
	
}
