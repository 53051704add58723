/*
 * Robolectric tests for two screens that drive the shared music service: the help-sleep screen,
 * which picks stories from category 613 and offers a sleep timer, and the music test screen, which
 * starts, binds and controls the service by hand. Each test reads the player through helper() and
 * state() and polls with waitUntil, because playback changes arrive asynchronously. A baseline
 * from held() is taken before a screen opens, so that after it is destroyed the test can check the
 * screen let go of what it took.
 */
package com.tallaria.talens.play;

import static android.support.v4.media.session.PlaybackStateCompat.STATE_NONE;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.music.MediaPlayerHelper;
import com.tallaria.talens.reciver.PausedReciver;
import com.tallaria.talens.services.MusicService;
import com.tallaria.talens.ui.activity.HelpSleepActivity;
import com.tallaria.talens.ui.activity.MusicTestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Help-sleep (and its sleep timer), the music test screen. */
public class HelpSleepAndMusicTestTest extends PlayTestBase {

    /**
     * Returns the view's current text as a plain String, so it can be compared with equals or
     * matches.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id that the ImageView's drawable was built from, read through its
     * Robolectric shadow, so icons are compared by resource id.
     */
    static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The timer threads running (an earlier test's may end meanwhile) and the pause receivers registered. */
    static long held() {
        // Timer threads are found by name, since java.util.Timer names its threads "Timer-" plus a
        // number; the PausedReciver count comes from the application's registered receivers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count()
                + shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof PausedReciver).count();
    }

    @Test
    public void helpSleepPlaysRandomBedtimeStoriesWithATimer() {
        List<Integer> bedtime = new ArrayList<>();
        // Collects the ids of the category's first page so the story the screen chooses on its own
        // can be shown to come from that page.
        for (TalensInfo info : stories(613)) {
            bedtime.add(info.getId());
        }
        // Baseline taken before the screen exists; the check after destroy compares against it.
        long held = held();
        ActivityController<HelpSleepActivity> screen = Robolectric.buildActivity(HelpSleepActivity.class).create();
        HelpSleepActivity a = screen.get();
        a.findViewById(R.id.imageView).performClick(); // before the service connects: nothing to do
        // Playback begins without a tap once the screen is visible and the service has connected.
        screen.start().postCreate(null).resume().visible();
        waitUntil(() -> state() == STATE_PLAYING);
        // Both values are 2, the mode that the player's mode button reports as random play in
        // PlayerTest.
        assertEquals(2, helper().getCurentPlayMode());
        assertEquals(2, helper().getCurentMode());
        TalensInfo first = helper().getCurentTalensInfo();
        assertTrue(bedtime.contains(first.getId()));
        // The listen count is shown as the play number followed by the suffix 人听过, for example 12
        // gives "12人听过".
        waitUntil(() -> text(a, R.id.tv_listen_title).equals(first.getTitle())
                && text(a, R.id.tv_listen_num).equals(first.getPlaynum() + "人听过"));

        a.findViewById(R.id.tv_change).performClick();
        // Waits on a changed id as well as the state, because the state is already PLAYING before
        // the change.
        waitUntil(() -> state() == STATE_PLAYING && helper().getCurentTalensInfo().getId() != first.getId());
        a.findViewById(R.id.imageView).performClick();
        // The same button toggles: the first click on a connected screen pauses and swaps the icon
        // to R.mipmap.czssaas.
        waitUntil(() -> state() == STATE_PAUSED && icon(a, R.id.imageView) == R.mipmap.czssaas);

        // Row 3 of the timer dialog is the 30-minute choice, as the toast confirms; the paused
        // time then holds the remaining milliseconds, just under 30 × 60000.
        chooseTimer(a.findViewById(R.id.tv_shutdown_time), 3);
        toastIs("故事将在30分钟后停止播放！");
        assertTrue(MediaPlayerHelper.getPausedTime() > 29 * 60_000);
        // The label counts down as hh:mm:ss followed by 后停止; the pattern accepts any minute from
        // 20 to 39, so a few ticks of delay still match.
        waitUntil(() -> text(a, R.id.tv_shutdown_time).matches("00:[23]\\d:\\d\\d后停止"));

        // closed while the service plays on: the screen's receiver, timer and seek bar are let go
        SeekBar bar = a.findViewById(R.id.acsb);
        screen.pause().stop().destroy();
        waitUntil(() -> held() <= held);
        // Restarts playback, which was paused above, so the seek bar would move if anything still
        // updated it.
        helper().start();
        int progress = bar.getProgress();
        // Three seconds of the main looper's clock; an unchanged progress shows the destroyed
        // screen no longer updates its seek bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(STATE_PLAYING, state());
        assertEquals(progress, bar.getProgress());
    }

    @Test
    public void musicTestStartsBindsAndControlsTheService() {
        // The queue is set before the screen opens, so its first story is what iv_state plays.
        List<TalensInfo> list = stories(613);
        helper().setPlayeData(list);
        ActivityController<MusicTestActivity> screen = Robolectric.buildActivity(MusicTestActivity.class).setup();
        MusicTestActivity a = screen.get();
        // The service start is only peeked, not consumed, so later started-service checks are
        // unaffected.
        a.findViewById(R.id.bt_start).performClick();
        assertEquals(MusicService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getComponent().getClassName());
        // step() lets the bind connection be delivered before the controls are used.
        a.findViewById(R.id.bt_bind).performClick();
        step();
        a.findViewById(R.id.iv_state).performClick();
        waitUntil(() -> state() == STATE_PLAYING && text(a, R.id.tv_title).equals(list.get(0).getTitle()));
        // While playing, the state button shows R.drawable.img_pause; after a pause it shows
        // R.drawable.img_play.
        assertEquals(R.drawable.img_pause, icon(a, R.id.iv_state));
        a.findViewById(R.id.iv_next).performClick();
        waitUntil(() -> text(a, R.id.tv_title).equals(list.get(1).getTitle()));
        a.findViewById(R.id.iv_last).performClick();
        waitUntil(() -> text(a, R.id.tv_title).equals(list.get(0).getTitle()));
        a.findViewById(R.id.iv_state).performClick();
        waitUntil(() -> state() == STATE_PAUSED && icon(a, R.id.iv_state) == R.drawable.img_play);

        // closed: the service plays on and no longer reports to the screen
        screen.pause().stop().destroy();
        // Playback and its reports continue after the screen is gone; the test only needs this to
        // reach PLAYING without an exception.
        helper().next();
        waitUntil(() -> state() == STATE_PLAYING);
    }

    @Test
    public void musicTestIgnoresControlsUntilBoundAndClosesUnbound() {
        helper().setPlayeData(stories(613));
        ActivityController<MusicTestActivity> screen = Robolectric.buildActivity(MusicTestActivity.class).setup();
        MusicTestActivity a = screen.get();
        // Clicked before any bind: none of these starts playback, as the STATE_NONE check below
        // shows.
        for (int id : new int[]{R.id.iv_state, R.id.iv_next, R.id.iv_last}) {
            a.findViewById(id).performClick();
        }
        SeekBar bar = a.findViewById(R.id.progressBar);
        bar.setProgress(50);
        // setProgress alone does not seek; the listener call is what asks the player to move.
        a.onStopTrackingTouch(bar);
        step();
        assertEquals(STATE_NONE, state());
        // as a device: unbinding a connection that was never bound is refused
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
        screen.pause().stop().destroy();
    }
}
