/*
 * A test screen that controls music playback run by MusicService. One button starts the service,
 * as a foreground service from Android O onward, and another binds to it. When the binding
 * connects, the activity takes the service's MediaPlayerHelper, registers itself as its update
 * listener, hands it the seek bar, and builds a MediaControllerCompat from the service's session
 * token. From then on, play, pause and skip clicks go through the controller as transport
 * commands. The controller callback swaps the play/pause icon and the title, and the player
 * callbacks update the time text and buffering. onDestroy detaches both listeners and unbinds.
 */
package com.tallaria.talens.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;

import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;
import com.tallaria.talens.music.MediaPlayerHelper;
import com.tallaria.talens.music.MusicEntity;
import com.tallaria.talens.services.MusicService;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MusicTestActivity extends CommonActivity
           implements SeekBar.OnSeekBarChangeListener,
           View.OnClickListener,
           ServiceConnection,
           MediaPlayerHelper.MediaPlayerUpdateCallBack {
    /**
     * These view fields are filled from the layout ids by MusicTestActivity_ViewBinding, and its
     * unbind sets them back to null.
     */
    @BindView(R.id.bt_start)
    Button btStart;
    @BindView(R.id.bt_bind)
    Button btBind;
    @BindView(R.id.iv_state)
    ImageView stateImage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.progressBar)
    AppCompatSeekBar progressBar;
    @BindView(R.id.iv_last)
    ImageView ivLast;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.tv_time)
    TextView time;

    /**
     * Holds the three fixed entries that getMusic builds; it is assigned in initView.
     */
    List<MusicEntity> list_music;

    private MusicService musicService;
    private MediaPlayerHelper mMediaPlayerHelper;
    private MediaControllerCompat mMediaController;
    private boolean isBind = false;
    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setTitle("测试");
        btStart.setOnClickListener(v -> {
            // From Android O the platform only lets an app start a background service through
            // startForegroundService, and the started service must then call startForeground soon
            // after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(getApplicationContext(), MusicService.class));
            } else {
                startService(new Intent(getApplicationContext(), MusicService.class));
            }
        });
        progressBar.setOnSeekBarChangeListener(this);
        setViewOnclickListener(stateImage, ivLast, ivNext);
        list_music = getMusic();
        // mMediaPlayerHelper and mMediaController are assigned only in onServiceConnected. The
        // click, seek and progress handlers below do nothing until then. isBind records the
        // binding, so onDestroy unbinds only a connection that exists.
        btBind.setOnClickListener(v -> isBind = bindService(new Intent(this, MusicService.class), this, Context.BIND_AUTO_CREATE));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_test;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.title;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // time is null once the view binding is cleared, and mMediaPlayerHelper is null until the
        // service connects, so progress events are ignored in either case.
        if (time != null && mMediaPlayerHelper != null) {
            time.setText(mMediaPlayerHelper.turnTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Maps the bar position onto the track length in milliseconds. Progress 50 of max 100 on a
        // 200000 ms track seeks to 100000. Multiplying before dividing keeps integer precision;
        // the product is a long, as progress times milliseconds passes the int range.
        if (mMediaPlayerHelper != null) {
            mMediaPlayerHelper.getMediaPlayer().seekTo((int) ((long) seekBar.getProgress() * mMediaPlayerHelper.getMediaPlayer().getDuration() / seekBar.getMax()));
        }
    }

    /**
     * 封装的用于设置View控件点击监听事件
     */
    private void setViewOnclickListener(View... views) {
        // All three controls are routed to onClick below, which picks the action by view id.
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The controller exists only after onServiceConnected succeeds, so clicks before binding
        // are dropped.
        if (mMediaController == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_last://上一首
                mMediaController.getTransportControls().skipToPrevious();
                break;
            case R.id.iv_next://下一首
                mMediaController.getTransportControls().skipToNext();
                break;
            case R.id.iv_state://播放暂停状态
                // A playing session is paused and a paused one resumed. Any other state, such as
                // none or stopped, sends playFromSearch with an empty query and no extras, leaving
                // the session callback to pick what to start.
                if (mMediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {//判断当前是否处于播放状态
                    mMediaController.getTransportControls().pause();//发送暂停命令到mMediaController
                } else if (mMediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED) {//判断当前是否暂停状态
                    mMediaController.getTransportControls().play();//发送播放命令到mMediaController
                } else {
                    mMediaController.getTransportControls().playFromSearch("", null);
                }
                break;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Only a MusicBinder is accepted; any other binder leaves every service field null. If a
        // step inside the try throws, the exception is logged and the earlier assignments stay.
        // For example, mMediaPlayerHelper can be set while mMediaController is still null.
        if (service instanceof MusicService.MusicBinder) {
            try {
                MusicService.MusicBinder musicBinder = (MusicService.MusicBinder) service;
                musicService = musicBinder.getService();
                mMediaPlayerHelper = musicService.getMediaPlayerHelper();
                mMediaPlayerHelper.setMediaPlayerUpdateListener(this);

                mMediaPlayerHelper.setSeekBar(progressBar);
                //获取服务端的MediaSessionCompat.Token对象
                MediaSessionCompat.Token token = musicService.getMediaSessionToken();
                //获取MediaControllerCompat
                mMediaController = new MediaControllerCompat(this, token);
                //设置状态回调
                mMediaController.registerCallback(mMediaControllerCallback);
            } catch (Exception exception) {
                Log.e(getClass().getName(), "serviceConnectedException==" + exception.getMessage());
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // When a track finishes, skipping goes through the session, the same way as a user's next
        // click.
        mMediaController.getTransportControls().skipToNext();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // MediaPlayer reports buffering as a percentage from 0 to 100, and it is scaled to the
        // bar's max, the duration in seconds.
        progressBar.setSecondaryProgress(percent * progressBar.getMax() / 100);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Splits the duration in milliseconds into whole minutes and seconds, and zero-pads only
        // seconds below 10. For example, 185000 ms shows "3:05" and 222000 ms shows "3:42".
        // Minutes are not split into hours, so 3725000 ms shows "62:05".
        int minute = mp.getDuration() / 1000 / 60;//分钟
        int second = mp.getDuration() / 1000 % 60;//秒
        time.setText(minute + ":" + (second > 9 ? second : ("0" + second)));
    }

    /**
     * MediaControllerCompat.Callback()
     * 播放状态变化时更新播放按钮图标，元数据变化时更新标题
     */
    private MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {
        // Playing shows the pause icon, and paused or none shows the play icon. Any other state,
        // such as buffering or stopped, leaves the icon as it was.
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING://正在播放
                    stateImage.setImageResource(R.drawable.img_pause);
                    break;
                case PlaybackStateCompat.STATE_PAUSED://暂停
                case PlaybackStateCompat.STATE_NONE://停止
                    stateImage.setImageResource(R.drawable.img_play);
                    break;
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            super.onMetadataChanged(metadata);
            tvTitle.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        }
    };

    /**
     * Builds a new list on each call: one asset file, one network address, then a second asset
     * file. The last two entries carry the same title, album and singer.
     */
    public List<MusicEntity> getMusic() {
        List<MusicEntity> list = new ArrayList<>();
        MusicEntity item = new MusicEntity();
        item.setUrl("file:///android_asset/ads.mp3");
        item.setAlbum("Stranger Under My Skin");
        item.setMusicTitle("六月飞霜");
        item.setSinger("陈奕迅");
        list.add(item);
        item = new MusicEntity();
        item.setUrl("http://www.cnwav.com/attachment2.php?aid=433457");
        item.setAlbum("上五楼的快乐生活");
        item.setMusicTitle("心的距离");
        item.setSinger("陈奕迅");
        list.add(item);
        item = new MusicEntity();
        item.setUrl("file:///android_asset/open.mp3");
        item.setAlbum("上五楼的快乐生活");
        item.setMusicTitle("心的距离");
        item.setSinger("陈奕迅");
        list.add(item);
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service keeps playing, so it no longer reports to this screen.
        if (mMediaController != null) {
            mMediaController.unregisterCallback(mMediaControllerCallback);
        }
        if (mMediaPlayerHelper != null) {
            mMediaPlayerHelper.clearMediaPlayerUpdateListener(this);
        }
        if (isBind) {
            unbindService(this);
        }
    }
}
