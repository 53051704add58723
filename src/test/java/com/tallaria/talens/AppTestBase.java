package com.tallaria.talens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.OkHttpClient;

import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.tallaria.talens.feedback.AliOssBatchPicUtils;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.models.TalensDataModel;
import com.tallaria.talens.music.MediaPlayerHelper;
import com.tallaria.talens.services.MusicService;

/**
 * Base of the app's tests: Robolectric is the device, the backend stand-in runs on this machine.
 * Gives what a device would do by itself: starting the activity an intent names, its media
 * sessions (MediaSessionDevice), and waiting while the main looper runs the replies of real HTTP requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionDevice.Session.class, MediaSessionDevice.Controller.class, MediaSessionDevice.Transport.class})
public abstract class AppTestBase {

    /**
     * Starts the backend stand-in on a free port, once per Robolectric sandbox (each has its own
     * copy of the app's and the stand-ins' classes), so that runs don't collide.
     */
    @BeforeClass
    public static void startBackend() {
        if (BackendServer.get() != null) return;
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("talens.backend", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        BackendServer.start();
    }

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /**
     * As a device: media files report a duration, and binding MusicService connects to the one
     * running instance of it.
     */
    @Before
    public void setUpDevice() throws ReflectiveOperationException {
        // ButterKnife's tap guard is static: it stays shut if the last test ended right after a tap.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // a new process: no singleton of an earlier test (its EventBus keeps subscribers and sticky events)
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        for (Class<?> singleton : new Class<?>[]{AppDataModel.class, TalensDataModel.class, MediaPlayerHelper.class,
                AliOssBatchPicUtils.class, DataSaveUtils.class, HttpUtils.class}) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        services.clear();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2_000, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MusicService.class);
        ServiceController<MusicService> music = Robolectric.buildService(MusicService.class, intent).create();
        services.put(MusicService.class.getName(), music);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, MusicService.class), music.get().onBind(intent));
    }

    /** Takes the device off the network (true: every request then fails as with no connection) or back on. */
    public static void offline(boolean off) {
        ReflectionHelpers.setStaticField(HttpUtils.class, "instance", null);
        if (off) ReflectionHelpers.setField(HttpUtils.getInstance(), "client", new OkHttpClient.Builder()
                .addInterceptor(chain -> { throw new IOException("offline"); }).build());
    }

    /** Runs the main looper, and starts the services the app asked for, as the device would. */
    public static void step() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                services.put(intent.getComponent().getClassName(), service);
            }
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /** The running instance of a service. */
    public static <T extends Service> T service(Class<T> cls) {
        return cls.cast(services.get(cls.getName()).get());
    }

    /** Runs the device until the condition holds (at most 10 s of real time). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            step();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the device for the given real time, for work that has no visible end. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the activity that the app last asked for, as the device would, and checks its class. */
    public static <T extends Activity> T startNext(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The dialog shown last, or null. */
    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Every text shown in a view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
