/*
 * Hosts each test fragment in a bare AppCompatActivity and checks that one of its bound view
 * fields shows the expected string resource, then does the same for ChangeNickNameActivity's title
 * bar. Only view creation and text are checked.
 */
package com.tallaria.talens.ui.fragment;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.tallaria.talens.AppTestBase;
import com.tallaria.talens.R;
import com.tallaria.talens.ui.activity.ChangeNickNameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The screens whose bindings or shells stand alone open with their views.
 */
public class ShellScreensTest extends AppTestBase {

    /**
     * commitNow runs the transaction at once, so the fragment's views and fields exist when this
     * returns; each call builds a new activity.
     */
    private <T extends Fragment> T host(T fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void shellsOpenWithTheirViews() {
        // The test sits in the fragments' package, which lets it read fields such as mTitleBar as
        // long as they are not private.
        TestFragmentA a = host(new TestFragmentA());
        assertEquals(a.getString(R.string.test_title), a.mTitleBar.getTitle().toString());
        assertEquals(a.getString(R.string.test_search), a.mSearchView.getText().toString());
        TestFragmentB b = host(new TestFragmentB());
        // TestFragmentB's countdown view is expected to show the same test_title string used for
        // A's title bar.
        assertEquals(b.getString(R.string.test_title), b.mCountdownView.getText().toString());
        TestFragmentC c = host(new TestFragmentC());
        assertEquals(c.getString(R.string.test_swipe_disable), c.mSwipeDisableView.getText().toString());
        TestFragmentD d = host(new TestFragmentD());
        assertEquals(d.getString(R.string.test_browser), d.mBrowserView.getText().toString());

        ChangeNickNameActivity nick = Robolectric.buildActivity(ChangeNickNameActivity.class).setup().get();
        assertEquals(nick.getString(R.string.change_nick_name_title), nick.getTitleBar().getTitle().toString());
    }
}
