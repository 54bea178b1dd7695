/*
 * Runs the app's start under Robolectric with native graphics on a 411 by 891 dp screen, with the
 * exam server wired in through AppRun.startServer. Once every tile shows its image, it draws the
 * window's decor view into a bitmap and writes that bitmap to disk as a PNG.
 */
package com.bralavel.jeebooksque;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import examserver.ExamServer;

/**
 * The app's start, with Robolectric as its host: starts the exam server stand-in and points the
 * app at it, launches MainActivity on a phone-sized screen, and once the tiles have loaded saves
 * the screen to target/home.png and prints its path and the screen's title. Run it with
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Start {

    @Test
    public void start() throws Exception {
        ExamServer server = AppRun.startServer();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idleUntil(() -> AppRun.tilesLoaded(home));
        View screen = home.getWindow().getDecorView();
        // createBitmap needs a width and height above zero, which holds once setup has laid out
        // the window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
        System.out.println("Title: " + home.getTitle());
        server.stop();
    }
}
