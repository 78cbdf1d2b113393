/*
 * Robolectric run with native graphics and a 360x640dp xhdpi screen. It points the app's client at
 * the server from the server.url property, or the app's own server_url string if that is unset. It
 * starts MainActivity and waits until the recommendation list has rows. It then draws the whole
 * window into a bitmap, writes it to target/app-screen.png and prints the path.
 */
package com.order.fastcadence;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.order.fastcadence.fragment.FragmentFactory;
import com.talvivel.changsha.volley.DingCanApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Starts the app (MainActivity) against the server at -Dserver.url (default: the app's
 * server_url setting), waits for the home list to fill and writes a picture of the screen.
 * Not part of the test run; the README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowApp {
    @Test
    public void show() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DingCanApi.initDingCaiApi(app, System.getProperty("server.url", app.getString(R.string.server_url)));
        // Clears FragmentFactory as ServerTestBase does before each test, so no fragment is left
        // over from an earlier run in the same process.
        FragmentFactory.getInstance().clear();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitUntil idles the main looper for up to 10 seconds and fails the run if the list never
        // fills.
        ServerTestBase.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) activity.findViewById(R.id.recommend_listview);
                // The list may not be in the view tree yet on early checks, hence the null test.
                return list != null && list.getCount() > 0;
            }
        });
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The canvas gets real pixels only because the class uses GraphicsMode NATIVE.
        screen.draw(new Canvas(bitmap));
        // The relative path is resolved against the process's working directory.
        File png = new File("target/app-screen.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen written to " + png);
    }
}
