package com.quarilia.mit_atrade.commons.widget;

/**
 * 扭转图片完成动作监听器
 */
public interface PriceTypeListener {

    /** 扭转图片动画结束后触发事件 */
    void onFlipFinished();
}
