package com.quarilia.mit_atrade.commons.widget.priceListview;

/**
 * 行情:边框监听
 */
public interface EdgePullListener {

   /***
    * 是否可以加载更多(上拉 加载...Loading)
    * @return true:加载数据
    */
    boolean canPullUp();

   /***
    * 是否可以加载更多(下拉 加载...Loading)
    * @return true:加载数据
    */
   boolean canPullDown();
    
}
