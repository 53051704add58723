/*
 * Shows one seminar: a header with its picture, introduction and story count, followed by a paged
 * list of its stories. A tapped story is played through the music service. initView reads the
 * seminar from the JSON "data" extra, builds the header and the list, hooks up pull-to-refresh,
 * and starts and binds MusicService; initData then loads page one. getDataFromNet keeps curentPage
 * in step with the list: a refresh resets it to 1 and replaces the data, while a load-more
 * increments it and appends. OnRefreshStart and OnRefreshFinish show and hide the progress bar
 * around each request.
 */
package com.tallaria.talens.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tallaria.talens.Beans.ItemsResultBean;
import com.tallaria.talens.Beans.SeminarInfo;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.music.MediaPlayerHelper;
import com.tallaria.talens.services.MusicService;
import com.tallaria.talens.ui.RefreshListener;
import com.tallaria.talens.ui.adapter.TalenListAdapter;
import com.tallaria.talens.utils.ImageLoader;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.hjq.bar.TitleBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements the app's RefreshListener, so the request callbacks can drive the progress bar
 * through OnRefreshStart and OnRefreshFinish.
 */
public class SeminarInfoActivity extends CommonActivity implements RefreshListener {


    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptrl)
    PullToRefreshLayout ptrl;
    @BindView(R.id.pb)
    ProgressBar progressBar;

    TalenListAdapter adapter = new TalenListAdapter(null);
    @BindView(R.id.title)
    TitleBar title;
    /**
     * Parsed from the intent in initView; getDataFromNet passes its getValue() with every page
     * request, and the header is filled from it.
     */
    SeminarInfo curentSeminarInfo;
    /**
     * The page that was last requested; it starts at 1 and each refresh resets it to 1.
     */
    private int curentPage = 1;
    /**
     * Page size sent with every story request.
     */
    private int limit = 12;

    View headerView;
    ImageView headImage;
    TextView tvInfo;
    TextView tvCount;
    private ServiceConnection serviceConnection;
    /**
     * Set only when the service connection delivers a MusicBinder, and null until then.
     */
    private MediaPlayerHelper mediaPlayerHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seminar_info;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.title;
    }


    @Override
    protected void initView() {
        String data = getIntent().getStringExtra("data");
        // With no data, the activity finishes at once and skips the rest of the setup; initData
        // checks isFinishing so that no request is made while curentSeminarInfo is still null.
        if (Utils.isEmpty(data)) {
            ToastUtils.showShortToast("无效专题");
            finish();
            return;
        }
        curentSeminarInfo = GsonUtils.getFromClass(data, SeminarInfo.class);
        // Inflated without a parent because the adapter, not the activity layout, hosts it as the
        // list header.
        headerView = LayoutInflater.from(this).inflate(R.layout.include_headview_seminar,null);
        adapter.setHeaderView(headerView);
        setTitle(curentSeminarInfo.getTitle());

        headImage =  headerView.findViewById(R.id.iv_seminar_pic);
        tvInfo =  headerView.findViewById(R.id.tv_seminar_info);
        tvCount =  headerView.findViewById(R.id.tv_seminar_talen_num);
        ImageLoader.getInstance().loadImage(this,headImage,curentSeminarInfo.getImg());
        tvInfo.setText(curentSeminarInfo.getIntroduce());
        // The count comes from the seminar object that was passed in, not from the pages loaded so
        // far.
        tvCount.setText("共"+curentSeminarInfo.getNumber()+"个故事");
        rv.setLayoutManager(new LinearLayoutManager(SeminarInfoActivity.this));
        rv.setAdapter(adapter);
        // Pulling down reloads page 1, and pulling up asks for the next page.
        ptrl.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                getDataFromNet(true);
            }

            @Override
            public void loadMore() {
                getDataFromNet(false);
            }
        });

        startService();
    }

    public void startService(){
        Intent intent = new Intent(getApplicationContext(), MusicService.class);
        // From Android 8.0 (API 26) onward, startForegroundService is used to start the service;
        // earlier versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.startForegroundService(intent);
        } else {
            this.startService(intent);
        }

        // Kept in a field so that onDestroy can unbind with the same connection object.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A binder of any other type is ignored, which leaves mediaPlayerHelper null.
                if (service instanceof MusicService.MusicBinder) {
                    MusicService.MusicBinder musicBinder = (MusicService.MusicBinder) service;
                    // 获取 Service 的实例
                    MusicService musicService = musicBinder.getService();
                    mediaPlayerHelper = musicService.getMediaPlayerHelper();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                ToastUtils.showShortToast("服务断开");
            }
        };

        // BIND_AUTO_CREATE creates the service if it is not running; because the service was also
        // started above, it is not tied only to this binding.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void initData() {
        // initView may already have called finish() because of missing data; returning here skips
        // the request and the listener setup.
        if (isFinishing()) return;
        getDataFromNet(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The player receives the whole list currently loaded, then the tapped item is
                // played; play mode 1 is passed as is.
                mediaPlayerHelper.setPlayeData(SeminarInfoActivity.this.adapter.getData());
                mediaPlayerHelper.setCurentPlayMode(1);
                MediaPlayerHelper.PlayTalens(SeminarInfoActivity.this, SeminarInfoActivity.this.adapter.getItem(position));
            }
        });
    }

    private void getDataFromNet(boolean isFresh) {
        // Example: after two successful load-mores, curentPage is 3. A refresh sets it back to 1,
        // and the next load-more asks for page 2.
        if (isFresh) {
            curentPage = 1;
        } else {
            curentPage++;
        }
        // The page is advanced before the request is sent, which is why the failure callbacks step
        // it back when a load-more fails.
        TalenHttpUtils.PostGetStory(curentPage, limit, curentSeminarInfo.getValue(), "", new BaseCallback<ItemsResultBean<TalensInfo>>() {
            @Override
            public void onRequestBefore() {
                // Shows the progress bar before the request goes out; every end callback hides it
                // again through OnRefreshFinish.
                OnRefreshStart();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                OnRefreshFinish();
                ToastUtils.showShortToast("数据更新失败" + e.toString());
                // a failed load-more asks for the same page next time
                if (!isFresh) curentPage--;
            }

            @Override
            public void onSuccess(Response response, ItemsResultBean<TalensInfo> talensInfoItemsResultBean) {  //请求成功
                OnRefreshFinish();
                if (adapter == null) {
                    return;
                }

                if (talensInfoItemsResultBean != null && talensInfoItemsResultBean.isIssucc()) {
                    if (talensInfoItemsResultBean != null && talensInfoItemsResultBean.isIssucc()) {
                        // A refresh replaces the list with whatever the page holds, so an empty
                        // page clears the list and leaves the empty view showing.
                        if (isFresh) {  ///如果是刷新数据就清空数据
                            adapter.replaceData(talensInfoItemsResultBean.getItems());
                            adapter.notifyDataSetChanged();
                        } else {   //否则就添加数据
                            // An empty or null page on load-more leaves the list as it is and
                            // shows a toast. curentPage keeps its incremented value: if page 4
                            // comes back empty, the next load-more asks for page 5.
                            if (talensInfoItemsResultBean.getItems() != null && talensInfoItemsResultBean.getItems().size() > 0) {
                                adapter.addData(talensInfoItemsResultBean.getItems());
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showShortToast("没有更多数据了");
                            }
                        }
                    } else {
                        ToastUtils.showShortToast("数据更新失败");
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                OnRefreshFinish();
                ToastUtils.showShortToast("数据更新失败" + e.toString());
                if (!isFresh) curentPage--;
            }
        });
    }

    @Override
    public void OnRefreshStart() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnRefreshFinish() {
        // Proceeds only if the adapter, list and layout are all present; otherwise the progress
        // bar is also left as it is.
        if (adapter != null && rv != null && ptrl != null) {
            // Attaching the empty view only here, after a request has ended, keeps it from
            // appearing during the first load.
            adapter.setEmptyView(R.layout.inclede_enpty_view, rv);
            // Both indicators are finished, because this method does not know whether a refresh or
            // a load-more was running.
            ptrl.finishRefresh();
            ptrl.finishLoadMore();
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the bindService call in startService, which a page without data never reached.
        // The started service keeps running afterwards.
        if (serviceConnection != null) unbindService(serviceConnection);
    }
}
