/*
 * Hosts five tab fragments in a view pager and keeps it in step with a bottom radio group. It
 * starts and binds MusicService, so fragments can reach the player through getMediaPlayerHelper.
 * It also starts TaskIntentService with GET_RELATION. The static refresh flag is set to true on
 * each restart.
 */
package com.tallaria.talens.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;
import com.tallaria.talens.music.MediaPlayerHelper;
import com.tallaria.talens.services.MusicService;
import com.tallaria.talens.services.TaskIntentService;
import com.tallaria.talens.ui.fragment.SeminarFragment;
import com.tallaria.talens.ui.fragment.StoryFragment;
import com.tallaria.talens.ui.fragment.TalenTopFragment;
import com.tallaria.talens.ui.fragment.TalenTypeFragment;
import com.tallaria.talens.ui.fragment.UserInfoFragment;
import com.tallaria.talens.ui.view.MultiViewpager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：底部五个标签页（故事、分类、排行、专题、我的），并绑定播放服务
 */
public class MainActivity extends CommonActivity implements ServiceConnection {

    //为true时“我的”页在可见时刷新收听历史
    public static boolean refresh = false;

    private final List<Fragment> fragments = new ArrayList<>();
    private MultiViewpager mViewPager;
    private RadioGroup mTabGroup;
    private MusicService musicService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        // The order of these adds is the page order. It must match the order of the RadioButtons
        // in rg_main_tab, because both listeners map between pages and buttons by index.
        fragments.add(StoryFragment.newInstance());
        fragments.add(TalenTypeFragment.newInstance());
        fragments.add(TalenTopFragment.newInstance());
        fragments.add(SeminarFragment.newInstance());
        fragments.add(UserInfoFragment.newInstance());
        mViewPager = findViewById(R.id.vp_main);
        mTabGroup = findViewById(R.id.rg_main_tab);
        // An offscreen limit equal to the page count keeps all five fragments alive, so switching
        // tabs never recreates them.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Selecting page i checks the i-th child of the group; the cast needs every child to
            // be a RadioButton. Checking it fires the group listener, which sets the same item
            // again. The pager is already on that item, so the two listeners do not bounce back
            // and forth.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) mTabGroup.getChildAt(position)).setChecked(true);
            }
        });
        mTabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The checked id is turned into a child index, which is the page position. Passing
            // false switches pages without the scroll animation.
            mViewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)), false);
        });
    }

    @Override
    protected void initData() {
        Intent intent = new Intent(getApplicationContext(), MusicService.class);
        // From Android 8.0 on, the service is started with startForegroundService. The service
        // then has to call startForeground soon after, or the system reports an error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        // The service is both started and bound, so unbinding in onDestroy does not by itself stop
        // it.
        bindService(intent, this, BIND_AUTO_CREATE);
        //获取专题、分类、排行数据
        Intent task = new Intent(this, TaskIntentService.class);
        task.putExtra(TaskIntentService.TASK_TYPE, TaskIntentService.GET_RELATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(task);
        } else {
            startService(task);
        }
    }

    /**
     * Returns null until onServiceConnected has run, which happens asynchronously, and again after
     * a disconnect. Callers must handle null.
     */
    public MediaPlayerHelper getMediaPlayerHelper() {
        return musicService == null ? null : musicService.getMediaPlayerHelper();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is only used when it is a MusicBinder; otherwise musicService stays null.
        if (service instanceof MusicService.MusicBinder) {
            musicService = ((MusicService.MusicBinder) service).getService();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        musicService = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the activity comes back from the stopped state, not on first
        // creation. So refresh only turns true after the user has left and returned.
        refresh = true;
    }

    @Override
    protected void onDestroy() {
        // Unbinds the connection made in initData.
        unbindService(this);
        super.onDestroy();
    }
}
