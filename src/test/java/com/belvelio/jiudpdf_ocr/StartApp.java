/*
 * Starts the StandIn server and launches MainActivity on a 411 by 891 dp xxhdpi screen with native
 * graphics. It then prints every visible text of the window and draws the decor view into a PNG
 * file.
 */
package com.belvelio.jiudpdf_ocr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belvelio.jiudpdf_ocr.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: launches MainActivity under Robolectric with the stand-in servers,
 * prints the texts the screen shows and saves a PNG of the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIn.ensureStarted();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition holds at once, so this only runs the main looper for a single 20 ms step
        // before the screen is read.
        TestSupport.waitFor("the first frame", () -> true, 1000);
        View window = activity.getWindow().getDecorView();
        System.out.println("Screen texts:");
        for (String text : TestSupport.texts(window)) System.out.println("  " + text);

        // The bitmap takes the laid-out size of the decor view. At xxhdpi, which is 3 px per dp, a
        // full-width window is 1233 px wide.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The app.screenshots system property can change the target folder, and mkdirs creates it
        // if it is missing.
        File png = new File(System.getProperty("app.screenshots", "target/screenshots"), "main.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
