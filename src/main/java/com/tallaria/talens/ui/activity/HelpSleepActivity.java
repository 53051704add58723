/*
 * Runs a sleep-audio playback screen on top of MusicService. The screen starts and binds the
 * service, then sends commands through a MediaControllerCompat built from the service's session
 * token, while the service's MediaPlayerHelper reports player events back here. Once connected,
 * checkState either keeps the helper's current track or pauses and fetches a story list from the
 * network, loads it into the helper and skips to the next track. A controller callback keeps the
 * title, listener count, play icon and progress bar in step with the playback state, and a
 * one-second timer refreshes the helper's paused-delay text. The helper's play-activity flag is
 * set in onResume and on connection and cleared in onPause.
 */
package com.tallaria.talens.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;

import com.tallaria.talens.Beans.ItemsResultBean;
import com.tallaria.talens.Beans.MessageEvent;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.models.TalensDataModel;
import com.tallaria.talens.music.MediaPlayerHelper;
import com.tallaria.talens.reciver.PausedReciver;
import com.tallaria.talens.services.MusicService;
import com.tallaria.talens.ui.RefreshListener;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.hjq.bar.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HelpSleepActivity extends CommonActivity implements RefreshListener, ServiceConnection, MediaPlayerHelper.MediaPlayerUpdateCallBack , View.OnClickListener{



    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.tv_listen_num)
    TextView tvListenNum;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tv_shutdown_time)
    TextView tvShutdownTime;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.acsb)
    AppCompatSeekBar compatSeekBar;
    @BindView(R.id.pb)
    ProgressBar progressBar;
    @BindView(R.id.tv_listen_title)
    TextView listenTitle;
    @BindView(R.id.tv_listen_num1)
    TextView  listenNum1;

    /**
     * Page number for the story request; it is only read here, so each fetch asks for page 1.
     */
    private   int cunrentpage=1;
    /**
     * Number of stories requested per fetch.
     */
    private   int limit=30;
    /**
     * Owned by the bound service and null until onServiceConnected runs, so any path that reaches
     * it earlier must check for null.
     */
    private MediaPlayerHelper mMediaPlayerHelper;
    private MusicService musicService;
    private MediaControllerCompat mMediaController;
    private boolean isBind=false;
    private PausedReciver pausedReciver=new PausedReciver();
    /**
     * Single timer created with the activity; onDestroy cancels it, and after that it cannot
     * schedule again.
     */
    private Timer timer=new Timer();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_sleep;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.title;
    }

    /**
     * Registered in initView and unregistered in onDestroy, so the two calls stay paired for the
     * activity's lifetime.
     */
    private void registerScreenActionReceiver() {
        IntentFilter  filter = new IntentFilter();
        registerReceiver(pausedReciver,filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMediaPlayerHelper!=null) {
            mMediaPlayerHelper.setPlayActivity(true);
        }
        EventBus.getDefault().post(new MessageEvent(1234));
    }

    @Override
    protected void initView() {
        registerScreenActionReceiver();
        initAlpha();
        // The service is started before it is bound, so it keeps running after this activity
        // unbinds. On Android O and later it must be started as a foreground service.
        Intent intent=new Intent(getApplicationContext(), MusicService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent );

        }else {
            startService(intent );
        }
          // isBind keeps the result of bindService so that onDestroy only unbinds when the bind
          // succeeded; unbinding a connection that was never bound throws.
          isBind = bindService(new Intent(this, MusicService.class), this,BIND_AUTO_CREATE);
        imageView.setOnClickListener(this);
        tvChange.setOnClickListener(this);
        tvShutdownTime.setOnClickListener(this);
    }

    private void initAlpha() {
        // Fades the background from full opacity to 0.3 over 5 seconds and back again. With 10000
        // repeats this runs for about 50000 seconds.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.3f);
        alphaAnimation.setDuration(5000);
        alphaAnimation.setRepeatCount(10000);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        ivBg.setAnimation(alphaAnimation);
    }

    @Override
    protected void initData() {
        // The task runs on the Timer's own thread, so it posts the view update to the main looper.
        // The null check covers views that were cleared by unbinding.
        TimerTask timerTask=new  TimerTask() {
            @Override
            public void run() {
                Handler mainThread = new Handler(getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tvShutdownTime!=null){
                            tvShutdownTime.setText(MediaPlayerHelper.getPausedDelayTime());
                        }
                    }
                });

            }
        };
        // First run after 1 second, then once every second until onDestroy cancels the timer.
        timer.schedule(timerTask,1000,1000);
    }

    private void getDataFromNet() {
        // Requests one page of stories for the category index stored in AppDataModel. The progress
        // bar is shown before the request and hidden on failure, on error, and at the end of
        // success whether or not the result was usable.
        TalenHttpUtils.PostGetStory(cunrentpage, limit, AppDataModel.getInstance().getHelpSleepPos(), "", new BaseCallback<ItemsResultBean<TalensInfo>>() {
            @Override
            public void onRequestBefore() {
                OnRefreshStart();

            }

            @Override
            public void onFailure(Request request, Exception e) {
                OnRefreshFinish();
            }

            @Override
            public void onSuccess(Response response, ItemsResultBean<TalensInfo> result) {
               // Only a successful result replaces the playlist. The helper receives the items,
               // both modes are set to 2, and skipToNext starts playback from the new list.
               if (result!=null&&result.isIssucc()){
                  mMediaPlayerHelper.setPlayeData(result.getItems());
                  mMediaPlayerHelper.setCurentMode(2);
                  mMediaPlayerHelper.setCurentPlayMode(2);
                  mMediaController.getTransportControls().skipToNext();
                   String title = mMediaPlayerHelper.getCurentTalensInfo().getTitle();
                   // Titles longer than 8 characters are cut to 7 characters plus "...". For
                   // example, a 10-character title becomes 7 characters plus the ellipsis, while
                   // an 8-character title is shown unchanged.
                   if (title.length()>8){
                       title=title.substring(0,7)+"...";
                   }
                   Log.e("TAGxx", title);
                   if (listenTitle!=null){
                       listenTitle.setText(title);
                   }
                   if (tvListenNum!=null){
                       tvListenNum.setText(mMediaPlayerHelper.getCurentTalensInfo().getPlaynum()+"人听过");
                   }
               }
                OnRefreshFinish();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                OnRefreshFinish();
            }
        });
    }

    @Override
    public void OnRefreshStart() {
        if (progressBar!=null){
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnRefreshFinish() {
        if (progressBar!=null){
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Only this service's binder is handled. Every step after the cast runs inside one try
        // block, so a failure at any step skips the rest, including checkState, and is only
        // logged.
        if (service instanceof MusicService.MusicBinder) {
            try {
                musicService= ((MusicService.MusicBinder) service).getService();
                mMediaPlayerHelper=musicService.getMediaPlayerHelper();
                mMediaPlayerHelper.setMediaPlayerUpdateListener(this);
                mMediaPlayerHelper.setSeekBar(compatSeekBar);
                // 寻找对应的MediaController
                mMediaController = new MediaControllerCompat(this, musicService.getMediaSessionToken());
                // 注册UI界面的回调
                mMediaController.registerCallback(mMediaControllerCallback);
                // Sets the initial UI from the current state: playing shows the pause icon and
                // hides the spinner, paused hides the spinner, and any other state shows it.
                int state = mMediaPlayerHelper.getmMediaController().getPlaybackState().getState();
                if (state==PlaybackStateCompat.STATE_PLAYING){
                    if (imageView!=null){
                        imageView.setImageResource(R.mipmap.icon_w_pasue);
                    }
                    progressBar.setVisibility(View.GONE);
                }else if (state==PlaybackStateCompat.STATE_PAUSED){
                    progressBar.setVisibility(View.GONE);
                }else{
                    progressBar.setVisibility(View.VISIBLE);
                }
                // Set true here and in onResume, false in onPause.
                mMediaPlayerHelper.setPlayActivity(true);
                EventBus.getDefault().post(new MessageEvent(1234));
               checkState();
            } catch (Exception exception) {
                Log.e(this.getClass().getName(),"serviceConnectedException=="+exception.getMessage());
            }
        }
    }

    /**
     * The current track is kept only when the helper's play mode is already 2 and playback is
     * playing or paused; in that case only the title and count are refreshed. Any other case
     * pauses playback and loads a new list through getDataFromNet.
     */
    private void checkState() {
        if (mMediaPlayerHelper!=null&&mMediaPlayerHelper.getCurentPlayMode()==2
                &&((mMediaPlayerHelper.getmMediaController().getPlaybackState().getState()==PlaybackStateCompat.STATE_PLAYING)||(mMediaPlayerHelper.getmMediaController().getPlaybackState().getState()==PlaybackStateCompat.STATE_PAUSED))){
            String title = mMediaPlayerHelper.getCurentTalensInfo().getTitle();
            if (title.length()>8){
                title=title.substring(0,7)+"...";
            }
            Log.e("TAGxx", title);
            if (listenTitle!=null){
                listenTitle.setText(title);
            }
            if (tvListenNum!=null){
                tvListenNum.setText(mMediaPlayerHelper.getCurentTalensInfo().getPlaynum()+"人听过");
            }
        }else{
            // mMediaController is assigned in onServiceConnected before this method is called, so
            // this call depends on that order.
            mMediaController.getTransportControls().pause();
            getDataFromNet();
        }
    }


    /**
     * Runs on every playback state change. It refreshes both count views and the title from the
     * helper's current track, then sets the icon and spinner by state. Paused and none only swap
     * the icon; states not listed leave the icon and spinner unchanged.
     */
    private MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            if  (tvListenNum!=null){
                tvListenNum.setText(mMediaPlayerHelper.getCurentTalensInfo().getPlaynum()+"人听过");
            }
            if  (listenNum1!=null){
                listenNum1.setText(mMediaPlayerHelper.getCurentTalensInfo().getPlaynum()+"人听过");
            }
            String title = mMediaPlayerHelper.getCurentTalensInfo().getTitle();
            if (title.length()>8){
                title=title.substring(0,7)+"...";
            }
            Log.e("TAGxx", title);
            if (listenTitle!=null){
                listenTitle.setText(title);
            }
            if (imageView!=null){
                switch (state.getState()) {
                    case PlaybackStateCompat.STATE_CONNECTING:
                        if (progressBar!=null){
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        break;
                    case PlaybackStateCompat.STATE_PLAYING:
                        if (progressBar!=null){
                            progressBar.setVisibility(View.GONE);
                        }
                        imageView.setImageResource(R.mipmap.icon_w_pasue);
                        break;
                    case PlaybackStateCompat.STATE_PAUSED:
                        imageView.setImageResource(R.mipmap.czssaas);
                        break;
                    case PlaybackStateCompat.STATE_NONE:
                        imageView.setImageResource(R.mipmap.czssaas);
                        break;
                }
            }
        }



        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            super.onMetadataChanged(metadata);
        }
    };

    /**
     * Reverses the setup: removes the controller callback and the helper listener, unregisters the
     * receiver, stops the timer and unbinds only if bindService returned true.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaController!=null&&mMediaControllerCallback!=null){
            mMediaController.unregisterCallback(mMediaControllerCallback);

        }
        if (mMediaPlayerHelper!=null){
            mMediaPlayerHelper.clearMediaPlayerUpdateListener(this);
        }
        unregisterReceiver(pausedReciver);
        timer.cancel();
        if (isBind){
            unbindService(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaPlayerHelper!=null) {
            mMediaPlayerHelper.setPlayActivity(false);
        }
        // Posts event code 23453 on pause, mirroring the 1234 posted on resume and on connection.
        EventBus.getDefault().post(new MessageEvent(23453));
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * When a track finishes, the player advances to the next one. If the track the helper then
     * reports as current has not been downloaded and there is no network, a toast warns that the
     * network is unavailable.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
      if (mMediaPlayerHelper!=null){
          mMediaController.getTransportControls().skipToNext();
      }
        if (!TalensDataModel.getInstance(this).isDownLoadTalen(mMediaPlayerHelper.getCurentTalensInfo().getId())){
            if (!Utils.isNetworkAvailable(this)){
                ToastUtils.showShortToast("网络不可用，请检查网络连接");
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.imageView:
                // Playing pauses and paused resumes. Any other state starts playback with an empty
                // query and null extras, leaving the choice of track to the service. Until the
                // service connects there is no controller and the tap does nothing.
                if (mMediaController==null){
                    break;
                }
                if (mMediaController.getPlaybackState().getState()==PlaybackStateCompat.STATE_PLAYING){
                    mMediaController.getTransportControls().pause();
                }else if (mMediaController.getPlaybackState().getState()==PlaybackStateCompat.STATE_PAUSED){
                    mMediaController.getTransportControls().play();
                }else {
                    mMediaController.getTransportControls().playFromSearch("",null);
                }
                break;
            case R.id.tv_shutdown_time:
                showTimeSetDialog();
                break;
            // Switches the helper to mode 2, skips to the next track and hides the floating
            // window. Before the service connects, the helper and controller are null, and the
            // exception this causes is swallowed, so the tap does nothing.
            case R.id.tv_change:
                try{
                    mMediaPlayerHelper.setCurentMode(2);
                    mMediaController.getTransportControls().skipToNext();
                    mMediaPlayerHelper.hiseFloatWindow();
                }catch (Exception e){

                }


                break;
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
