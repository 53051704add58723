/*
 * Tests downloading stories through TalensDataModel and the player, playing the saved file, then
 * listing and deleting it in the downloads tab. The tests wait with run or waitUntil until the
 * download finishes. The model then reports the story as downloaded, and getTalenUrl changes from
 * the story's audio URL to the local file path. Heard records the last callback from both listener
 * interfaces, so a test can wait for the exact outcome of a download or delete. The second test
 * also checks that repeated download calls keep a single row in the model and in the LitePal
 * table.
 */
package com.tallaria.talens.play;

import static android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.tallaria.talens.Beans.DownLoadTalens;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.models.DownLoadListener;
import com.tallaria.talens.models.DownTalenDeleteListener;
import com.tallaria.talens.models.TalensDataModel;
import com.tallaria.talens.ui.activity.ColectionAndDownloadActivity;
import com.tallaria.talens.ui.activity.TalensPlayActivity;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

/** Download and play from the file, the downloads list; the download rows' rules. */
public class DownloadTest extends PlayTestBase {

    @Test
    public void downloadPlayFromTheFileListAndDelete() {
        List<TalensInfo> list = stories(613);
        TalensInfo story = list.get(0);
        TalensPlayActivity p = play(list, 0);
        p.findViewById(R.id.iv_play_download).performClick();
        toastIs("开始下载");
        TalensDataModel model = TalensDataModel.getInstance(p);
        // Waits until both the completion toast has appeared and the model marks the story as
        // downloaded.
        run(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()) && model.isDownLoadTalen(story.getId()));
        // Once the story is downloaded, getTalenUrl gives a local path, and that file must exist.
        String path = model.getTalenUrl(story);
        assertTrue(new File(path).exists());
        p.findViewById(R.id.iv_play_download).performClick();
        toastIs("该故事已经下载好了哦");
        // Going next and then back reloads the first story, whose data source must then be the
        // downloaded file rather than the remote URL.
        p.findViewById(R.id.iv_next_talen).performClick();
        waitUntil(() -> state() == STATE_PLAYING && helper().getCurentTalensInfo().getId() == list.get(1).getId());
        p.findViewById(R.id.iv_last_talen).performClick();
        waitUntil(() -> state() == STATE_PLAYING && helper().getCurentTalensInfo().getId() == story.getId());
        assertEquals(DataSource.toDataSource(path), shadowOf(helper().getMediaPlayer()).getDataSource());

        ColectionAndDownloadActivity c = Robolectric.buildActivity(ColectionAndDownloadActivity.class).setup().get();
        // Switches to the downloads tab, which lists the one finished download.
        c.findViewById(R.id.rb_download).performClick();
        waitUntil(() -> items(c).size() == 1);
        List<String> texts = texts(row(c.getWindow().getDecorView(), 0));
        assertTrue(texts.contains(story.getTitle()) && texts.contains("已完成"));
        row(c.getWindow().getDecorView(), 0).performClick();
        TalensPlayActivity again = startNext(TalensPlayActivity.class);
        // The row starts the player with the story serialized as JSON in the "data" extra.
        assertEquals(story.getTitle(), GsonUtils.getFromClass(again.getIntent().getStringExtra("data"), TalensInfo.class).getTitle());
        row(c.getWindow().getDecorView(), 0).findViewById(R.id.iv_taleninfo_delete).performClick();
        toastIs("删除成功！");
        assertEquals(0, items(c).size());
        assertFalse(new File(path).exists());
        // After deletion the file is gone and getTalenUrl falls back to the story's audio URL.
        assertEquals(story.getAudio_url(), model.getTalenUrl(story));
    }

    /** What the data model reports back. */
    static class Heard implements DownLoadListener, DownTalenDeleteListener {
        /**
         * Holds only the latest callback; the tests wait on its value.
         */
        String last;

        public void DownLoadFinish() { last = "finish"; }

        public void DownLoadErro() { last = "error"; }

        public void hadDownLoadAleard() { last = "had"; }

        public void OnSuccess() { last = "deleted"; }

        public void OnFail() { last = "not deleted"; }
    }

    @Test
    public void aDownloadRowIsKeptOnceAndGivesItsFileOnlyWhenDone() {
        TalensInfo story = stories(613).get(2);
        TalensDataModel model = TalensDataModel.getInstance(RuntimeEnvironment.getApplication());
        Heard heard = new Heard();
        // Two calls in a row for the same story; the second must not add a second row.
        model.DownLoadTalen(story, heard);
        model.DownLoadTalen(story, heard);
        waitUntil(() -> model.getDownLoadTalens().size() == 1);
        // While the download runs, the row exists but the story is not yet marked downloaded, and
        // its URL is still the remote one.
        assertFalse(model.isDownLoadTalen(story.getId()));
        assertEquals(story.getAudio_url(), model.getTalenUrl(story));
        run(() -> "finish".equals(heard.last) && model.isDownLoadTalen(story.getId()));
        // A third call after completion reports hadDownLoadAleard instead of downloading again.
        model.DownLoadTalen(story, heard);
        run(() -> "had".equals(heard.last));
        assertEquals(1, model.getDownLoadTalens().size());
        // The TalensInfo table holds exactly one record for the story, looked up by talen_id.
        assertEquals(1, LitePal.where("talen_id = ?", String.valueOf(story.getId())).find(TalensInfo.class).size());
        DownLoadTalens row = model.getDownLoadTalens().get(0);
        assertEquals(story.getTitle(), row.getTalensInfo().getTitle());
        assertEquals(row.getSDPath(), model.getTalenUrl(story));
        assertTrue(new File(row.getSDPath()).exists());

        model.deleteDownLoadTalen(row, heard);
        waitUntil(() -> "deleted".equals(heard.last));
        assertTrue(model.getDownLoadTalens().isEmpty());
        assertFalse(new File(row.getSDPath()).exists());
        // Deleting the same row a second time reports OnFail.
        model.deleteDownLoadTalen(row, heard);
        waitUntil(() -> "not deleted".equals(heard.last));
    }
}
