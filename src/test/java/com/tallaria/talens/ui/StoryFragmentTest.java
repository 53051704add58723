/*
 * Drives the home tab of MainActivity: it waits for each section's list to reach its expected
 * size, taps the header links, the centre banner and a section's "more" link, and checks which
 * activity each tap starts and with what extra. It then checks the paged bottom list against a
 * direct backend request for page 2, and that tapping a row starts the play screen and hands the
 * player the loaded list. The second test rewrites the banner ads in the shared app data before
 * MainActivity is built, so the fragment only ever sees an ad without a link.
 */
package com.tallaria.talens.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.gtdev5.geetolsdk.mylibrary.beans.Ads;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.tallaria.talens.Beans.ItemsResultBean;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.http.Got;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.ui.activity.MainActivity;
import com.tallaria.talens.ui.activity.SeminarActivity;
import com.tallaria.talens.ui.activity.SeminarInfoActivity;
import com.tallaria.talens.ui.activity.SerachActivity;
import com.tallaria.talens.ui.activity.TalensListActivity;
import com.tallaria.talens.ui.activity.TalensPlayActivity;
import com.tallaria.talens.ui.activity.TalensTypesActivity;
import com.tallaria.talens.ui.fragment.StoryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The home tab: sections, banners, tiles and "more" links, refresh, load more, a tap plays. */
public class StoryFragmentTest extends BrowseTestBase {

    /**
     * Compares lists by story id only, in order, so two separately fetched lists holding the same
     * stories count as equal.
     */
    private static List<Integer> ids(List<TalensInfo> list) {
        List<Integer> ids = new ArrayList<>();
        for (TalensInfo t : list) ids.add(t.getId());
        return ids;
    }

    @Test
    public void theHomeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = tab(main, StoryFragment.class).getView();
        View all = home.findViewById(R.id.ic_all);
        // Each pair is a section view id and the exact item count its list must reach; ic_all
        // expects 20, the page size the paging check below requests.
        int[][] sections = {{R.id.ic_hthmf, 6}, {R.id.ic_cygs, 6}, {R.id.ic_jryx, 4}, {R.id.ic_zxsj, 4}, {R.id.ic_xpydat, 6}, {R.id.ic_all, 20}};
        for (int[] s : sections) {
            waitUntil(() -> items(home.findViewById(s[0])).size() == s[1]);
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_top).getVisibility());
        // Unlike the top banner, the centre banner's visibility is polled, so the test accepts it
        // appearing after the sections have loaded.
        waitUntil(() -> home.findViewById(R.id.banner_center).getVisibility() == View.VISIBLE);

        home.findViewById(R.id.ic_jryx).findViewById(R.id.tv_more).performClick();
        // The ic_jryx section's "more" link sends model 1 and the fairy_tales shortcut sends model
        // 16; the default of 0 makes a missing extra fail the check.
        assertEquals(1, started(TalensListActivity.class).getIntExtra("talens_model", 0));
        home.findViewById(R.id.fairy_tales).performClick();
        assertEquals(16, started(TalensListActivity.class).getIntExtra("talens_model", 0));
        home.findViewById(R.id.more_class).performClick();
        started(TalensTypesActivity.class);
        home.findViewById(R.id.img_search).performClick();
        started(SerachActivity.class);
        home.findViewById(R.id.tv_change_sbtt).performClick();
        started(SeminarActivity.class);
        frame();
        home.findViewById(R.id.banner_center).findViewById(R.id.riv_main_img).performClick();
        started(SeminarInfoActivity.class);

        // load more appends page 2 of "all"; after a refresh, load more starts again from page 2
        Got<ItemsResultBean<TalensInfo>> page2 = new Got<ItemsResultBean<TalensInfo>>() {};
        // Page 2 with 20 per page; the test passes only if the fragment's own second page holds
        // these ids in this order.
        TalenHttpUtils.PostGetStory(2, 20, 0, "", 1, 0, page2);
        List<Integer> want = ids(page2.await().getItems());
        // The loop runs twice so that the second pass checks paging after a refresh: had the page
        // counter stayed at 2, the second load more would fetch page 3 and the subList comparison
        // would fail.
        for (int i = 0; i < 2; i++) {
            pull(home.findViewById(R.id.ptr), true);
            // The refresh must bring the list back to exactly one page of 20 before load more runs
            // again.
            waitUntil(() -> items(all).size() == 20);
            pull(home.findViewById(R.id.ptr), false);
            waitUntil(() -> items(all).size() == 40);
            // Rows 20 to 39 are the appended page; the first 20 rows are not compared here.
            assertEquals(want, ids(BrowseTestBase.<TalensInfo>items(all).subList(20, 40)));
        }

        // The story is read before the tap, so the expected id is the one at adapter position 2.
        TalensInfo third = BrowseTestBase.<TalensInfo>items(all).get(2);
        // getChildAt counts the rows on screen, so this child matches item 2 only while the first
        // row shown is item 0.
        rows(all, R.id.rv).getChildAt(2).performClick();
        Intent play = started(TalensPlayActivity.class);
        // The play screen receives the story as JSON in the data extra; only its id is compared.
        assertEquals(third.getId(), GsonUtils.getFromClass(play.getStringExtra("data"), TalensInfo.class).getId());
        // The player reports mode 1 and item 0 as its current story rather than the tapped item 2,
        // so the tap gave the player the whole list and not just that story.
        assertEquals(1, music.getMediaPlayerHelper().getCurentPlayMode());
        assertEquals(BrowseTestBase.<TalensInfo>items(all).get(0).getId(), music.getMediaPlayerHelper().getCurentTalensInfo().getId());
    }

    /** A top banner ad that has no link opens nothing when tapped. */
    @Test
    public void aBannerAdWithoutALinkOpensNothing() {
        List<Ads> ads = AppDataModel.getInstance().getdata().getAds();
        // The banner ads are swapped before MainActivity is built, so the fragment reads only the
        // added ad.
        ads.removeIf(ad -> "banner".equals(ad.getPos()));
        // The JSON has no link field, so the parsed ad carries no link.
        ads.add(GsonUtils.getFromClass("{\"pos\":\"banner\",\"img\":\"img/ad_b1.png\"}", Ads.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup banner = tab(main, StoryFragment.class).getView().findViewById(R.id.banner_top);
        frame();
        ((ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        // Any activity started by the tap would be returned here; null means the tap started
        // nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
