/*
 * Plays one story, passed as JSON in the "data" intent extra, through a started and bound
 * MusicService. initView parses the story, fills the title, plan prices, tags and cover, binds the
 * service and wires the buttons. Once the service connects, onServiceConnected takes its
 * MediaPlayerHelper, hands it the story and seek bar, and opens a MediaControllerCompat whose
 * callback keeps the play button, spinner and spinning cover in step with playback. Play, next and
 * previous go through the controller's transport controls, while seeking goes straight to the
 * helper's MediaPlayer. A sleep timer chosen in a dialog is counted down on a background thread
 * through the shared volatile time field.
 */
package com.tallaria.talens.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tallaria.talens.Beans.MessageEvent;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.models.DownLoadListener;
import com.tallaria.talens.models.TalensDataModel;
import com.tallaria.talens.music.MediaPlayerHelper;
import com.tallaria.talens.services.MusicService;
import com.tallaria.talens.ui.adapter.TalensAdapter;
import com.tallaria.talens.ui.adapter.TalensTagAdapter;
import com.tallaria.talens.ui.adapter.TimeDelayAdapter;
import com.tallaria.talens.utils.ImageViewUtils;
import com.tallaria.talens.widget.BottomDialog;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.liulishuo.filedownloader.FileDownloader;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own seek bar listener, service connection, click listener for the three transport
 * buttons, and update callback for the helper's MediaPlayer.
 */
public class TalensPlayActivity extends CommonActivity implements SeekBar.OnSeekBarChangeListener, ServiceConnection, View.OnClickListener, MediaPlayerHelper.MediaPlayerUpdateCallBack {

    @BindView(R.id.iv_bg)
    ImageView ivBg;

