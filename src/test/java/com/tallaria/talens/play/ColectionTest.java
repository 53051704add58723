/*
 * Tests collecting stories from the player and from the collections tab, using PlayTestBase's
 * helpers to load stories, start the player and read list rows. The server's collection list for
 * TEL is read and cleared directly, so assertions can compare the UI, AppDataModel and the
 * backend. pullUp copies a finger pulling the list past its end, which is how load-more paging is
 * driven here. Separate tests check that destroying the collections screen releases one bound
 * service connection, and that collecting refuses missing and stale logins.
 */
package com.tallaria.talens.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.http.Got;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.ui.activity.CodeLoginActivity;
import com.tallaria.talens.ui.activity.ColectionAndDownloadActivity;
import com.tallaria.talens.ui.activity.TalensPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

/** Collect and uncollect in the player, the collections tab with paging, tap and delete. */
public class ColectionTest extends PlayTestBase {

    /**
     * The account used throughout; collected() reads this account's list on the backend.
     */
    static final String TEL = "13800000002";

    /**
     * Reads the resource the collect icon was created from, which is how the collected and
     * uncollected states are told apart.
     */
    static int collectIcon(Activity p) {
        return shadowOf(((ImageView) p.findViewById(R.id.iv_play_colect)).getDrawable()).getCreatedFromResId();
    }

    static List<Integer> collected() {
        return BackendServer.get().userByTel(TEL).colections;
    }

    /** Pulls the list up at its end, as a finger would, to load more. */
    static void pullUp(Activity a) {
        // Scrolling the inner list far past its end leaves it at its last row. The idle before and
        // after lets layout and scrolling settle before the touch events arrive.
        ViewGroup ptr = a.findViewById(R.id.ptrl);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ptr.getChildAt(0).scrollBy(0, 1_000_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f;
        // The gesture is a down, two moves and an up at the centre, each 10 ms after the last. The
        // offsets are relative to the start, so the finger ends 330 pixels higher.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] dy = {0, -30, -330, -330};
        for (int i = 0; i < 4; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], x, y + dy[i], 0));
        }
    }

    @Test
    public void collectInThePlayerThenListPagePlayAndRemove() {
        // Clears the account's server-side list, so collections left by earlier tests cannot
        // affect the counts.
        collected().clear();
        Got.login(TEL);
        List<TalensInfo> list = stories(0);
        TalensPlayActivity p = play(list, 0);
        // vcghfgh is the uncollected icon and asda the collected one, as the waits below show.
        assertEquals(R.mipmap.vcghfgh, collectIcon(p));
        p.findViewById(R.id.iv_play_colect).performClick();
        waitUntil(() -> collectIcon(p) == R.mipmap.asda);
        assertTrue(collected().contains(list.get(0).getId()) && AppDataModel.getInstance().isColectionTalen(list.get(0).getId()));
        step(); // the bound click listener takes one tap per frame
        p.findViewById(R.id.iv_play_colect).performClick();
        waitUntil(() -> collectIcon(p) == R.mipmap.vcghfgh);
        assertTrue(collected().isEmpty());

        // Collects the first 22 stories directly through the API: one full page of 20 and two
        // more.
        for (int i = 0; i < 22; i++) {
            Got<ResultBean> got = new Got<ResultBean>() {};
            TalenHttpUtils.PostSetColection(list.get(i).getId(), got);
            got.await();
        }
        ColectionAndDownloadActivity c = Robolectric.buildActivity(ColectionAndDownloadActivity.class).setup().get();
        waitUntil(() -> items(c).size() == 20);
        // a load-more that fails (no network) is asked for again by the next one
        offline(true);
        pullUp(c);
        waitUntil(() -> c.findViewById(R.id.pb).getVisibility() == View.GONE);
        offline(false);
        pullUp(c);
        waitUntil(() -> items(c).size() == 22);
        pullUp(c);
        // With all 22 shown, one more pull brings no data, only the toast.
        toastIs("没有更多数据了哦");

        // Row 0 is list.get(21), the story collected last, so the tab lists the newest collections
        // first.
        row(c.getWindow().getDecorView(), 0).performClick();
        assertEquals(list.get(21).getTitle(), startNext(TalensPlayActivity.class).<TextView>findViewById(R.id.tv_title).getText().toString());
        // Deleting that row removes it from the screen and from the server list.
        row(c.getWindow().getDecorView(), 0).findViewById(R.id.iv_taleninfo_delete).performClick();
        waitUntil(() -> items(c).size() == 21);
        assertFalse(collected().contains(list.get(21).getId()));
    }

    /** Closing the collections screen lets go of the player service it bound. */
    @Test
    public void closingTheListUnbindsThePlayer() {
        ActivityController<ColectionAndDownloadActivity> c = Robolectric.buildActivity(ColectionAndDownloadActivity.class).setup();
        // Counting before and after destroy shows exactly one connection released, whatever else
        // is still bound.
        int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
        c.destroy();
        assertEquals(bound - 1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void collectingNeedsAValidLogin() {
        // With no login, the first tap shows the login toast and starts CodeLoginActivity;
        // startNext consumes that start.
        TalensPlayActivity p = play(stories(613), 0);
        p.findViewById(R.id.iv_play_colect).performClick();
        toastIs("请先登录哦！");
        startNext(CodeLoginActivity.class);
        // A user id with a key the server never issued: the app is expected to clear its login and
        // send the user to CodeLoginActivity again.
        Utils.setLoginInfo("1", "stale-key", "");
        p.findViewById(R.id.iv_play_colect).performClick();
        toastIs("登录已失效，请重新登录");
        assertFalse(AppDataModel.isLogin());
        assertEquals(CodeLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
