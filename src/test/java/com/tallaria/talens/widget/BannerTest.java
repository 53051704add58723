/*
 * Builds the Banner widget in a plain activity with three images, a recording image loader and a
 * recording click listener, then taps the shown page three times: at start, after stepping back
 * one page from the first, and after one auto-play step. The taps must report 0, 2 and 0. That
 * shows the listener gets the ad's position, wrapping at both ends, rather than the pager's raw
 * item.
 */
package com.tallaria.talens.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.tallaria.talens.AppTestBase;
import com.tallaria.talens.utils.NewImageLoader;
import com.youth.banner.Transformer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home carousel reports a tap as the index of the ad shown, while it loops and plays on. */
public class BannerTest extends AppTestBase {

    /**
     * The shown page is the pager child whose left edge equals the pager's scroll position; its
     * first child is the image view that takes the click.
     */
    private static View shownImage(Banner banner) {
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) return ((ViewGroup) page).getChildAt(0);
        }
        // Reached when no child lines up with the scroll position, for example while a scroll has
        // not settled.
        throw new AssertionError("no page shown");
    }

    @Test
    public void tapGivesTheIndexOfTheShownImageAcrossLoopsAndAutoPlay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner(activity);
        // A fixed 400x200 size gives the pager's pages a width, which shownImage needs in order to
        // match left edges against the scroll position.
        activity.setContentView(banner, new ViewGroup.LayoutParams(400, 200));
        List<Object> loaded = new ArrayList<>();
        List<Integer> clicks = new ArrayList<>();
        // The 5000 ms between pages and the 500 ms per scroll add up to the idle time used below.
        banner.setDelayTime(5000);
        banner.setDurationTime(500);
        banner.isAutoPlay(true);
        banner.setBannerAnimation(Transformer.Default);
        banner.setImages(Arrays.asList("a", "b", "c"));
        banner.setImageLoader(new NewImageLoader() {
            @Override
            public void displayImage(android.content.Context context, Object path, ImageView imageView) {
                // Records the path instead of loading an image, so the test can see which image
                // was bound first.
                loaded.add(path);
            }
        });
        banner.setOnBannerListener(clicks::add);
        banner.start();
        ShadowLooper.idleMainLooper();
        // The first path bound is a, so the carousel opens on the first ad.
        assertEquals("a", loaded.get(0));

        shownImage(banner).performClick();
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // With looping the pager has a page before the first ad; it shows c, so this tap must
        // report 2.
        pager.setCurrentItem(pager.getCurrentItem() - 1, false); // back from the first: the last
        ShadowLooper.idleMainLooper();
        shownImage(banner).performClick();
        // 5000 ms of delay, 500 ms of scroll and 100 ms to spare move exactly one page, from c on
        // to a, so the third tap reports 0.
        ShadowLooper.idleMainLooper(5000 + 600, java.util.concurrent.TimeUnit.MILLISECONDS); // one auto step
        shownImage(banner).performClick();
        assertEquals(Arrays.asList(0, 2, 0), clicks);
    }
}
