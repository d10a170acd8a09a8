package com.velrolin.zhengqi.utils.pdf;

/**
 * Where did we hit the widget.
 */
enum Hit {
    /**
     * Three outcomes; Nothing means no widget or annotation was hit.
     */
    Nothing, Widget, Annotation
}
