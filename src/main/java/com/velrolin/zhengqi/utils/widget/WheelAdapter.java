package com.velrolin.zhengqi.utils.widget;

// Adapter interface
public interface WheelAdapter
{
    /**
     * 得到条目数量
     * @return 条目数量
     */
    int getItemsCount();

    /**
     * 得到条目
     * @param index 条目的为值
     * @return 条目文本
     */
    String getItem(int index);

    /**
     * 得到条目最大长度
     * 如果返回-1 ， 那么将采用默认滚轮宽度
     * @return 得到条目最大长度
     */
    int getMaximumLength();
}
