package com.tallaria.talens.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.hjq.bar.TitleBar;
import com.tallaria.talens.R;
import com.tallaria.talens.ui.activity.ChangeNickNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J28: the screens whose bindings or shells stand alone open with their views.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ShellScreensTest {

    private <T extends Fragment> T host(T fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void shellsOpenWithTheirViews() {
        TestFragmentC c = host(new TestFragmentC());
        assertEquals(c.getString(R.string.test_toast), c.mToastView.getText().toString());
        assertNotNull(c.mSwipeDisableView);
        TestFragmentD d = host(new TestFragmentD());
        assertEquals(d.getString(R.string.test_browser), d.mBrowserView.getText().toString());

        ChangeNickNameActivity nick = Robolectric.buildActivity(ChangeNickNameActivity.class).setup().get();
        TitleBar title = nick.getTitleBar();
        assertEquals(nick.getString(R.string.change_nick_name_title), title.getTitle().toString());
    }
}
