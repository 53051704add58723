/*
 * Base activity with a fixed start-up order: register with ActivityCollector, inflate
 * getLayoutId(), bind ButterKnife, hook the title bar, then call initView() and initData(), so
 * subclasses can rely on bound views in both hooks. onDestroy undoes this in reverse: it hides the
 * loading dialog, unbinds and unregisters. It also supplies shared UI helpers: a reusable loading
 * dialog, a two-button tip dialog and a sleep-timer picker that hands the chosen minutes to
 * MediaPlayerHelper.
 */
package com.tallaria.talens.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.tallaria.talens.R;
import com.tallaria.talens.music.MediaPlayerHelper;
import com.tallaria.talens.ui.adapter.TimeDelayAdapter;
import com.tallaria.talens.utils.ActivityCollector;
import com.tallaria.talens.widget.BottomDialog;
import com.tallaria.talens.widget.CenterDialog;
import com.tallaria.talens.widget.LoadingDialog;
import com.tallaria.talens.widget.OnDialogClickListener;

import java.util.Arrays;

/**
 * 项目中的Activity基类：设置布局，绑定ButterKnife，标题栏点击返回，然后依次调用initView和initData
 */
public abstract class CommonActivity extends AppCompatActivity implements OnTitleBarListener {

    private Unbinder mButterKnife;
    private TitleBar mTitleBar;
    /**
     * Created on the first showLoadingText call and reused after that.
     */
    private LoadingDialog mLoadingDialog;

    //获取布局ID
    protected abstract int getLayoutId();

    //获取标题栏id，没有标题栏时返回0
    protected abstract int getTitleBarId();

    //初始化控件
    protected abstract void initView();

    //初始化数据
    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setContentView(getLayoutId());
        mButterKnife = ButterKnife.bind(this);
        // A return of 0 or less skips the title bar. An id that finds no view leaves mTitleBar
        // null, and getTitleBar then returns null.
        if (getTitleBarId() > 0) {
            mTitleBar = findViewById(getTitleBarId());
            if (mTitleBar != null) mTitleBar.setOnTitleBarListener(this);
        }
        // initView runs before initData so data loading can write into views that are already set
        // up.
        initView();
        initData();
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    //setTitle的文字显示在标题栏上（未设置时的默认标题即应用名，保留布局中的标题）
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // A title equal to the app label is ignored and the layout's own title stays, even when a
        // screen sets the app name on purpose.
        if (mTitleBar != null && !TextUtils.equals(title, getApplicationInfo().loadLabel(getPackageManager()))) {
            mTitleBar.setTitle(title);
        }
    }

    //状态栏字体是否深色
    public boolean statusBarDarkFont() {
        return false;
    }

    //是否支持侧滑返回
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onTitleClick(View v) {
    }

    @Override
    public void onRightClick(View v) {
    }

    public void startActivity(Class<?> cls) {
        startActivity(new android.content.Intent(this, cls));
    }

    public void showLoadingText(String text) {
        // The dialog is built once and reused, so repeated calls only change its text.
        if (mLoadingDialog == null) mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setMessage(text).show();
    }

    public void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden, so it can be called
        // unconditionally.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }

    /**
     * 确定：先回调OnDialogOK再关闭；取消：先关闭再回调OnDialogExit
     */
    public void ShowTipDialog(String title, String msg, String okStr, OnDialogClickListener listener) {
        // Passing null for exitStr leaves the cancel button with its layout text.
        ShowTipDialog(title, msg, okStr, null, listener);
    }

    /**
     * okStr为确定键（OnDialogOK）的文字，exitStr为另一键（OnDialogExit）的文字，为空时保持布局中的文字
     */
    public void ShowTipDialog(String title, String msg, String okStr, String exitStr, OnDialogClickListener listener) {
        // Only the cancel and confirm buttons are listened to; the listener tells them apart by
        // view id.
        CenterDialog dialog = new CenterDialog(this, R.layout.dialog_tip_2_bt_layout, new int[]{R.id.dialog_bt_dis, R.id.dialog_bt_ok});
        dialog.setOnCenterClickListener((baseDialog, view) -> {
            if (view.getId() == R.id.dialog_bt_ok) {
                listener.OnDialogOK();
                dialog.dismiss();
            }
            if (view.getId() == R.id.dialog_bt_dis) {
                dialog.dismiss();
                listener.OnDialogExit();
            }
        });
        dialog.show();
        // Texts are set after show(). okStr is written even when null, while exitStr is written
        // only when non-null.
        dialog.setText(R.id.dialog_tv_title, title);
        dialog.setText(R.id.dialog_tv_text, msg);
        dialog.setText(R.id.dialog_bt_ok, okStr);
        if (exitStr != null) dialog.setText(R.id.dialog_bt_dis, exitStr);
    }

    //在主线程执行
    public void post(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /**
     * 定时停止播放的对话框：选择后在选定的分钟数后暂停播放（0为关闭）
     */
    public void showTimeSetDialog() {
        // times and timeInt are parallel, so the picked row indexes both: row 4 gives 60 minutes
        // and the label 1小时后.
        String[] times = {"不开启", "10分钟后", "20分钟后", "30分钟后", "1小时后", "2小时后"};
        int[] timeInt = {0, 10, 20, 30, 60, 120};
        BottomDialog timeSetDialog = new BottomDialog(this, R.layout.dialog_settime_layout, new int[]{R.id.bt_exit});
        timeSetDialog.setOnCenterClickListener((dialog, view) -> dialog.dismiss());
        timeSetDialog.show();
        TimeDelayAdapter delayAdapter = new TimeDelayAdapter(Arrays.asList(times));
        timeSetDialog.initRecyclerView(R.id.rv, delayAdapter, new LinearLayoutManager(this));
        delayAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Marks the picked row before the dialog closes.
            delayAdapter.setCurent_p(position);
            MediaPlayerHelper.PausedDelay(this, timeInt[position]);
            timeSetDialog.dismiss();
            ToastUtils.showShortToast(timeInt[position] == 0 ? "定时停止已经关闭" : "故事将在" + times[position] + "停止播放！");
        });
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed first so it is not left attached to a destroyed window.
        hideLoading();
        super.onDestroy();
        if (mButterKnife != null) mButterKnife.unbind();
        ActivityCollector.removeActivity(this);
    }
}
