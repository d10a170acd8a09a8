package com.velrolin.zhengqi.utils.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picker wheel of {@link com.velrolin.zhengqi.utils.widget.WheelView}, under the name this
 * package's listeners use.
 */
public class WheelView extends com.velrolin.zhengqi.utils.widget.WheelView {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
