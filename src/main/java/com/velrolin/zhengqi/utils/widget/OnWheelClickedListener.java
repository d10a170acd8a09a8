package com.velrolin.zhengqi.utils.widget;

/**
 * Wheel clicked listener interface.
 * <p>
 * The onItemClicked() method is called whenever a wheel item is clicked
 */
public interface OnWheelClickedListener
{
    /**
     * 滚轮条目点击话调函数
     * @param wheel 滚轮
     * @param itemIndex 点击条目索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);

}
