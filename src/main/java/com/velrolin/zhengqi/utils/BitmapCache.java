package com.velrolin.zhengqi.utils;

/** The image cache the splash screens hand to Volley's ImageLoader. */
public class BitmapCache extends com.velrolin.api.cache.BitmapCache {
}
