/*
 * Owns the MediaSession and the MediaPlayerHelper for its whole lifetime. onCreate builds both,
 * routes the session's transport callbacks to the helper and activates the session; onDestroy
 * releases them. Screens bind to get this service object and reach the helper and the session
 * token through it. On Android 8.0 and later, every start command posts a low-importance
 * notification and moves the service to the foreground.
 */
package com.tallaria.talens.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;

import com.tallaria.talens.R;
import com.tallaria.talens.music.MediaPlayerHelper;

/**
 * 播放服务：持有播放器（MediaPlayerHelper）和MediaSession，界面通过MediaController发来的
 * 播放、暂停、下一个、上一个交给播放器；以前台服务启动时显示通知
 */
public class MusicService extends Service {

    private static final String CHANNEL_ID = "talens_play";
    private static final int FOREGROUND_ID = 1;

    /**
     * Returned for every bind. It only hands back this instance, so it works for callers in the
     * same process.
     */
    private final MusicBinder mBinder = new MusicBinder();
    private MediaSessionCompat mMediaSession;
    private MediaPlayerHelper mMediaPlayerHelper;

    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mMediaSession = new MediaSessionCompat(this, "MusicService");
        // The helper receives the session before the callback is set, so its constructor already
        // publishes an initial state.
        mMediaPlayerHelper = new MediaPlayerHelper(this, mMediaSession);
        mMediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                mMediaPlayerHelper.start();
            }

            @Override
            public void onPause() {
                mMediaPlayerHelper.pause();
            }

            @Override
            public void onPlayFromSearch(String query, Bundle extras) {
                // The query is ignored: playCurent plays the current story from its start, or the
                // first story in the list.
                mMediaPlayerHelper.playCurent();
            }

            @Override
            public void onSkipToNext() {
                mMediaPlayerHelper.next();
            }

            @Override
            public void onSkipToPrevious() {
                mMediaPlayerHelper.last();
            }
        });
        // The session must be active for controllers and media buttons to reach these callbacks.
        mMediaSession.setActive(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 8.0起以startForegroundService启动，须尽快进入前台
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel with an existing id does not add a new one, so repeating this on
            // each start leaves a single channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "故事播放", NotificationManager.IMPORTANCE_LOW));
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("故事播放中")
                    .build();
            // The same id on every start keeps one notification.
            startForeground(FOREGROUND_ID, notification);
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public MediaPlayerHelper getMediaPlayerHelper() {
        return mMediaPlayerHelper;
    }

    public MediaSessionCompat.Token getMediaSessionToken() {
        return mMediaSession.getSessionToken();
    }

    @Override
    public void onDestroy() {
        // The helper is released first, while the session it publishes to still exists.
        mMediaPlayerHelper.release();
        mMediaSession.release();
        super.onDestroy();
    }
}
