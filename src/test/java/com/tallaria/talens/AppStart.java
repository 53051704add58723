package com.tallaria.talens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tallaria.talens.ui.activity.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): runs the app in its host. Starts LauncherActivity and leaves the
 * rest to the app; in the user's place it only taps "agree" in the first-run dialog. As the device
 * would, it starts each activity the app asks for. Prints every screen it reaches with its texts
 * and writes a PNG of the last one to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        print(screen);
        Dialog consent = latestDialog();
        if (consent != null && consent.isShowing()) {
            System.out.println("[dialog] " + texts(consent.getWindow().getDecorView()));
            consent.findViewById(R.id.agree).performClick();
            System.out.println("(tapped 同意)");
        }
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            idleFor(200);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(cls, next).setup().get();
                idleFor(1_000);
                print(screen);
                end = System.currentTimeMillis() + 5_000;
            }
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG of " + screen.getClass().getSimpleName() + ": target/start-screen.png");
    }

    private static void print(Activity screen) {
        System.out.println("[" + screen.getClass().getSimpleName() + "] " + texts(screen.getWindow().getDecorView()));
    }
}
