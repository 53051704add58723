package com.tallaria.talens.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.tallaria.talens.AppTestBase;
import com.tallaria.talens.R;
import com.tallaria.talens.http.Got;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.services.MusicService;
import com.tallaria.talens.ui.activity.MainActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The browse screens' tests: the app config loaded as the start does. */
public abstract class BrowseTestBase extends AppTestBase {

    protected MusicService music;

    @Before
    public void loadConfig() {
        Got<UpdateBean> config = new Got<UpdateBean>() {};
        HttpUtils.getInstance().postUpdate(config);
        AppDataModel.getInstance().saveUpdate(config.await());
        music = service(MusicService.class);
    }

    /** The items of the screen's list (its R.id.rv); none before the list has its adapter. */
    @SuppressWarnings("unchecked")
    static <T> List<T> items(View root) {
        RecyclerView rv = root.findViewById(R.id.rv);
        return rv.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<T, ?>) rv.getAdapter()).getData();
    }

    static <T> List<T> items(Activity activity) {
        return items(activity.getWindow().getDecorView());
    }

    /** The list (R.id.rv, or the given one) laid out now, as the next frame would, to reach its rows. */
    static RecyclerView rows(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    static RecyclerView rows(Activity activity) {
        return rows(activity.getWindow().getDecorView(), R.id.rv);
    }

    /** The tab of the main screen that is a cls. */
    static <T extends Fragment> T tab(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError(cls.getSimpleName() + " is not a tab of the main screen");
    }

    /** The activity the app asked for last, checked to be a cls. */
    static Intent started(Class<?> cls) {
        step();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until the screen's list holds at least n items. */
    static void waitForItems(View root, int n) {
        waitUntil(() -> items(root).size() >= n);
    }

    /** Lets the device draw a frame (layout included). */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Scrolls the content of a PullToRefreshLayout to its top and pulls it down (refresh), or to its end and up (load more). */
    static void pull(View ptr, boolean down) {
        frame();
        ((ViewGroup) ptr).getChildAt(0).scrollBy(0, down ? -1_000_000 : 1_000_000);
        frame();
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f, dir = down ? 1 : -1;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dir * 30, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dir * 330, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dir * 330, 0));
    }
}
