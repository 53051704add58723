/*
 * Opens MainActivity and taps each bottom tab in turn: categories, ranking, then topics. For each
 * tab it waits for the fragment's list to load, checks the titles in order, taps a row and checks
 * which activity is started. The started list screen also gets a talens_model number and the
 * tapped item serialized as JSON in "data". The category tab uses model 6 and the ranking tab
 * model 5.
 */
package com.tallaria.talens.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.tallaria.talens.Beans.SeminarInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.ui.activity.MainActivity;
import com.tallaria.talens.ui.activity.SeminarInfoActivity;
import com.tallaria.talens.ui.activity.TalensListActivity;
import com.tallaria.talens.ui.fragment.SeminarFragment;
import com.tallaria.talens.ui.fragment.TalenTopFragment;
import com.tallaria.talens.ui.fragment.TalenTypeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The main screen's tabs: categories (each once), ranking (server order reversed), topics. */
public class MainTabsTest extends BrowseTestBase {

    /**
     * Reads the tab list's items as SeminarInfo and keeps their titles in order.
     */
    private static List<String> titles(View tab) {
        List<String> titles = new ArrayList<>();
        for (Object s : items(tab)) titles.add(((SeminarInfo) s).getTitle());
        return titles;
    }

    /**
     * The "data" extra holds the tapped item as JSON; parsing it back gives its title.
     */
    private static String dataTitle(android.content.Intent intent) {
        return GsonUtils.getFromClass(intent.getStringExtra("data"), SeminarInfo.class).getTitle();
    }

    @Test
    public void theTabsOpenTheirLists() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.rb_tab_type).performClick();
        View types = tab(main, TalenTypeFragment.class).getView();
        // The lists load asynchronously, so the wait comes before the order check.
        waitUntil(() -> items(types).size() > 0);
        assertEquals(List.of("童话故事", "成语故事", "今日优选", "经典诗词", "宝宝必听", "小朋友都爱听", "精选故事"), titles(types));
        // rows() lays the list out first, so child 1 is the second category, 成语故事.
        rows(types, R.id.rv).getChildAt(1).performClick();
        android.content.Intent list = started(TalensListActivity.class);
        assertEquals(6, list.getIntExtra("talens_model", 0));
        assertEquals("成语故事", dataTitle(list));

        main.findViewById(R.id.rb_tab_top).performClick();
        View top = tab(main, TalenTopFragment.class).getView();
        waitUntil(() -> items(top).size() > 0);
        assertEquals(List.of("精选榜", "优选榜", "热播榜"), titles(top));
        rows(top, R.id.rv).getChildAt(0).performClick();
        list = started(TalensListActivity.class);
        assertEquals(5, list.getIntExtra("talens_model", 0));
        assertEquals("精选榜", dataTitle(list));

        main.findViewById(R.id.rb_tab_seminar).performClick();
        View topics = tab(main, SeminarFragment.class).getView();
        waitUntil(() -> items(topics).size() == 4);
        // Child 3 is the fourth and last topic, whose title reaches the topic page.
        rows(topics, R.id.rv).getChildAt(3).performClick();
        assertEquals("宝宝必听", dataTitle(started(SeminarInfoActivity.class)));
    }
}
