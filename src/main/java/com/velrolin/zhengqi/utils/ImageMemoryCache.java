/*
 * Wraps an LruCache whose size is counted in bytes, with a limit of maxMemory / 8; each bitmap
 * weighs rowBytes × height. When a put goes over the limit, the least recently used entries are
 * dropped. Null keys are ignored, and a null bitmap removes its key.
 */
package com.velrolin.zhengqi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/** Bitmaps kept in memory, up to an eighth of the heap. */
public class ImageMemoryCache {
    private final LruCache<String, Bitmap> cache;

    public ImageMemoryCache(Context context) {
        // A 256 MB maximum heap gives a limit of 32 MB.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // A 100×100 ARGB_8888 bitmap has 400 row bytes, so it counts as 40,000.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public Bitmap getBitmapFromCache(String url) {
        return url == null ? null : cache.get(url);
    }

    /** A null bitmap drops the entry. */
    public void addBitmapToCache(String url, Bitmap bitmap) {
        if (url == null) {
            return;
        }
        if (bitmap == null) {
            cache.remove(url);
        } else {
            cache.put(url, bitmap);
        }
    }
}
