/*
 * Drives one MediaPlayer for the playing service and mirrors every change into the MediaSession.
 * play() publishes metadata, resets the player and prepares the story's source asynchronously. The
 * prepared listener then starts playback, sets the seek bar maximum and begins a once-per-second
 * progress loop. On completion, the registered screen callback takes over; with none registered,
 * next() advances through the list and reports the new story as played. A static pointer to the
 * helper that last called play() lets the static sleep timer and the broadcast receiver pause it.
 */
package com.tallaria.talens.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.SeekBar;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.models.TalensDataModel;
import com.tallaria.talens.ui.activity.TalensPlayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import okhttp3.Request;
import okhttp3.Response;

/**
 * MusicService的播放器：播放列表、当前故事、播放顺序（1顺序 2随机 3单曲循环）、播放模式（1普通 2哄睡），
 * 通过MediaSession发布播放状态和元数据，驱动界面的进度条（单位：秒），以及定时停止
 */
public class MediaPlayerHelper {

    /**
     * Implemented by the playing screen. Only one listener is held, and each set call replaces it.
     */
    public interface MediaPlayerUpdateCallBack {
        void onCompletion(MediaPlayer mediaPlayer);

        void onBufferingUpdate(MediaPlayer mediaPlayer, int percent);

        void onPrepared(MediaPlayer mediaPlayer);
    }

    //最近播放故事的播放器，定时停止用它暂停
    private static MediaPlayerHelper instance;

    //定时停止的时刻（elapsedRealtime，毫秒），0为未开启
    private static long pausedAt = 0;
    /**
     * Static and bound to the main looper, so the timer does not depend on any one helper
     * instance.
     */
    private static final Handler pausedHandler = new Handler(Looper.getMainLooper());
    private static final Runnable pausedRunnable = () -> {
        // Clears pausedAt before pausing, so getPausedTime reads 0 and the label returns to the
        // off text once the timer has fired.
        pausedAt = 0;
        PausedPlay();
    };

    private final Context context;
    private final MediaSessionCompat mMediaSession;
    private final MediaControllerCompat mMediaController;
    private final MediaPlayer mediaPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();

    private MediaPlayerUpdateCallBack listener;
    private SeekBar seekBar;
    private List<TalensInfo> playeData = new ArrayList<>();
    private TalensInfo curentTalensInfo;
    /**
     * True only from onPrepared until the next play or error. Duration and position are queried
     * only while it is set, since MediaPlayer rejects those calls in other states.
     */
    private boolean prepared = false;
    /**
     * playByMode reads curentMode; curentPlayMode is only stored and returned here.
     */
    private int curentMode = 1;
    private int curentPlayMode = 1;
    private boolean isPlayActivity = false;
    /**
     * The last state passed to setState; setPalyTalens reads it to avoid restarting the current
     * story.
     */
    private int state = PlaybackStateCompat.STATE_NONE;

