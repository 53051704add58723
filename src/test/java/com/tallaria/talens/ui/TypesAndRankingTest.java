/*
 * Starts the category screen and the ranking screen, taps one row in each, and checks that the
 * TalensListActivity started is titled after the tapped SeminarInfo and fills its first page of
 * 16. The ranking case also checks row decoration: row 2 shows the medal image and row 3 the text
 * rank 4.
 */
package com.tallaria.talens.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallaria.talens.Beans.SeminarInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.ui.activity.BillboardActivity;
import com.tallaria.talens.ui.activity.TalensListActivity;
import com.tallaria.talens.ui.activity.TalensTypesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Categories and ranking open their story lists. */
public class TypesAndRankingTest extends BrowseTestBase {

    private static String title(android.app.Activity a) {
        return ((com.hjq.bar.TitleBar) a.findViewById(R.id.title)).getTitle().toString();
    }

    @Test
    public void aCategoryOpensItsStories() {
        TalensTypesActivity types = Robolectric.buildActivity(TalensTypesActivity.class).setup().get();
        waitUntil(() -> items(types).size() == 7);
        // The category is read before the tap, so the title check compares against the tapped
        // row's data.
        SeminarInfo category = (SeminarInfo) items(types).get(2);
        rows(types).getChildAt(2).performClick();
        TalensListActivity list = startNext(TalensListActivity.class);
        assertEquals(category.getTitle(), title(list));
        waitUntil(() -> items(list).size() == 16);
    }

    @Test
    public void aRankingOpensARankedList() {
        BillboardActivity ranking = Robolectric.buildActivity(BillboardActivity.class).setup().get();
        waitUntil(() -> items(ranking).size() == 3);
        SeminarInfo board = (SeminarInfo) items(ranking).get(0);
        rows(ranking).getChildAt(0).performClick();
        TalensListActivity list = startNext(TalensListActivity.class);
        assertEquals(board.getTitle(), title(list));
        waitUntil(() -> items(list).size() == 16);
        RecyclerView rv = rows(list);
        // the first three rows show a medal, the later ones their rank
        assertEquals(View.VISIBLE, rv.getChildAt(2).findViewById(R.id.iv_taleninfo_no).getVisibility());
        TextView fourth = rv.getChildAt(3).findViewById(R.id.tv_taleninfo_no);
        assertEquals(View.VISIBLE, fourth.getVisibility());
        assertEquals("4", fourth.getText().toString());
    }
}
