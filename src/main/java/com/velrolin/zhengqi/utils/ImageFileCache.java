/*
 * Maps each key to a PNG file in a folder on external storage, reads it back with BitmapFactory,
 * writes it with Bitmap.compress, and deletes it when given a null bitmap. The folder is created
 * only on the first save. Each key becomes a file name by replacing every character other than a
 * letter, digit, dot, underscore or hyphen with an underscore.
 */
package com.velrolin.zhengqi.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmaps kept as PNG files under external storage, one file per key. */
public class ImageFileCache {
    private final File dir = new File(Environment.getExternalStorageDirectory(), "zhengqi/imagecache");

    private File fileFor(String url) {
        // Different keys can land on the same file: "a/b" and "a:b" both become "a_b.png".
        return new File(dir, url.replaceAll("[^A-Za-z0-9._-]", "_") + ".png");
    }

    public Bitmap getImage(String url) {
        if (url == null) {
            return null;
        }
        File file = fileFor(url);
        // Gives null both for a missing file and for a file that fails to decode.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /** A null bitmap deletes the file. */
    public void saveBitmap(Bitmap bitmap, String url) {
        if (url == null) {
            return;
        }
        File file = fileFor(url);
        if (bitmap == null) {
            file.delete();
            return;
        }
        // If the folder cannot be created, nothing is written and no error is reported.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure is only printed; the caller is not told.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
