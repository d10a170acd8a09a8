package com.velrolin.zhengqi.utils.widget;

/**
 * Wheel changed listener interface.
 * <p>
 * The onChanged() method is called whenever current wheel positions is
 * changed:
 * <ul>
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 * </ul>
 */
public interface OnWheelChangedListener
{
    /**
     * 滚轮变化回调函数
     * @param wheel 变化的滚轮
     * @param oldValue 之前的值
     * @param newValue 变化后的值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
    
}
