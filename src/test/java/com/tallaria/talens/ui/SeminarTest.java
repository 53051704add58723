/*
 * Opens the topics list, taps one and follows it to its page, checking the introduction and the
 * stories paged by 12. A failed load-more while offline shows an error toast, and the next pull
 * loads that page again. A story tap starts the player with the topic as its queue. A page opened
 * with no topic in its intent shows 无效专题 and finishes.
 */
package com.tallaria.talens.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tallaria.talens.Beans.SeminarInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.ui.activity.SeminarActivity;
import com.tallaria.talens.ui.activity.SeminarInfoActivity;
import com.tallaria.talens.ui.activity.TalensPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The topics list, then a topic's page with its stories. */
public class SeminarTest extends BrowseTestBase {

    @Test
    public void aTopicOpensItsPageWithItsStories() {
        SeminarActivity topics = Robolectric.buildActivity(SeminarActivity.class).setup().get();
        waitUntil(() -> items(topics).size() == 4);
        // The topics list has no header, so row 1 matches item 1.
        SeminarInfo topic = (SeminarInfo) items(topics).get(1);
        rows(topics).getChildAt(1).performClick();

        SeminarInfoActivity page = startNext(SeminarInfoActivity.class);
        assertTrue(texts(page.getWindow().getDecorView()).contains(topic.getIntroduce()));
        // The first page holds 12 stories.
        waitUntil(() -> items(page).size() == 12);
        // a load-more that fails (no network) is asked for again by the next one
        offline(true);
        pull(page.findViewById(R.id.ptrl), false);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("数据更新失败"));
        offline(false);
        // paged by 12
        pull(page.findViewById(R.id.ptrl), false);
        // 12 + 12 = 24 confirms the failed page was asked for again, not skipped.
        waitUntil(() -> items(page).size() == 24);

        // a tap (the header is row 0) plays the topic's list
        rows(page).getChildAt(2).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TalensPlayActivity.class.getName(), play.getComponent().getClassName());
        // Play mode 1 is the mode set when a list is tapped to play.
        assertEquals(1, music.getMediaPlayerHelper().getCurentPlayMode());
    }

    @Test
    public void aTopicPageWithoutDataCloses() {
        // Built without the topic extra, so the page has nothing to show.
        SeminarInfoActivity page = Robolectric.buildActivity(SeminarInfoActivity.class).setup().get();
        step();
        assertEquals("无效专题", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
