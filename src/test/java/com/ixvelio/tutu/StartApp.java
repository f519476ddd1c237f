package com.ixvelio.tutu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixvelio.tutu.ui.activity.LoadingBaseActivtiy;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test suite): starts the launcher activity the way
 * Android does, through the manifest's Application, against the stand-in server on a free loopback
 * port, and saves the launch screen as target/launch-screen.png.
 */
@RunWith(TutuTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestSupport.setUp();
        LoadingBaseActivtiy activity = Robolectric.buildActivity(LoadingBaseActivtiy.class).setup().get();
        TestSupport.waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launch-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("launch screen saved to target/launch-screen.png");
    }
}
