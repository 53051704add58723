/*
 * Opens TalensListActivity, and once its linear variant, with a talens_model extra and an optional
 * data extra. It then checks the title bar, the first page against a direct backend request, load
 * more and refresh on the ptrl view, the type popup, and that tapping a row starts the play
 * screen. The per-model cases pair each model with the title and request arguments it is expected
 * to use. The comparison is made on the returned stories, not on the request itself.
 */
package com.tallaria.talens.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.tallaria.talens.Beans.ItemsResultBean;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.http.Got;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.ui.activity.TalensListActivity;
import com.tallaria.talens.ui.activity.TalensList_LinearActivity;
import com.tallaria.talens.ui.activity.TalensPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A story list by its model: title, request, paging, the type popup, a tap plays the list. */
public class TalensListActivityTest extends BrowseTestBase {

    /**
     * data may be null; putExtra with a null String still sets the key, so the activity sees the
     * extra as present with a null value.
     */
    private static TalensListActivity open(int model, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalensListActivity.class)
                .putExtra("talens_model", model).putExtra("data", data);
        return Robolectric.buildActivity(TalensListActivity.class, intent).setup().get();
    }

    private static List<Integer> ids(List<TalensInfo> list) {
        List<Integer> ids = new ArrayList<>();
        for (TalensInfo t : list) ids.add(t.getId());
        return ids;
    }

    /**
     * Reads the title from the TitleBar with id title; a screen without that view throws here
     * instead of failing an assertion.
     */
    private static String title(android.app.Activity a) {
        return ((com.hjq.bar.TitleBar) a.findViewById(R.id.title)).getTitle().toString();
    }

    @Test
    public void aListShowsItsModelPagesAndPlaysTheList() {
        TalensListActivity list = open(14, null);
        assertEquals("成语故事", title(list));
        // Model 14 loads pages of 16, so 16 rows is exactly one full page.
        waitForItems(list.getWindow().getDecorView(), 16);
        List<TalensInfo> page1 = new ArrayList<>(items(list));
        assertEquals(16, page1.size());

        // Pulling with false loads the next page; the first 16 ids must stay in place and in
        // order, which shows the new page is appended rather than replacing the list.
        pull(list.findViewById(R.id.ptrl), false);
        waitForItems(list.getWindow().getDecorView(), 32);
        assertEquals(ids(page1), ids(items(list)).subList(0, 16));

        pull(list.findViewById(R.id.ptrl), true);
        // Pulling with true brings the list back to a single page.
        waitUntil(() -> items(list).size() == 16);

        // the type popup relabels its button
        list.findViewById(R.id.rb_type).performClick();
        // The popup is found as the latest PopupWindow Robolectric recorded, and the third row of
        // its list is chosen.
        rows(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.rv).getChildAt(2).performClick();
        // The label of the chosen row replaces the button's text.
        assertEquals("最新上架", ((RadioButton) list.findViewById(R.id.rb_type)).getText().toString());

        // Row 3 is tapped rather than row 0, so the check below that item 0 is current tells
        // handing over the list apart from playing only the tapped story.
        rows(list).getChildAt(3).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TalensPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(((TalensInfo) items(list).get(3)).getId(), GsonUtils.getFromClass(play.getStringExtra("data"), TalensInfo.class).getId());
        assertEquals(1, music.getMediaPlayerHelper().getCurentPlayMode());
        // the loaded list became the play list: with nothing playing yet its first story is the current one
        assertEquals(((TalensInfo) items(list).get(0)).getId(), music.getMediaPlayerHelper().getCurentTalensInfo().getId());
    }

    /** Each model asks for its own stories: the list equals the first page of the model's request. */
    @Test
    public void eachModelSendsItsRequest() {
        // models 5/6 get a relation as JSON, 7 the keyword
        String rel = "{\"title\":\"童话故事\",\"value\":481}";
        // Each case holds the model, the data extra, the expected title, typeid and keyword, then
        // two more arguments; -1 in the sixth column selects the shorter request.
        Object[][] cases = {
                {1, null, "今日优选", 493, "", -1, -1}, {2, null, "最新上架", 0, "", 1, 0},
                {5, rel, "童话故事", 481, "", -1, -1}, {6, rel, "童话故事", 481, "", -1, -1},
                {7, "月亮", "月亮", 0, "月亮", -1, -1}, {8, null, "免费专区", 0, "", 0, 2},
                {9, null, "全部故事", 0, "", 1, 0}, {13, null, "小朋友都爱听", 614, "", -1, -1},
                {15, null, "经典诗词", 539, "", -1, -1}, {16, null, "童话故事", 481, "", -1, -1}};
        for (Object[] c : cases) {
            TalensListActivity list = open((int) c[0], (String) c[1]);
            assertEquals(c[2], title(list));
            Got<ItemsResultBean<TalensInfo>> want = new Got<ItemsResultBean<TalensInfo>>() {};
            // A negative sixth column selects the five-argument PostGetStory overload; every case
            // requests page 1 with 16 per page.
            if ((int) c[5] < 0) {
                TalenHttpUtils.PostGetStory(1, 16, (int) c[3], (String) c[4], want);
            } else {
                TalenHttpUtils.PostGetStory(1, 16, (int) c[3], (String) c[4], (int) c[5], (int) c[6], want);
            }
            List<Integer> expected = ids(want.await().getItems());
            // The wait only needs a non-empty list, after which the whole first page must already
            // be there, so a list filled in two steps could fail.
            waitUntil(() -> items(list).size() > 0);
            // The model number is the assertion message, so a failure names the failing case.
            assertEquals("model " + c[0], expected, ids(items(list)));
        }
    }

    /** A category or topic list opened without its seminar closes, asking for nothing. */
    @Test
    public void aSeminarListWithoutItsSeminarCloses() {
        // Both a null and an empty data extra make the activity finish during setup().
        assertTrue(open(5, null).isFinishing());
        assertTrue(open(6, "").isFinishing());
    }

    /** The linear twin, started by nothing in the code, works like its twin when started. */
    @Test
    public void theLinearTwinListsItsModel() {
        // Only talens_model is set, with no data extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalensList_LinearActivity.class)
                .putExtra("talens_model", 14);
        TalensList_LinearActivity list = Robolectric.buildActivity(TalensList_LinearActivity.class, intent).setup().get();
        assertEquals("成语故事", title(list));
        // This variant shows 15 items per page for model 14, one fewer than TalensListActivity.
        waitForItems(list.getWindow().getDecorView(), 15);
        assertEquals(15, items(list).size());
    }
}
