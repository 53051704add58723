/*
 * Tests the story player screen, opened through play() with a queue from category 613, and the
 * MediaPlayerHelper ordering rules it relies on. Stories last 20 minutes through the shadow media
 * info provider set in PlayTestBase, except where a test installs its own. Controls are exercised
 * by clicking views and then waiting for both the playback state and the screen's title or icon,
 * since the service and the screen update asynchronously. The sleep timer is driven by advancing
 * the main looper's clock in minutes.
 */
package com.tallaria.talens.play;

import static android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.music.MediaPlayerHelper;
import com.tallaria.talens.ui.activity.TalensPlayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

/** Play, the player's sleep timer, share; the play order rules under them. */
public class PlayerTest extends PlayTestBase {

    /**
     * The title shown by the player screen, as a String.
     */
    static String title(TalensPlayActivity p) {
        return ((TextView) p.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * The resource id the given ImageView's drawable was created from.
     */
    static int icon(TalensPlayActivity p, int id) {
        return shadowOf(((ImageView) p.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playPauseNextPreviousSeekAndTheModeCycle() {
        List<TalensInfo> list = stories(613);
        TalensPlayActivity p = play(list, 0);
        assertEquals(list.get(0).getTitle(), title(p));
        // R.mipmap.icon_pasue is the icon while playing; after a pause it becomes
        // R.mipmap.gvbhkgk.
        assertEquals(R.mipmap.icon_pasue, icon(p, R.id.iv_paly_talen));
        p.findViewById(R.id.iv_paly_talen).performClick();
        waitUntil(() -> state() == STATE_PAUSED && icon(p, R.id.iv_paly_talen) == R.mipmap.gvbhkgk);
        p.findViewById(R.id.iv_paly_talen).performClick();
        waitUntil(() -> state() == STATE_PLAYING);

        p.findViewById(R.id.iv_next_talen).performClick();
        waitUntil(() -> state() == STATE_PLAYING && title(p).equals(list.get(1).getTitle()));
        p.findViewById(R.id.iv_last_talen).performClick();
        waitUntil(() -> state() == STATE_PLAYING && title(p).equals(list.get(0).getTitle()));

        SeekBar bar = p.findViewById(R.id.acsb);
        // The seek bar counts seconds: a 20-minute story gives 20 × 60 = 1200.
        assertEquals(20 * 60, bar.getMax());
        bar.setProgress(90);
        // Called directly because setProgress does not fire the touch listener; 90 seconds is then
        // shown as "01:30".
        p.onStopTrackingTouch(bar);
        step();
        assertEquals(90, helper().getSeekBar());
        assertEquals("01:30", ((TextView) p.findViewById(R.id.tv_start_time)).getText().toString());

        String[] toasts = {"随机播放", "单曲循环", "顺序播放"};
        int[] icons = {R.mipmap.ukgukg, R.mipmap.jfy, R.mipmap.rtgr};
        // The mode starts at 1 and each click moves it on, wrapping after 3: i = 0 gives 2, i = 1
        // gives 3, and i = 2 gives 4, which is over 3, so 1.
        for (int i = 0; i < 3; i++) {
            p.findViewById(R.id.iv_play_mode).performClick();
            toastIs(toasts[i]);
            assertEquals(i + 2 > 3 ? 1 : i + 2, helper().getCurentMode());
            assertEquals(icons[i], icon(p, R.id.iv_play_mode));
        }
    }

    @Test
    public void nextAndPreviousFollowTheMode() {
        // Three stories, so the wrap-around happens after two steps.
        List<TalensInfo> list = stories(613).subList(0, 3);
        MediaPlayerHelper helper = helper();
        helper.setPlayeData(list);
        helper.setCurentMode(1);
        // In mode 1, next goes from index 0 to 1, to 2, then wraps to 0.
        for (int i : new int[]{1, 2, 0}) {
            helper.next();
            assertEquals(list.get(i).getId(), helper.getCurentTalensInfo().getId());
        }
        // From index 0, last wraps to the end, index 2.
        helper.last();
        assertEquals(list.get(2).getId(), helper.getCurentTalensInfo().getId());
        // In mode 3, a next followed by a last still leaves index 2 as the current story.
        helper.setCurentMode(3);
        helper.next();
        helper.last();
        assertEquals(list.get(2).getId(), helper.getCurentTalensInfo().getId());
        helper.setCurentMode(2);
        // In mode 2, each of ten nexts must give a story other than the one just playing.
        for (int i = 0; i < 10; i++) {
            int before = helper.getCurentTalensInfo().getId();
            helper.next();
            assertNotEquals(before, helper.getCurentTalensInfo().getId());
        }
    }

    @Test
    public void aLongStorySeeksNearItsEnd() {
        // A 40-minute story gives a seek bar maximum of 2400, so 2000 seconds lies within range
        // and must be kept as is.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(40 * 60_000, 0));
        TalensPlayActivity p = play(stories(613), 0);
        SeekBar bar = p.findViewById(R.id.acsb);
        bar.setProgress(2000);
        p.onStopTrackingTouch(bar);
        step();
        assertEquals(2000, helper().getSeekBar());
    }

    /** Seeks to the last second of the story and lets it end. */
    static void playToTheEnd(TalensPlayActivity p) {
        SeekBar bar = p.findViewById(R.id.acsb);
        // Max − 1 leaves one second of the story; two seconds of clock let it finish.
        bar.setProgress(bar.getMax() - 1);
        p.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aStoryThatEndsGoesOnByTheMode() {
        List<TalensInfo> list = stories(613);
        TalensPlayActivity p = play(list, 0);
        playToTheEnd(p);
        // In the starting mode 1, the end of story 0 moves on to story 1.
        waitUntil(() -> state() == STATE_PLAYING && title(p).equals(list.get(1).getTitle()));
        // Two clicks move the mode from 1 through 2 to 3, so the next ending replays story 1
        // instead of moving on.
        p.findViewById(R.id.iv_play_mode).performClick();
        p.findViewById(R.id.iv_play_mode).performClick();
        playToTheEnd(p);
        waitUntil(() -> state() == STATE_PLAYING);
        assertEquals(list.get(1).getId(), helper().getCurentTalensInfo().getId());
    }

    @Test
    public void theSleepTimerStopsPlayingOrIsSwitchedOff() {
        TalensPlayActivity p = play(stories(613), 0);
        View opener = p.findViewById(R.id.iv_play_endtime);
        TextView label = p.findViewById(R.id.timer);
        // Row 1 of the dialog is the 10-minute choice, as the toast confirms.
        chooseTimer(opener, 1);
        toastIs("故事将在10分钟后停止播放！");
        assertEquals(View.VISIBLE, label.getVisibility());
        // At 9 minutes it is still playing; the last minute brings the pause, and the paused time
        // then counts down to zero or below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals(STATE_PLAYING, state());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitUntil(() -> state() == STATE_PAUSED);
        assertTrue(MediaPlayerHelper.getPausedTime() <= 0);

        p.findViewById(R.id.iv_paly_talen).performClick();
        // A second timer is chosen and then row 0 switches it off, so the paused time is reset to
        // 0.
        chooseTimer(opener, 2);
        chooseTimer(opener, 0);
        toastIs("定时停止已经关闭");
        assertEquals(0, MediaPlayerHelper.getPausedTime());
        // With the timer off, 21 minutes pass without a pause; the 20-minute story ends and
        // playback goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
        waitUntil(() -> state() == STATE_PLAYING);
        // a timer chosen after the last countdown ended counts down again
        waitUntil(() -> label.getVisibility() == View.GONE);
        chooseTimer(opener, 1);
        // A fresh 10-minute countdown shows 00:09:59 after its first tick, instead of carrying on
        // from the one that ended.
        waitUntil(() -> label.getText().toString().equals("00:09:59"));
    }

    @Test
    public void shareSendsTheAppsShareText() {
        TalensPlayActivity p = play(stories(613), 0);
        p.findViewById(R.id.iv_play_share).performClick();
        // The share button starts a chooser that wraps an ACTION_SEND intent carrying the share
        // text.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("h5/share.html"));
    }
}