    @BindView(R.id.iv_paly_talen)
    ImageView ivPalyTalen;
    @BindView(R.id.iv_last_talen)
    ImageView ivLastTalen;
    @BindView(R.id.iv_next_talen)
    ImageView ivNextTalen;
    @BindView(R.id.acsb)
    AppCompatSeekBar acsb;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.iv_play_download)
    ImageView ivPlayDownload;
    @BindView(R.id.iv_play_mode)
    ImageView ivPlayMode;
    @BindView(R.id.iv_play_endtime)
    ImageView ivPlayEndtime;
    @BindView(R.id.iv_play_colect)
    ImageView ivPlayColect;
    @BindView(R.id.iv_play_share)
    ImageView ivPlayShare;
    @BindView(R.id.iv_head)
    ImageView ivHead;

    @BindView(R.id.tv_talenifno)
    TextView tvTalenifno;


    /**
     * Starts with no data; initTalenInfoView fills it with replaceData each time the story
     * changes.
     */
    private TalensTagAdapter talensTagAdapter = new TalensTagAdapter(null);
    @BindView(R.id.vip_start)
    TextView vipStart;
    @BindView(R.id.vip_end)
    TextView vipEnd;
    @BindView(R.id.lin_goVip)
    LinearLayout linGoVip;
    @BindView(R.id.timer)
    TextView timer;

    private TalensAdapter adapter;
    /**
     * Starts as the story from the intent, and is replaced by the helper's current story whenever
     * the session's metadata changes.
     */
    private TalensInfo curentTalensInfo;
    /**
     * Stays null until onServiceConnected; every use below either checks for null or sits inside a
     * try block.
     */
    private MediaPlayerHelper mMediaPlayerHelper;

    @BindView(R.id.tv_tag)
    RecyclerView tvTag;
    @BindView(R.id.tv_buy)
    TextView tvPay;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;

    @BindView(R.id.iv_m)
    ImageView ivM;

    private MusicService musicService;
    /**
     * Holds the result of bindService, so onDestroy unbinds only when binding succeeded.
     */
    private boolean isBind = false;


    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private ObjectAnimator mAnimator;

    public final static int STATE_PLAYING = 0x01;  //播放中
    public final static int STATE_PAUSE = 0x02;    //暂停
    public final static int STATE_STOP = 0x03;    //停止
    /**
     * Set to STATE_STOP in initAnimator; the playback display below reads the controller's state
     * instead of this field.
     */
    public int mState;

    /**
     * Created in onServiceConnected; onClick does nothing while it is still null.
     */
    private MediaControllerCompat mMediaController;


    @Override
    protected void initView() {

        setViewOnclickListener(ivPalyTalen, ivLastTalen, ivNextTalen);
        String stringExtra = getIntent().getStringExtra("data");
        // Starting the service as well as binding it lets it outlive this screen's unbind in
        // onDestroy.
        startService(new Intent(getApplicationContext(), MusicService.class));

        curentTalensInfo = GsonUtils.getFromClass(stringExtra, TalensInfo.class);


        // A missing or unparsable extra closes the screen before any view or service work that
        // needs the story.
        if (curentTalensInfo == null) {
            ToastUtils.showShortToast("故事资源加载失败");
            finish();
            return;
        }
        tvTitle.setText(curentTalensInfo.getTitle());
        List<Gds> gdsList = AppDataModel.getInstance().getGds();

        // Two or more plans show the banner, with the plan at index 1 on the start label and the
        // plan at index 0 on the end label. The int cast drops the fraction, so a price of "19.9"
        // shows as ¥19.
        if (gdsList.size() >= 2) {
            linGoVip.setVisibility(View.VISIBLE);

            vipStart.setText(gdsList.get(1).getName() + " ¥" + (int) Double.parseDouble(gdsList.get(1).getPrice()));
            vipEnd.setText(gdsList.get(0).getName() + " ¥" + (int) Double.parseDouble(gdsList.get(0).getPrice()));
        } else {
            linGoVip.setVisibility(View.GONE);
        }

        tvTag.setLayoutManager(new GridLayoutManager(this, 4));
        tvTag.setAdapter(talensTagAdapter);

        initTalenInfoView();
        Intent intent_service = new Intent(this, MusicService.class);

        // The service connection is this activity, so setup that needs the helper waits for
        // onServiceConnected.
        isBind = bindService(intent_service, this, BIND_AUTO_CREATE);
        acsb.setOnSeekBarChangeListener(this);

        ivPlayDownload.setOnClickListener(v -> {
            // A story that is already downloaded only shows a toast, so the download is never
            // queued twice from here.
            if (TalensDataModel.getInstance(TalensPlayActivity.this).isDownLoadTalen(curentTalensInfo.getId())) {

                ToastUtils.showShortToast("该故事已经下载好了哦");
                return;
            }

            ToastUtils.showShortToast("开始下载");
            TalensDataModel.getInstance(TalensPlayActivity.this).DownLoadTalen(curentTalensInfo, new DownLoadListener() {
                @Override
                public void DownLoadFinish() {
                    ToastUtils.showShortToast("下载完成");
                }

                @Override
                public void DownLoadErro() {
                    ToastUtils.showShortToast("下载出错了");
                }

                @Override
                public void hadDownLoadAleard() {

                }
            });
        });
        ivPlayMode.setOnClickListener(v -> {

            // true cycles to the next mode and saves it; see setPlayMode.
            setPlayMode(true);
        });
        ivPlayEndtime.setOnClickListener(v -> {
            showTimeSetDialog();
        });
        tvPay.setOnClickListener(v -> {

            // A logged-out user is sent to log in before the payment screen can open.
            if (!AppDataModel.isLogin()) {
                startActivity(CodeLoginActivity.class);
            } else {
                startActivity(VipPayActivity.class);
            }
        });

        ivPlayShare.setOnClickListener(v -> {
            Intent textIntent = new Intent(Intent.ACTION_SEND);
            textIntent.setType("text/plain");
            textIntent.putExtra(Intent.EXTRA_TEXT, AppDataModel.getInstance().getShareText());
            startActivity(Intent.createChooser(textIntent, "分享"));
        });


        initAnimator();
        // Reads the sleep delay still pending in the helper, so reopening the screen resumes the
        // countdown that was already set.
        time = MediaPlayerHelper.getPausedTime();

        if (time > 0) {
            timer.setVisibility(View.VISIBLE);
            this.timer.setText(timeToString(time));
            doTimer();
        } else {
            timer.setVisibility(View.GONE);

        }
    }

    private void initAnimator() {

        mState = STATE_STOP;

        // One full turn of the cover every 10 seconds, repeated forever at constant speed. It is
        // started and paused by the controller callback, not here.
        mAnimator = ObjectAnimator.ofFloat(ivHead,
                "rotation",
                0.0f, 360.0f);

        mAnimator.setDuration(10000);
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setInterpolator(new LinearInterpolator());


    }

    @Override
    public void showTimeSetDialog() {
        // times and timeInt are parallel arrays indexed by list position, with timeInt in minutes;
        // for example, position 4 is "1 hour" and passes 60.
        String[] times = {"不开启", "10分钟后", "20分钟后", "30分钟后", "1小时后", "2小时后"};
        int[] timeInt = {0, 10, 20, 30, 60, 120};
        int[] colseViews = {R.id.bt_exit};
        BottomDialog timeSetDialog = new BottomDialog(this, R.layout.dialog_settime_layout, colseViews);

        timeSetDialog.setOnCenterClickListener(new BottomDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(BottomDialog dialog, View view) {
                if (view.getId() == R.id.bt_exit) {
                    dialog.dismiss();
                }
            }
        });
        timeSetDialog.show();
        TimeDelayAdapter delayAdapter = new TimeDelayAdapter(Arrays.asList(times));
        timeSetDialog.initRecyclerView(R.id.rv, delayAdapter, new LinearLayoutManager(this));
        delayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


                delayAdapter.setCurent_p(position);
                // Hands the delay to the helper and reads the resulting time back from it, so the
                // label counts down the helper's own schedule.
                MediaPlayerHelper.PausedDelay(TalensPlayActivity.this, timeInt[position]);

                timeSetDialog.dismiss();
                time = MediaPlayerHelper.getPausedTime();
                timer.setVisibility(View.VISIBLE);
                timer.setText(timeToString(time));
                // If a countdown thread is still running, this returns at once and the running
                // loop simply continues from the new time.
                doTimer();

                // Posts the toast to the main looper so it shows after the dialog is dismissed.
                new Handler(getMainLooper()).post(() -> {

                    ToastUtils.showShortToast(timeInt[position] == 0 ? "定时停止已经关闭" : "故事将在" + times[position] + "停止播放！");

                });
            }
        });
    }

    /**
     * Milliseconds left on the sleep timer. It is written on the UI thread and read and
     * decremented on the timer thread, and onDestroy sets it to 0 so the loop exits on its next
     * check.
     */
    private volatile long time;


    /**
     * The countdown thread; doTimer checks isAlive on it so that only one loop runs at a time.
     */
    Thread timerThread;

    private void doTimer() {

        // A running loop reads the shared time field, so callers assign time before calling here
        // and a new thread starts only when none is running.
        if (timerThread != null && timerThread.isAlive()) {
            return;
        }

        timerThread = new Thread(() -> {
            try {
                if (time > 0) {

                    // Each pass sleeps, shows the value, and only then subtracts. Starting at
                    // 3000, the label shows 00:00:03, then 00:00:02, then 00:00:01, and is hidden
                    // once time reaches 0.
                    while (time > 0) {
                        Thread.sleep(1000);
                        String s = timeToString(time);
                        Log.e("TAGxx", "" + time);
                        Log.e("TAGxx", "" + s);
                        runOnUiThread(() -> {
                            // These posts can run after the screen is gone, so the view reference
                            // is checked before use.
                            if (timer != null) {
                                timer.setText("" + s);
                            }
                        });
                        time = time - 1000;
                    }

                }
                runOnUiThread(() -> {
                    if (timer != null) {
                        timer.setVisibility(View.GONE);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();

                runOnUiThread(() -> {

                    timer.setVisibility(View.GONE);
                });
            }

        });

        timerThread.start();
    }

    private String parseDateToStr(long date) {

        // "hh" is SimpleDateFormat's 12-hour clock, so the value is shown as a wall-clock time in
        // the default time zone, not as a duration.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm:ss");
        return simpleDateFormat.format(date);
    }


    /**
     * Turns milliseconds into zero-padded HH:MM:SS. For example, 3725000 ms is 3725 s, which gives
     * 1 hour, 2 minutes and 5 seconds, shown as 01:02:05. Hours above 99 simply print more digits.
     */
    private String timeToString(long time) {
        StringBuffer sb = new StringBuffer();
        time = time / 1000;//总秒数
        long hour = time / 3600;
        sb.append(hour > 9 ? (hour + ":") : ("0" + hour + ":"));
        time = time % 3600;
        long min = time / 60;
        sb.append(min > 9 ? (min + ":") : ("0" + min + ":"));
        time = time % 60;
        sb.append(time > 9 ? (time + "") : ("0" + time + ""));
        return sb.toString();


    }

    /**
     * Runs once from initView and again each time the session's metadata changes, so every
     * story-specific view is rebuilt from curentTalensInfo.
     */
    private void initTalenInfoView() {
        if (curentTalensInfo == null) {
            return;
        }
        // The network warning applies only to a story that is not downloaded, and the views are
        // still filled after it.
        if (!TalensDataModel.getInstance(TalensPlayActivity.this).isDownLoadTalen(curentTalensInfo.getId())) {

            if (!Utils.isNetworkAvailable(this)) {
                ToastUtils.showShortToast("网络不可用，请检查网络连接");
            }

        }

        setTitle(curentTalensInfo.getTitle());
        ImageViewUtils.loadImage(this, ivHead, curentTalensInfo);
        doRanImage();
        // The collected icon needs both a logged-in user and the story in the user's collection;
        // otherwise the other icon is shown.
        if (AppDataModel.isLogin() && AppDataModel.getInstance().isColectionTalen(curentTalensInfo.getId())) {
            ivPlayColect.setImageResource(R.mipmap.asda);
        } else {
            ivPlayColect.setImageResource(R.mipmap.vcghfgh);
        }
        // The buy button is hidden only for a logged-in user whose VIP has not run out.
        if (AppDataModel.isLogin() && !AppDataModel.getInstance().IsVipOutOffTime()) {
            tvPay.setVisibility(View.GONE);
        } else {
            tvPay.setVisibility(View.VISIBLE);
        }
        tvTalenifno.setText(curentTalensInfo.getInfo());
        talensTagAdapter.replaceData(curentTalensInfo.getTag());


    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the helper this screen is no longer in the foreground; onResume and
        // onServiceConnected set it back to true.
        if (mMediaPlayerHelper != null) {
            mMediaPlayerHelper.setPlayActivity(false);
        }


        EventBus.getDefault().post(new MessageEvent(23453));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_talens_play;
    }

    @Override
    protected void initData() {
        if (curentTalensInfo == null) {
            return;
        }
        // FileDownloader is set up here, before any download can start from the download button.
        FileDownloader.setup(this);
        // Reports that the story was played; every callback is empty, so the outcome has no effect
        // on the screen.
        TalenHttpUtils.PostSetPlayLog(curentTalensInfo.getId(), new BaseCallback<ResultBean>() {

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


    /**
     * Progress is in whole seconds. The elapsed label is updated for programmatic changes as well
     * as drags, since fromUser is not checked.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (tvStartTime != null && mMediaPlayerHelper != null) {
            tvStartTime.setText(mMediaPlayerHelper.turnTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        try {
            // The bar's max is the duration in whole seconds, so progress * duration / max is
            // roughly progress in milliseconds. For example, a 300000 ms story has max 300, and
            // progress 150 seeks to 150000 ms. The catch covers a touch before the service
            // connects, when the helper is still null, and a max of zero. The product is a long,
            // as progress times milliseconds passes the int range in stories over 25 minutes.
            mMediaPlayerHelper.getMediaPlayer().seekTo((int) ((long) seekBar.getProgress() * mMediaPlayerHelper.getMediaPlayer().getDuration() / seekBar.getMax()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Any other binder type is ignored, so nothing below runs and the controls stay inactive.
        if (iBinder instanceof MusicService.MusicBinder) {
            try {
                musicService = ((MusicService.MusicBinder) iBinder).getService();
                mMediaPlayerHelper = musicService.getMediaPlayerHelper();
                mMediaPlayerHelper.setCurentPlayMode(1);
                mMediaPlayerHelper.setMediaPlayerUpdateListener(this);
                // The story is handed to the helper before the duration is read, so the seek bar
                // maximum below comes from the player after it has received this story.
                mMediaPlayerHelper.setPalyTalens(curentTalensInfo);


                // Sets the bar's maximum in seconds, for example 300 for a 300000 ms story.
                // Progress is then restored from the helper's stored position, and the bar is
                // handed to the helper so that it can update it.
                acsb.setMax(mMediaPlayerHelper.getMediaPlayer().getDuration() / 1000);
                acsb.setProgress(mMediaPlayerHelper.getSeekBar());


                mMediaPlayerHelper.setSeekBar(acsb);

                mMediaController = new MediaControllerCompat(this, musicService.getMediaSessionToken());
                mMediaController.registerCallback(mMediaControllerCallback);
                int curentState = mMediaPlayerHelper.getmMediaController().getPlaybackState().getState();

                // Playing shows the pause icon and starts the spin, paused only hides the spinner,
                // and any other state keeps the spinner visible until the callback reports
                // progress.
                if (curentState == PlaybackStateCompat.STATE_PLAYING) {
                    ivPalyTalen.setImageResource(R.mipmap.icon_pasue);
                    progressBar.setVisibility(View.GONE);
                    mAnimator.start();
                } else if (curentState == PlaybackStateCompat.STATE_PAUSED) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                tvEndTime.setText(mMediaPlayerHelper.getCurentTime());

                // This and onResume are paired with setPlayActivity(false) in onPause.
                mMediaPlayerHelper.setPlayActivity(true);


                // Passes false, so the saved mode is applied without a toast because isinit is
                // still false at this point.
                EventBus.getDefault().post(new MessageEvent(1234));
                setPlayMode(false);

            } catch (Exception e) {
                Log.e(TalensPlayActivity.this.getClass().getName(), "serviceConnectedException==" + e.getMessage());
            }
        }

    }

    /**
     * Stays false until the user first changes the mode, which keeps applying the saved mode at
     * connect time silent; it stays true after that.
     */
    private boolean isinit = false;

    // modes: 1 = in order, 2 = shuffle, 3 = repeat one
    private void setPlayMode(boolean isChange) {
        // Before the service connects, a tap on the mode button neither cycles nor saves a mode.
        if (mMediaPlayerHelper == null) {
            return;
        }
        int mode = SpUtils.getInstance().getInt("talens_next_nodel", 1);
        if (isChange) {
            // Cycles 1, 2, 3 and back to 1: for example, a saved 3 becomes 4, wraps to 1, is
            // stored, and the recursive call then applies it and shows its toast.
            mode++;
            if (mode > 3) {
                mode = 1;
            }
            SpUtils.getInstance().putInt("talens_next_nodel", mode);
            isinit = true;
            setPlayMode(false);
        } else {
            // The icon follows the mode read back from the helper, not the stored value.
            mMediaPlayerHelper.setCurentMode(mode);
            int curentMode = mMediaPlayerHelper.getCurentMode();
            switch (curentMode) {
                case 1:

                    ivPlayMode.setImageResource(R.mipmap.rtgr);
                    if (isinit) {
                        ToastUtils.showShortToast("顺序播放");
                    }
                    break;

                case 2:
                    ivPlayMode.setImageResource(R.mipmap.ukgukg);
                    if (isinit) {
                        ToastUtils.showShortToast("随机播放");
                    }
                    break;
                case 3:

                    ivPlayMode.setImageResource(R.mipmap.jfy);
                    if (isinit) {
                        ToastUtils.showShortToast("单曲循环");
                    }
                    break;
            }

        }


    }

    public void onBack(View view) {


        finish();
    }


    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }


    private void doRanImage() {
        // nextInt(3) returns 0, 1 or 2, matching the three entries of bgs, so each background is
        // equally likely.
        int i = new Random().nextInt(3);
        int[] bgs = {R.mipmap.tuchen30, R.mipmap.tuchen33, R.mipmap.tuchen34};
        ivBg.setImageResource(bgs[i]);
    }

    /**
     * Routes each view to this activity's onClick.
     */
    private void setViewOnclickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Bound through ButterKnife, separate from the onClick listener used by the transport buttons.
     */
    @OnClick({R.id.iv_play_colect, R.id.lin_goVip})
    public void click(View view) {

        switch (view.getId()) {

            case R.id.iv_play_colect: {

                ColectTalen();
                break;
            }
            case R.id.lin_goVip: {

                startActivity(VipPayActivity.class);
                break;
            }
        }
    }

    /**
     * Checks the network, then login, then the story, before toggling the collection on the
     * server.
     */
    private void ColectTalen() {

        if (!Utils.isNetworkAvailable(this)) {
            ToastUtils.showShortToast("网络链接失败，请检查网络");
            return;
        }

        if (!AppDataModel.isLogin()) {
            ToastUtils.showShortToast("请先登录哦！");
            startActivity(CodeLoginActivity.class);
            return;
        }
        if (curentTalensInfo == null) {
            return;
        }

        TalenHttpUtils.PostSetColection(curentTalensInfo.getId(), new BaseCallback<ResultBean>() {

            @Override
            public void onRequestBefore() {

                // Callbacks may arrive after the views are gone, so the spinner is checked for
                // null each time.
                if (progressBar != null) {

                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {

                if (progressBar != null) {

                    progressBar.setVisibility(View.GONE);
                }
                if (e != null) {
                    ToastUtils.showShortToast("收藏出错了！");
                }
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {


                if (progressBar != null) {

                    progressBar.setVisibility(View.GONE);
                }
                if (curentTalensInfo == null) {
                    return;
                }
                if (resultBean != null && resultBean.isIssucc()) {

                    // The icon follows the boolean returned by Colection for this story id, which
                    // sets the collected or not-collected image.
                    ivPlayColect.setImageResource(AppDataModel.getInstance().Colection(curentTalensInfo.getId()) ? R.mipmap.asda : R.mipmap.vcghfgh);


                } else {
                    // A failure with code "0x1002" clears the local login and sends the user to
                    // log in; other failures are silent.
                    if (resultBean != null && resultBean.getCode().equals("0x1002")) {
                        AppDataModel.setUnLogin();
                        ToastUtils.showShortToast("登录已失效，请重新登录");
                        startActivity(CodeLoginActivity.class);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

                if (progressBar != null) {

                    progressBar.setVisibility(View.GONE);
                }
                if (e != null) {
                    ToastUtils.showShortToast("收藏出错了！");
                }
            }
        });


    }


    @Override
    public void onClick(View view) {
        // Before the service connects, the play, next and previous taps are ignored.
        if (mMediaController == null || mMediaController.getTransportControls() == null) {
            return;
        }
        switch (view.getId()) {

            case R.id.iv_paly_talen: {
                // Playing pauses and paused plays; any other state, such as none or stopped, asks
                // the service to start with an empty search query.
                if (mMediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
                    mMediaController.getTransportControls().pause();
                } else if (mMediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED) {
                    mMediaController.getTransportControls().play();
                } else {
                    mMediaController.getTransportControls().playFromSearch("", null);
                }

                break;
            }

            case R.id.iv_next_talen: {
                mMediaController.getTransportControls().skipToNext();

                if (mMediaPlayerHelper != null) {

                    // After a skip, the helper's floating window is hidden while this screen is
                    // showing.
                    mMediaPlayerHelper.hiseFloatWindow();
                }
                break;
            }
            case R.id.iv_last_talen: {
                mMediaController.getTransportControls().skipToPrevious();

                if (mMediaPlayerHelper != null) {

                    mMediaPlayerHelper.hiseFloatWindow();
                }
                break;
            }
        }

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Asks the session to skip to the next story whenever the player finishes.
        mMediaController.getTransportControls().skipToNext();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

        if (acsb != null) {

            // Turns a buffered percentage into bar units; with max 300, 50 percent gives 150.
            acsb.setSecondaryProgress(percent * acsb.getMax() / 100);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Shows total length as minutes:seconds with minutes left unbounded. For example, 125000
        // ms gives 2 minutes and 5 seconds, shown as 2:05, and 3725000 ms gives 62:05.
        int duration = mediaPlayer.getDuration();
        int miu = duration / 1000 / 60;//总分钟
        int mis = duration / 1000 % 60;//总秒

        if (tvEndTime != null) {

            tvEndTime.setText(miu + ":" + (mis > 9 ? mis : "0" + mis));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each release is guarded because the service may never have connected, which leaves the
        // controller and helper null.
        if (mMediaController != null && mMediaControllerCallback != null) {
            mMediaController.unregisterCallback(mMediaControllerCallback);
        }
        if (mMediaPlayerHelper != null) {
            // Stops the helper from calling back into this screen after it is destroyed.
            mMediaPlayerHelper.clearMediaPlayerUpdateListener(this);
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (isBind) {
            unbindService(this);
        }
        // Ends the countdown loop at its next check.
        time = 0;
    }


    @Override
    protected void onResume() {
        super.onResume();


        // The floating window is hidden while this screen shows, and the flag cleared in onPause
        // is set again.
        if (mMediaPlayerHelper != null) {
            mMediaPlayerHelper.hiseFloatWindow();
            mMediaPlayerHelper.setPlayActivity(true);

        }
    }


    /**
     * Keeps the play button, spinner, title and spinning cover in step with the session's playback
     * state and switches the story shown when the metadata changes.
     */
    private MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {


            if (ivPalyTalen != null) {
                tvTitle.setText(curentTalensInfo.getTitle());
                switch (state.getState()) {
                    case PlaybackStateCompat.STATE_PLAYING: {
                        if (progressBar != null) {

                            progressBar.setVisibility(View.GONE);
                            // start begins the rotation again from its first frame, while the
                            // paused case only freezes it.
                            mAnimator.start();
                        }
                        ivPalyTalen.setImageResource(R.mipmap.icon_pasue);
                        break;
                    }
                    case PlaybackStateCompat.STATE_PAUSED: {
                        ivPalyTalen.setImageResource(R.mipmap.gvbhkgk);
                        mAnimator.pause();

                        break;
                    }
                    case PlaybackStateCompat.STATE_CONNECTING: {

                        if (progressBar != null) {

                            progressBar.setVisibility(View.VISIBLE);
                            // resume followed by pause leaves the cover still while buffering,
                            // whether it was spinning or already paused.
                            mAnimator.resume();
                            mAnimator.pause();
                        }

                        break;
                    }
                    case PlaybackStateCompat.STATE_NONE: {
                        ivPalyTalen.setImageResource(R.mipmap.gvbhkgk);
                        break;
                    }


                }
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            super.onMetadataChanged(metadata);
            // Takes the story from the helper, so skipping next or previous in the service also
            // updates the title, cover, tags and collection icon here.
            curentTalensInfo = mMediaPlayerHelper.getCurentTalensInfo();
            initTalenInfoView();
        }
    };
}
