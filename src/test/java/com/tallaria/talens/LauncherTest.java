package com.tallaria.talens;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.tallaria.talens.ui.activity.LauncherActivity;
import com.tallaria.talens.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J1: the start, from the launcher through the consent dialog to the main screen. */
public class LauncherTest extends AppTestBase {

    @Test
    public void agreeingLeadsToMainActivity() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        latestDialog().findViewById(R.id.agree).performClick();
        // device register, app config, then the 2 s countdown
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        startNext(MainActivity.class);
    }

    @Test
    public void disagreeingOffersToCloseOrReadAgain() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Dialog consent = latestDialog();
        consent.findViewById(R.id.disagree).performClick();
        Dialog second = latestDialog();
        assertTrue(texts(second.getWindow().getDecorView()).contains("关闭应用"));
        assertTrue(texts(second.getWindow().getDecorView()).contains("查看协议"));
        second.findViewById(R.id.agree).performClick(); // 查看协议
        assertSame(consent, latestDialog());
        assertTrue(consent.isShowing());
    }
}
