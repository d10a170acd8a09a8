/*
 * Drives the app from its launcher activity through the splash to MainActivity with the inherited
 * start and next helpers. After each step it renders that screen offscreen and lists its visible
 * text. show writes one PNG and one console line per screen, and collect builds that line by
 * walking the view tree depth first in child order.
 */
package com.velrolin.zhengqi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrolin.zhengqi.activity.MainActivity;
import com.velrolin.zhengqi.activity.SplashActivity;
import com.velrolin.zhengqi.activity.SplashActivityadd;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: mvn -B test -Dtest=Start. Runs the stand-in server, launches the app from its launcher
 * through the splash into MainActivity, saves a screenshot of each screen under target/screens and prints its texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void run() throws Exception {
        SplashActivityadd first = start(SplashActivityadd.class, new Intent(Intent.ACTION_MAIN));
        show(first, "1-launcher");
        SplashActivity splash = next(first, SplashActivity.class);
        show(splash, "2-splash");
        MainActivity main = next(splash, MainActivity.class);
        TextView figure = (TextView) main.findViewById(R.id.ljzctext);
        // The main screen is captured only once the ljzctext view holds text other than empty or
        // "--", so the image shows a loaded figure. figure is looked up once, so if it is null the
        // condition stays false.
        waitFor(() -> figure != null && figure.getText().length() > 0 && !"--".contentEquals(figure.getText()));
        show(main, "3-main");
    }

    private void show(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        // Measuring with EXACTLY and laying out at 0,0 fixes the decor view at 480 by 800, the
        // bitmap's own size, so every image has the same frame whatever size the window had.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + a.getClass().getSimpleName() + " (target/screens/" + name + ".png):" + texts);
    }

    private void collect(View v, StringBuilder out) {
        // A view that is INVISIBLE or GONE is skipped together with all of its children, so hidden
        // text never reaches the printed line.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
