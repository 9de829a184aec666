/*
 * Runs the app's start as a device would and records the outcome instead of asserting: launches
 * the manifest's launcher activity, follows each activity start it requests until none is pending,
 * then prints the visible texts of the last screen and saves a PNG of it.
 */
package com.melrira.prophet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: the Application from the manifest first, then the manifest's launcher
 * activity and whatever it opens; prints the texts the screen shows and writes target/app-start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity shown = launch();
        System.out.println("Application: " + app.getClass().getName() + ", launcher: " + shown.getClass().getName());
        while (shadowOf(app).peekNextStartedActivity() != null) shown = startNext();
        // A condition that already holds runs exactly one 50 ms looper step.
        waitFor(() -> true);
        View decor = shown.getWindow().getDecorView();
        System.out.println("Screen " + shown.getClass().getSimpleName() + " shows:\n" + texts(decor));
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the target folder must already exist, or
        // opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/app-start.png");
    }
}
