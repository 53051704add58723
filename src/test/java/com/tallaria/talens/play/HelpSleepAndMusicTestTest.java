package com.tallaria.talens.play;

import static android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.music.MediaPlayerHelper;
import com.tallaria.talens.services.MusicService;
import com.tallaria.talens.ui.activity.HelpSleepActivity;
import com.tallaria.talens.ui.activity.MusicTestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** J11 help-sleep (and its sleep timer, J10), J13 the music test screen. */
public class HelpSleepAndMusicTestTest extends PlayTestBase {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void helpSleepPlaysRandomBedtimeStoriesWithATimer() {
        List<Integer> bedtime = new ArrayList<>();
        for (TalensInfo info : stories(613)) {
            bedtime.add(info.getId());
        }
        HelpSleepActivity a = Robolectric.buildActivity(HelpSleepActivity.class).setup().get();
        waitUntil(() -> state() == STATE_PLAYING);
        assertEquals(2, helper().getCurentPlayMode());
        assertEquals(2, helper().getCurentMode());
        TalensInfo first = helper().getCurentTalensInfo();
        assertTrue(bedtime.contains(first.getId()));
        waitUntil(() -> text(a, R.id.tv_listen_title).equals(first.getTitle())
                && text(a, R.id.tv_listen_num).equals(first.getPlaynum() + "人听过"));

        a.findViewById(R.id.tv_change).performClick();
        waitUntil(() -> state() == STATE_PLAYING && helper().getCurentTalensInfo().getId() != first.getId());
        a.findViewById(R.id.imageView).performClick();
        waitUntil(() -> state() == STATE_PAUSED && icon(a, R.id.imageView) == R.mipmap.czssaas);

        chooseTimer(a.findViewById(R.id.tv_shutdown_time), 3);
        toastIs("故事将在30分钟后停止播放！");
        assertTrue(MediaPlayerHelper.getPausedTime() > 29 * 60_000);
        waitUntil(() -> text(a, R.id.tv_shutdown_time).matches("00:[23]\\d:\\d\\d后停止"));
    }

    @Test
    public void musicTestStartsBindsAndControlsTheService() {
        List<TalensInfo> list = stories(613);
        helper().setPlayeData(list);
        MusicTestActivity a = Robolectric.buildActivity(MusicTestActivity.class).setup().get();
        a.findViewById(R.id.bt_start).performClick();
        assertEquals(MusicService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getComponent().getClassName());
        a.findViewById(R.id.bt_bind).performClick();
        step();
        a.findViewById(R.id.iv_state).performClick();
        waitUntil(() -> state() == STATE_PLAYING && text(a, R.id.tv_title).equals(list.get(0).getTitle()));
        assertEquals(R.drawable.img_pause, icon(a, R.id.iv_state));
        a.findViewById(R.id.iv_next).performClick();
        waitUntil(() -> text(a, R.id.tv_title).equals(list.get(1).getTitle()));
        a.findViewById(R.id.iv_last).performClick();
        waitUntil(() -> text(a, R.id.tv_title).equals(list.get(0).getTitle()));
        a.findViewById(R.id.iv_state).performClick();
        waitUntil(() -> state() == STATE_PAUSED && icon(a, R.id.iv_state) == R.drawable.img_play);
    }
}
