/*
 * Shows two lists on one screen, switched by a radio group: a paged list of collected stories
 * loaded from the server, and a list of downloaded stories read from local storage on a background
 * thread. Pull-to-refresh and load-more page only the server list. On the download tab, refresh
 * rereads local data and load-more just stops the spinner. Tapping a row hands that tab's list to
 * the player helper, which comes from binding the music service, then plays the tapped story.
 * curent_page is shared by refresh and load-more: refresh resets it to 1, load-more increments it,
 * and failed load-mores roll it back.
 */
package com.tallaria.talens.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tallaria.talens.Beans.DownLoadTalens;
import com.tallaria.talens.Beans.ItemsResultBean;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.models.DownTalenDeleteListener;
import com.tallaria.talens.models.TalensDataModel;
import com.tallaria.talens.music.MediaPlayerHelper;
import com.tallaria.talens.services.MusicService;
import com.tallaria.talens.ui.RefreshListener;
import com.tallaria.talens.ui.adapter.ColectionListAdapter;
import com.tallaria.talens.ui.adapter.DownLoadListAdapter;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.hjq.bar.TitleBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.List;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements RefreshListener so the collection request callbacks can show and hide the progress
 * bar through OnRefreshStart and OnRefreshFinish.
 */
public class ColectionAndDownloadActivity extends CommonActivity implements RefreshListener {

    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptrl)
    PullToRefreshLayout ptrl;
    @BindView(R.id.pb)
    ProgressBar pb;
    /**
     * Page size sent with every collection request.
     */
    private int limt = 20;
    /**
     * One-based number of the last requested collection page.
     */
    private int curent_page = 1;

    private ColectionListAdapter colectionListAdapter;
    private DownLoadListAdapter downLoadListAdapter;
    /**
     * Null until the music service binds. Item taps skip setPlayeData while it is null but still
     * call PlayTalens.
     */
    private MediaPlayerHelper mediaPlayerHelper;
    private ServiceConnection serviceConnection;

    /**
     * True while the collection tab is shown; the refresh listener uses it to pick the data
     * source.
     */
    private boolean isColection=true;
    //是否设置footview
    private boolean isSetFoot=false;

    /**
     * Footer added once the server returns an empty page on load-more.
     */
    private View bottomview;
    //空view
    private View emptyView;

    @Override
    protected void initView() {
        // Runs before the check listener is attached, so it does not trigger onCheckedChanged; it
        // only makes the selected tab match the collection adapter set below.
        rg.check(rg.getChildAt(0).getId());
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters start empty: the collection list fills from getDataFromNet and the
        // download list from initData.
        colectionListAdapter = new ColectionListAdapter(null);
        downLoadListAdapter=new DownLoadListAdapter(null);
        // Only the download adapter gets its empty view here. The collection adapter gets one in
        // OnRefreshFinish, so its empty layout appears only after a load has ended.
        downLoadListAdapter.setEmptyView(R.layout.inclede_enpty_view,rv);
        rv.setAdapter(colectionListAdapter);
        getDataFromNet(true);
        // Starts and binds the music service; mediaPlayerHelper is filled in later, when the
        // binding connects.
        startService();

        bottomview=LayoutInflater.from(this).inflate(R.layout.include_bottomview_layout,null);
        emptyView=LayoutInflater.from(this).inflate(R.layout.inclede_enpty_view,null);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The first child is the collection tab and any other checked id means downloads.
                // Swapping adapters keeps each list's data, so switching tabs triggers no reload.
                if (rg.getChildAt(0).getId() ==checkedId){
                    isColection=true;
                    rv.setAdapter(colectionListAdapter);

                }else{
                    isColection=false;
                    rv.setAdapter(downLoadListAdapter);
                }
            }
        });

        ptrl.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                if (isColection){
                    getDataFromNet(true);
                }else{
                    // Downloads are local, so refresh rereads them and ends the spinner at once
                    // instead of waiting for a callback.
                    initData();
                    if (ptrl!=null){
                        ptrl.finishRefresh();
                    }
                }

            }

            @Override
            public void loadMore() {
                if (isColection){
                    getDataFromNet(false);
                }else{
                    if (ptrl!=null){
                        ptrl.finishLoadMore();
                    }
                }
            }
        });
        colectionListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only the delete icon inside a row removes the story; other child clicks are
                // ignored.
                if (view.getId()==R.id.iv_taleninfo_delete){
                    DeleteColection(position);
                }
            }
        });
        colectionListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //避免空数据点击，报错