    //播放时每秒把进度写到进度条上
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (seekBar != null) {
                seekBar.setProgress(getSeekBar());
            }
            // Rescheduling stops once the player is paused or finished; start() and onPrepared
            // post the loop again.
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MediaPlayerHelper(Context context, MediaSessionCompat mediaSession) {
        this.context = context;
        this.mMediaSession = mediaSession;
        mMediaController = mediaSession.getController();
        setState(PlaybackStateCompat.STATE_NONE);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (seekBar != null) {
                // Duration is in milliseconds, so 305000 gives a maximum of 305 seconds.
                seekBar.setMax(mp.getDuration() / 1000);
            }
            mp.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
            handler.post(progressRunnable);
            if (listener != null) {
                listener.onPrepared(mp);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            // Setting NONE here means that a later setPalyTalens for the same story restarts it
            // instead of ignoring it.
            setState(PlaybackStateCompat.STATE_NONE);
            if (listener != null) {
                listener.onCompletion(mp);
            } else {
                // 界面都已关闭：按播放顺序接着播放
                next();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (listener != null) {
                listener.onBufferingUpdate(mp, percent);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener. reset returns the player to Idle.
            prepared = false;
            mp.reset();
            setState(PlaybackStateCompat.STATE_NONE);
            return true;
        });
    }

    /**
     * 打开播放界面播放这个故事：界面绑定服务后交给播放器（setPalyTalens）
     */
    public static void PlayTalens(Context context, TalensInfo talensInfo) {
        Intent intent = new Intent(context, TalensPlayActivity.class);
        // The story travels as a JSON string in the "data" extra.
        intent.putExtra("data", GsonUtils.getStringFromBean(talensInfo));
        // Starting an activity from a non-Activity context, such as the service, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 定时停止：minutes分钟后暂停播放，0为关闭
     */
    public static void PausedDelay(Context context, int minutes) {
        // Cancels any earlier timer first, so a new call replaces it and 0 only cancels.
        pausedHandler.removeCallbacks(pausedRunnable);
        if (minutes <= 0) {
            pausedAt = 0;
            return;
        }
        // Example: 10 minutes gives now + 600000 ms on the elapsedRealtime clock, which
        // getPausedTime counts down from.
        pausedAt = SystemClock.elapsedRealtime() + minutes * 60000L;
        pausedHandler.postDelayed(pausedRunnable, minutes * 60000L);
    }

    /**
     * 距离定时停止还有多少毫秒，未开启时为0
     */
    public static long getPausedTime() {
        // Can read zero or negative just before the runnable runs; getPausedDelayTime treats that
        // as off.
        return pausedAt == 0 ? 0 : pausedAt - SystemClock.elapsedRealtime();
    }

    /**
     * 定时停止的剩余时间，如“00:09:59后停止”，未开启时为“定时关闭”
     */
    public static String getPausedDelayTime() {
        long time = getPausedTime() / 1000;
        if (time <= 0) {
            return "定时关闭";
        }
        // Milliseconds are truncated to seconds: 599999 ms gives 599 s, which formats as
        // "00:09:59后停止".
        return String.format(Locale.CHINA, "%02d:%02d:%02d后停止", time / 3600, time % 3600 / 60, time % 60);
    }

    /**
     * 暂停服务中正在播放的故事（定时停止、PausedReciver）
     */
    public static void PausedPlay() {
        // Null before any play() call or after that helper is released; nothing happens then.
        if (instance != null) {
            instance.pause();
        }
    }

    public void setMediaPlayerUpdateListener(MediaPlayerUpdateCallBack listener) {
        this.listener = listener;
    }

    /**
     * 界面销毁时：监听还是它的（进度条也随监听一起设置）才清除两者
     */
    public void clearMediaPlayerUpdateListener(MediaPlayerUpdateCallBack listener) {
        // Identity check: a newer screen may already have registered before the old one is
        // destroyed. Clearing unconditionally would cut off the newer screen's callbacks and seek
        // bar.
        if (this.listener == listener) {
            this.listener = null;
            this.seekBar = null;
        }
    }

    /**
     * 由播放器驱动的进度条，最大值为时长（秒）
     */
    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
        // When not yet prepared, onPrepared sets the maximum later, so the bar and the player can
        // be set up in either order.
        if (prepared) {
            seekBar.setMax(mediaPlayer.getDuration() / 1000);
            seekBar.setProgress(getSeekBar());
        }
    }

    /**
     * 当前播放位置（秒）
     */
    public int getSeekBar() {
        return prepared ? mediaPlayer.getCurrentPosition() / 1000 : 0;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public MediaControllerCompat getmMediaController() {
        return mMediaController;
    }

    /**
     * 秒数转“分:秒”，如125为“02:05”
     */
    public String turnTime(int progress) {
        // 125 gives 2 and 5, shown as "02:05". Minutes are not wrapped into hours, so 3725 shows
        // as "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", progress / 60, progress % 60);
    }

    /**
     * 当前故事的时长，未准备好时为“00:00”
     */
    public String getCurentTime() {
        return turnTime(prepared ? mediaPlayer.getDuration() / 1000 : 0);
    }

    /**
     * 播放这个故事；它已是当前故事且在播放、暂停或加载中时不重新开始
     */
    public void setPalyTalens(TalensInfo talensInfo) {
        // Compares by id, so a separate copy of the same story still matches. A story that is
        // playing, paused or loading is left alone; after completion or an error it restarts.
        if (curentTalensInfo != null && curentTalensInfo.getId() == talensInfo.getId()
                && (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED
                || state == PlaybackStateCompat.STATE_CONNECTING)) {
            return;
        }
        play(talensInfo);
    }

    public TalensInfo getCurentTalensInfo() {
        return curentTalensInfo;
    }

    /**
     * 播放列表；还没有当前故事时列表的第一个成为当前故事
     */
    public void setPlayeData(List<TalensInfo> data) {
        // The list is copied, so later changes to the caller's list do not affect the play order.
        playeData = data == null ? new ArrayList<>() : new ArrayList<>(data);
        if (curentTalensInfo == null && !playeData.isEmpty()) {
            // This only selects a story; playCurent or next plays it later.
            curentTalensInfo = playeData.get(0);
        }
    }

    public void setCurentMode(int curentMode) {
        this.curentMode = curentMode;
    }

    public int getCurentMode() {
        return curentMode;
    }

    public void setCurentPlayMode(int curentPlayMode) {
        this.curentPlayMode = curentPlayMode;
    }

    public int getCurentPlayMode() {
        return curentPlayMode;
    }

    public void setPlayActivity(boolean playActivity) {
        isPlayActivity = playActivity;
    }

    /**
     * 隐藏悬浮播放窗：本应用没有悬浮窗，无事可做
     */
    public void hiseFloatWindow() {
    }

    /**
     * 继续播放（暂停中）
     */
    public void start() {
        // These guards make start and pause do nothing before preparation finishes or when the
        // player is already in the requested state.
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
            handler.post(progressRunnable);
        }
    }

    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    /**
     * 从头播放当前故事，没有时播放列表的第一个
     */
    public void playCurent() {
        if (curentTalensInfo != null) {
            play(curentTalensInfo);
        } else if (!playeData.isEmpty()) {
            play(playeData.get(0));
        }
    }

    /**
     * 下一个：顺序为列表中的下一个（到尾回到头），随机为列表中另一个，单曲循环为当前这个
     */
    public void next() {
        playByMode(1);
    }

    /**
     * 上一个：顺序为列表中的上一个（到头回到尾），随机、单曲循环同next
     */
    public void last() {
        playByMode(-1);
    }

    /**
     * step is +1 for next and -1 for previous; only the sequential branch uses it.
     */
    private void playByMode(int step) {
        List<TalensInfo> list = playeData;
        if (list.isEmpty()) {
            // With an empty play list, the current story alone forms the list, so next and last
            // replay it.
            if (curentTalensInfo == null) {
                return;
            }
            list = new ArrayList<>();
            list.add(curentTalensInfo);
        }
        int index = indexOf(list, curentTalensInfo);
        int size = list.size();
        // Single-loop mode keeps the index. A current story missing from the list falls through to
        // index 0 below.
        if (curentMode == 3 && index >= 0) {
            // 单曲循环
        } else if (curentMode == 2 && size > 1) {
            // Chooses at random without repeating the current story: draw from size - 1 values,
            // then shift draws at or past the current index up by one. With size 5 and current 2,
            // r runs 0..3, and 2 becomes 3 and 3 becomes 4. When the current story is not in the
            // list, any of the size entries can be drawn.
            int r = random.nextInt(index >= 0 ? size - 1 : size);
            index = index >= 0 && r >= index ? r + 1 : r;
        } else if (index < 0) {
            index = 0;
        } else {
            // Adding size before the modulo keeps -1 non-negative: size 4, index 0, step -1 gives
            // (0 - 1 + 4) % 4 = 3.
            index = (index + step + size) % size;
        }
        TalensInfo talensInfo = list.get(index);
        play(talensInfo);
        // 从播放界面打开的故事由界面记录，这里记录列表中切换到的故事
        TalenHttpUtils.PostSetPlayLog(talensInfo.getId(), new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    private static int indexOf(List<TalensInfo> list, TalensInfo talensInfo) {
        if (talensInfo != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == talensInfo.getId()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 换成这个故事：先发布元数据，再加载（下载好的用本地文件）
     */
    private void play(TalensInfo talensInfo) {
        // The static pointer follows the helper that most recently started a story; PausedPlay
        // pauses that one.
        instance = this;
        curentTalensInfo = talensInfo;
        // Cleared before reset, so setState and the seek queries do not ask a reset player for its
        // position.
        prepared = false;
        handler.removeCallbacks(progressRunnable);
        // Metadata is published before loading, so controllers show the new title while the state
        // is CONNECTING.
        mMediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(talensInfo.getId()))
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, talensInfo.getTitle())
                .build());
        setState(PlaybackStateCompat.STATE_CONNECTING);
        // reset returns the player to Idle, which setDataSource requires.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(TalensDataModel.getInstance(context).getTalenUrl(talensInfo));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // If setDataSource or prepareAsync throws, the player is reset, the state becomes NONE
            // and the listener gets no callback.
            mediaPlayer.reset();
            setState(PlaybackStateCompat.STATE_NONE);
        }
    }

    private void setState(int state) {
        this.state = state;
        // Position is in milliseconds and is read only when prepared; otherwise it is 0.
        long position = prepared ? mediaPlayer.getCurrentPosition() : 0;
        // The same actions are advertised in every state, so controllers can send play, pause,
        // next and previous at any time.
        mMediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                .setState(state, position, 1.0f)
                .build());
    }

    /**
     * 服务销毁时释放
     */
    public void release() {
        // The progress loop is stopped before release so it does not query the released player.
        handler.removeCallbacks(progressRunnable);
        mediaPlayer.release();
        // The static pointer is cleared only if it still refers to this helper.
        if (instance == this) {
            instance = null;
        }
    }
}
