/*
 * Tests the search screen's hot tags, its history list and its refusal of an empty keyword. Every
 * search that goes through starts TalensListActivity with model 7 and the keyword as the "data"
 * string extra, which nextList() checks. The history is kept in AppDataModel, and the screen's
 * list must match it after each change. Newer searches go to the top of the history, and a
 * repeated search moves up instead of being added twice.
 */
package com.tallaria.talens.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tallaria.talens.R;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.ui.activity.SerachActivity;
import com.tallaria.talens.ui.activity.TalensListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Search: hot tags (change them), history (saved, delete one, clear), an empty keyword refused. */
public class SerachActivityTest extends BrowseTestBase {

    /**
     * Reads the hot tag list from its adapter's data on R.id.rv_tag.
     */
    private static List<String> tags(SerachActivity s) {
        return ((BaseQuickAdapter<String, ?>) ((RecyclerView) s.findViewById(R.id.rv_tag)).getAdapter()).getData();
    }

    /**
     * Consumes the next started activity and checks it is a search result list, model 7.
     */
    private static Intent nextList() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TalensListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("talens_model", 0));
        return intent;
    }

    @Test
    public void searchWithTagsAndHistory() {
        // The history is cleared, then seeded with one entry, so the screen opens showing exactly
        // one row.
        AppDataModel.getInstance().RemoveHistory();
        AppDataModel.getInstance().saveSearchHistory("小熊");
        SerachActivity s = Robolectric.buildActivity(SerachActivity.class).setup().get();
        assertEquals(Arrays.asList("小熊"), items(s));
        waitUntil(() -> tags(s).size() == 8);
        // Clearing the local copy shows that the change button fetches 8 tags again.
        tags(s).clear();
        s.findViewById(R.id.iv_change).performClick();
        waitUntil(() -> tags(s).size() == 8);

        // an empty keyword is refused: no search, no history
        s.findViewById(R.id.tv_search).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // Null means no activity was started by the refused search.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((EditText) s.findViewById(R.id.cet)).setText("月亮");
        s.findViewById(R.id.tv_search).performClick();
        assertEquals("月亮", nextList().getStringExtra("data"));

        // a tag searches its text; the newest search comes first, a repeated one moves up
        String tag = tags(s).get(0);
        rows(s.getWindow().getDecorView(), R.id.rv_tag).getChildAt(0).performClick();
        assertEquals(tag, nextList().getStringExtra("data"));
        // Three searches so far, newest first: the tag, then 月亮, then the seeded 小熊.
        assertEquals(Arrays.asList(tag, "月亮", "小熊"), items(s));
        ((EditText) s.findViewById(R.id.cet)).setText("小熊");
        s.findViewById(R.id.tv_search).performClick();
        nextList();
        // Searching 小熊 again moves it to the front; the list stays at three entries.
        assertEquals(Arrays.asList("小熊", tag, "月亮"), items(s));
        assertEquals(items(s), AppDataModel.getInstance().getSearchHistory());

        // delete one row (the header is the first child), then clear all
        View row = rows(s).getChildAt(2);
        row.findViewById(R.id.iv_delete).performClick();
        assertEquals(Arrays.asList("小熊", "月亮"), AppDataModel.getInstance().getSearchHistory());
        assertEquals(Arrays.asList("小熊", "月亮"), items(s));
        s.findViewById(R.id.iv_deleteall).performClick();
        assertEquals(0, items(s).size());
        assertEquals(0, AppDataModel.getInstance().getSearchHistory().size());
    }
}
