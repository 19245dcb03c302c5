package com.quarilia.mit_atrade.commons.widget.priceListview;

/**
 * 行情列表行点击监听
 */
public interface OnRowClickListener {

   /**
    * @param rowIndex: 被点击的行
    */
   public void onRowClick(int rowIndex);

}
