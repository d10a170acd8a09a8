// Stand-in for the youth banner library's ImageLoader (not served by any registry):
// the type a banner asks to put one picture into an ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
