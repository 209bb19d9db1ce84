/*
 * Opens MainActivity on the tab named by the tab system property, 0 when it is not set, and lets
 * it settle before drawing. It is a JUnit test only to get Robolectric's setup, and it asserts
 * nothing. NATIVE graphics mode makes the Canvas calls produce real pixels for the PNG.
 */
package com.torverix.health.healthandcare;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torverix.health.healthandcare.Activitys.MainActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, not a test: runs MainActivity under Robolectric against the clinic server's
 * stand-in, prints the texts on its screen and draws it into target/start.png.
 * mvn -q test -Dtest=StartApp [-Dtab=0..3]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = startTab(Integer.getInteger("tab", 0));
        // Thirty rounds, each advancing the looper 100 ms and pausing 20 ms in real time. That
        // gives posted work about 3 s of simulated time and lets background threads hand their
        // results to the main looper.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // Glide's cross-fade
        // Drawing again into the same bitmap after the idle replaces the first frame with the
        // settled one.
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(screen);
        System.out.println("screen drawn into target/start.png");
    }

    private static void printTexts(View view) {
        // A WebView is printed whatever its visibility. Any other view with no visible area is
        // skipped along with its whole subtree.
        if (view instanceof WebView) {
            // Robolectric lays out and draws no web page: print what it was given
            System.out.println(shadowOf((WebView) view).getLastLoadData().data);
        } else if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text view prints its hint in brackets, so empty input fields still appear
            // in the output.
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        // The ViewGroup check sits in the loop condition, so a leaf view ends the recursion
        // without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