if (position >=0 && position<colectionListAdapter.getData().size()) {
    if (mediaPlayerHelper != null) {
        mediaPlayerHelper.setPlayeData(colectionListAdapter.getData());
    }
    MediaPlayerHelper.PlayTalens(ColectionAndDownloadActivity.this, colectionListAdapter.getItem(position));
}
            }

        });

        downLoadListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bounds check uses getTalens(), the same list handed to the player, while the
                // story played comes from getItem(position).getTalensInfo().
                if (position>=0&&position<downLoadListAdapter.getTalens().size()){
                    if (mediaPlayerHelper != null) {
                        mediaPlayerHelper.setPlayeData(downLoadListAdapter.getTalens());
                    }
                    MediaPlayerHelper.PlayTalens(ColectionAndDownloadActivity.this, downLoadListAdapter.getItem(position).getTalensInfo());
                }


            }
        });

        downLoadListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId()==R.id.iv_taleninfo_delete){
                    // The local delete reports back through the listener; a failure shows nothing.
                    TalensDataModel.getInstance(ColectionAndDownloadActivity.this).deleteDownLoadTalen(downLoadListAdapter.getItem(position), new DownTalenDeleteListener() {
                        @Override
                        public void OnSuccess() {
                            ToastUtils.showShortToast("删除成功！");

                        }

                        @Override
                        public void OnFail() {

                        }
                    });

                    // The row is removed at once, without waiting for the delete listener.
                    downLoadListAdapter.remove(position);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Reads the downloaded stories off the calling thread, then hands the list to post(),
        // which replaces the adapter data.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<DownLoadTalens> downTalens = TalensDataModel.getInstance(ColectionAndDownloadActivity.this).getDownLoadTalens();
                post(()->{
                    if (null != downLoadListAdapter) {
                        downLoadListAdapter.replaceData(downTalens);
                    }
                });

            }
        });

    }


    /**
     * Requests one page of collections. With isfresh true it fetches page 1 and replaces the list;
     * with false it fetches the next page and appends it. Example: with pages 1 and 2 shown,
     * load-more sets curent_page to 3; if that request fails it drops back to 2, so the next
     * load-more asks for page 3 again.
     */
    private void getDataFromNet(final boolean isfresh){
        if (isfresh){
            curent_page=1;
        }else{
            curent_page++;
        }
        TalenHttpUtils.PostGetColection(curent_page, limt, new BaseCallback<ItemsResultBean<TalensInfo>>() {
            @Override
            public void onRequestBefore() {
                OnRefreshStart();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                OnRefreshFinish();
                // a failed load-more asks for the same page next time
                if (!isfresh) curent_page--;
            }

            @Override
            public void onSuccess(Response response, ItemsResultBean<TalensInfo> itemsResultBean) {
                // Skips all UI work once the activity is closing, so a late response never touches
                // released views.
                if (!isFinishing() && !isDestroyed()) {
                    OnRefreshFinish();
                    if (null != itemsResultBean && itemsResultBean.isIssucc()) {
                        if (isfresh) {
                            // A refresh replaces everything, even when the result is empty.
                            colectionListAdapter.replaceData(itemsResultBean.getItems());
                        } else {
                            if (itemsResultBean.getItems() != null && itemsResultBean.getItems().size() != 0) {
                                colectionListAdapter.addData(itemsResultBean.getItems());
                            } else {
                                // An empty page marks the end. The toast shows on every such
                                // load-more, but isSetFoot lets the footer be added only once.
                                ToastUtils.showShortToast("没有更多数据了哦");
                                if (!isSetFoot){
                                    colectionListAdapter.addFooterView(bottomview);
                                    isSetFoot=true;
                                }
                            }
                        }

                    } else if (!isfresh) {
                        // An unsuccessful result on load-more undoes the page increment, as the
                        // failure paths do.
                        curent_page--;
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                OnRefreshFinish();
                if (!isfresh) curent_page--;

            }
        });
    }

    @Override
    public void OnRefreshStart() {
        if (null != pb) {
            pb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnRefreshFinish() {
        // Does nothing until the views are bound and the adapter exists.
        if (null != pb && null != ptrl&&colectionListAdapter!=null) {
            pb.setVisibility(View.GONE);
            ptrl.finishLoadMore();
            ptrl.finishRefresh();
            // Setting the empty view after each load makes an empty first page show the empty
            // layout instead of a blank list.
            colectionListAdapter.setEmptyView(R.layout.inclede_enpty_view,rv);


        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_colection_and_download;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.title;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    /**
     * Sends the id of the story at position to PostSetColection and shows loading text until the
     * call ends. On a successful result it records the change through AppDataModel.Colection and
     * removes the row. On failure, error or an unsuccessful result only the loading text is hidden
     * and the list is left as it was.
     */
    public void DeleteColection(final int position){
        // position is the row index at the time of the tap; the story there is kept, so the response
        // removes that story's row even if the list has changed since.
        final TalensInfo talen = colectionListAdapter.getItem(position);
        TalenHttpUtils.PostSetColection(talen.getId(), new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {
                showLoadingText("删除中...");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                hideLoading();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                hideLoading();
                if (null != resultBean&&resultBean.isIssucc()) {
                    AppDataModel.getInstance().Colection(talen.getId());
                    // The row is looked up again by object, so nothing is removed if the story has
                    // already left the list.
                    if (colectionListAdapter.getData().contains(talen))
                        colectionListAdapter.remove(colectionListAdapter.getData().indexOf(talen));
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                hideLoading();
            }
        });
    }

    public void startService() {
        Intent service = new Intent(getApplicationContext(), MusicService.class);
        // From API 26 on, a service started from the app has to be started as a foreground
        // service; older versions use a plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(service);
        } else {
            startService(service);
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Only a MusicBinder yields the helper; any other binder leaves mediaPlayerHelper
                // null.
                if (service instanceof MusicService.MusicBinder) {
                    MusicService musicService = ((MusicService.MusicBinder) service).getService();
                    mediaPlayerHelper = musicService.getMediaPlayerHelper();

                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                ToastUtils.showShortToast("服务断开");
            }
        };
        // Binding as well as starting gives this screen a direct reference to the service's player
        // helper.
        bindService(service, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in startService. Because the service was also started, it
        // keeps running after the unbind.
        unbindService(serviceConnection);
    }
}
