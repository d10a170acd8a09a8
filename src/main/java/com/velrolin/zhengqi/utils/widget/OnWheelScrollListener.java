package com.velrolin.zhengqi.utils.widget;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
    /**
     * 开始滚动回调函数
     * @param wheel 滚轮
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 结束滚动回调函数
     * @param wheel 滚轮
     */
    void onScrollingFinished(WheelView wheel);
}
