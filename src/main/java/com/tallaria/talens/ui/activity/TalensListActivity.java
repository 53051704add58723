/*
 * Shows a pageable list of stories whose title and data source both depend on the integer
 * "talens_model" intent extra. initView builds the filter popup, sets the title and any seminar or
 * search text through initBaseView, starts and binds the music service, and then loads page 1.
 * Pull-to-refresh reloads page 1, and load-more asks for the next page; both go through
 * getDataFromNet. Every request callback fills the same TalenListAdapter and shows or hides the
 * progress bar through OnRefreshStart and OnRefreshFinish. Tapping an item passes the loaded list
 * to the service's MediaPlayerHelper and plays that item.
 */
package com.tallaria.talens.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.tallaria.talens.suggest.bean.DataResultBean;
import com.tallaria.talens.ui.RefreshListener;
import com.tallaria.talens.ui.adapter.TalenListAdapter;
import com.tallaria.talens.ui.adapter.TypeChooseAdapter;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.Arrays;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements RefreshListener so the request callbacks can show and hide the loading bar through
 * OnRefreshStart and OnRefreshFinish.
 */
public class TalensListActivity extends CommonActivity implements RefreshListener {


    /**
     * TalensListActivity_ViewBinding assigns these views and sets them back to null in its unbind,
     * which is why later callbacks check some of them for null.
     */
    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.rb_type)
    RadioButton rbType;
    @BindView(R.id.rb_age)
    RadioButton rbAge;
    @BindView(R.id.rb_vip)
    RadioButton rbVip;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptrl)
    PullToRefreshLayout ptrl;

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    /**
     * Shared by the filter popup and refilled with the types labels each time the type button
     * opens it.
     */
    TypeChooseAdapter typeChooseAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_talens_list;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.title;
    }

    @Override
    protected void initData() {

    }

    /**
     * Picks both the title in initBaseView and the request in getDataFromNet. A value outside 1 to
     * 16 leaves the title unset and sends no request.
     */
    private int curentModel;
    /**
     * Set only for models 5 and 6, parsed from the JSON in the "data" extra; its value is the
     * category sent with each request.
     */
    private SeminarInfo curentSeminar;
    /**
     * Set only for model 7, where it is both the search text and the title.
     */
    private String curentSearchTitle;

    @Override
    protected void initView() {

        // Also registers the RadioGroup listener that opens the popup; each filter button starts
        // on the first label of its array.
        initPopoupWindow();
        rbType.setText(types[0]);
        rbAge.setText(ages[0]);
        rbVip.setText(vips[0]);
        typeChooseAdapter = new TypeChooseAdapter(null);
        // A missing extra falls back to model 1.
        curentModel = getIntent().getIntExtra("talens_model", 1);


        // Has to run before the first getDataFromNet, because models 5, 6 and 7 read their seminar
        // or search text here.
        initBaseView();

        // mediaPlayerHelper stays null until onServiceConnected runs, so binding happens before
        // the list is shown.
        startService();
        // A model 5 or 6 screen without a seminar has finished in initBaseView: no request then.
        if (isFinishing()) return;

        // The static type picks rows (0) or a two-column grid (1); any other value sets no layout
        // manager here.
        if (type == 0) {
            rv.setLayoutManager(new LinearLayoutManager(this));
        } else if (type == 1) {
            rv.setLayoutManager(new GridLayoutManager(this, 2));
        }
        rv.setAdapter(talenListAdapter);
        getDataFromNet(true);

        // refresh sets curentPage back to 1, and loadMore raises it by one; both changes happen
        // inside getDataFromNet.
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
        talenListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The whole loaded list goes to the player, with play mode 1 set, before the
                // tapped item is played.
                mediaPlayerHelper.setPlayeData(talenListAdapter.getData());
                mediaPlayerHelper.setCurentPlayMode(1);
                MediaPlayerHelper.PlayTalens(TalensListActivity.this, talenListAdapter.getItem(position));
            }
        });
        title.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }


            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
                startActivity(TalensTypesActivity.class);
            }
        });

        title.findViewById(R.id.iv_search).setOnClickListener(v -> {
            startActivity(SerachActivity.class);
        });
    }

    /**
     * Starts MusicService and then binds to it to reach its MediaPlayerHelper; a started service
     * keeps running after the unbindService in onDestroy. From Android O on,
     * startForegroundService is used, which requires the service to enter the foreground soon
     * after starting.
     */
    public void startService() {
        Intent intent = new Intent(this.getApplicationContext(), MusicService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Only a MusicBinder carries the service; any other binder leaves
                // mediaPlayerHelper unchanged.
                if (service instanceof MusicService.MusicBinder) {
                    MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
                    MusicService musicService = binder.getService();
                    mediaPlayerHelper = musicService.getMediaPlayerHelper();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                runOnUiThread(() -> ToastUtils.showShortToast("服务断开"));
            }
        };
        // BIND_AUTO_CREATE creates the service if it is not running, and the stored connection is
        // what onDestroy unbinds.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private MediaPlayerHelper mediaPlayerHelper;
    private ServiceConnection serviceConnection;
    /**
     * Static, so every instance shares it and it has to be set before this screen is created; it
     * is read only in initView.
     */
    public static int type;

    /**
     * Moves the page and sends the request for curentModel: isRefresh true starts again at page 1
     * and replaces the list, while false asks for the next page and appends to it. For example,
     * after two load-mores curentPage is 3; if that request fails, it drops back to 2, so the next
     * load-more asks for page 3 again.
     */
    private void getDataFromNet(boolean isRefresh) {
        // The pull indicators close at once; while the request runs, progressBar shows the
        // progress instead.
        if (ptrl != null) {
            ptrl.finishLoadMore();
            ptrl.finishRefresh();
        }
        if (isRefresh) {
            curentPage = 1;
        } else {
            curentPage++;
        }
        // Used by every model except 4. A successful load-more that returns no items still keeps
        // the higher page.
        BaseCallback callback = new BaseCallback<ItemsResultBean<TalensInfo>>() {
            @Override
            public void onRequestBefore() {
                OnRefreshStart();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                OnRefreshFinish();
                // a failed load-more asks for the same page next time
                if (!isRefresh) curentPage--;
                if (e != null) {
                    ToastUtils.showShortToast("数据更新失败" + e.toString());
                }
            }

            @Override
            public void onSuccess(Response response, ItemsResultBean<TalensInfo> result) {
                OnRefreshFinish();
                if (result != null && result.isIssucc()) {
                    // A refresh replaces the list, even with no items (e.g. a cleared play history).
                    if (isRefresh && result.getItems() != null) {
                        talenListAdapter.replaceData(result.getItems());
                        talenListAdapter.notifyDataSetChanged();
                    } else {
                        // Reached on a load-more, or on a refresh whose items are null. Non-empty
                        // items are appended; otherwise only the "no more data" toast appears.
                        if (result.getItems() != null && result.getItems().size() > 0) {
                            talenListAdapter.addData(result.getItems());
                            talenListAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShortToast("没有更多数据了");
                        }
                    }
                } else {
                    if (!isRefresh) curentPage--;
                    ToastUtils.showShortToast("数据更新失败");
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                OnRefreshFinish();
                if (!isRefresh) curentPage--;
                if (e != null) {
                    ToastUtils.showShortToast("数据更新失败" + e.toString());
                }
            }
        };
        // Models 2 and 9 send the same request, 3 and 8 differ only in their last two arguments,
        // and 11 to 16 each pass a fixed category value.
        switch (curentModel) {
            case 1://今日推荐
                TalenHttpUtils.PostGetStory(curentPage, limit, 493, "", callback);
                break;
            case 2://新播放
                TalenHttpUtils.PostGetStory(curentPage, limit, 0, "", 1, 0, callback);
                break;
            case 3:
                TalenHttpUtils.PostGetStory(curentPage, limit, 0, "", 0, 1, callback);
                break;
            case 4://你会喜欢的

                // random picks, at most 50
                int count = curentPage * limit;
                // Page 1 asks for 16 and page 3 for 48, while page 4 would ask for 64 and is
                // capped at 50, as is every later page.
                if (count > 50) {
                    count = 50;
                }

                // This callback handles results differently: both success branches replace the
                // list with the new random set. A load-more therefore shows a larger fresh set
                // instead of an appended page, and a failure leaves curentPage raised.
                TalenHttpUtils.PostGetStoryRand(count, new BaseCallback<DataResultBean<List<TalensInfo>>>() {

                    @Override
                    public void onRequestBefore() {
                        OnRefreshStart();
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        OnRefreshFinish();
                        if (e != null) {
                            ToastUtils.showShortToast("数据更新失败" + e.toString());
                        }
                    }

                    @Override
                    public void onSuccess(Response response, DataResultBean<List<TalensInfo>> result) {
                        OnRefreshFinish();
                        if (result != null && result.getIssucc()) {
                            if (isRefresh && result.getData() != null && result.getData().size() > 0) {
                                talenListAdapter.replaceData(result.getData());
                            } else {
                                if (result.getData() != null && result.getData().size() > 0) {
                                    talenListAdapter.replaceData(result.getData());
                                } else {
                                    ToastUtils.showShortToast("没有更多数据了");
                                }
                            }
                        } else {
                            ToastUtils.showShortToast("数据更新失败");
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        OnRefreshFinish();
                        if (e != null) {
                            ToastUtils.showShortToast("数据更新失败" + e.toString());
                        }
                    }
                });

                break;
            case 5:
                // curentSeminar is non-null here, because initBaseView finishes the screen when it
                // is null and initView then returns before any request.
                TalenHttpUtils.PostGetStory(curentPage, limit, curentSeminar.getValue(), "", callback);
                // Set again on every request; model 6 leaves the adapter's type as it is.
                talenListAdapter.setCurentType(5);
                break;
            case 6:
                TalenHttpUtils.PostGetStory(curentPage, limit, curentSeminar.getValue(), "", callback);

                break;
            case 7:
                TalenHttpUtils.PostGetStory(curentPage, limit, 0, curentSearchTitle, callback);
                break;
            case 8:
                TalenHttpUtils.PostGetStory(curentPage, limit, 0, "", 0, 2, callback);
                break;
            case 9:
                TalenHttpUtils.PostGetStory(curentPage, limit, 0, "", 1, 0, callback);
                break;
            case 10:
                // The play history has its own endpoint but uses the same callback and paging.
                TalenHttpUtils.PostGetPlayLog(curentPage, limit, callback);
                break;
            case 11://宝宝必听
                TalenHttpUtils.PostGetStory(curentPage, limit, 613, "", callback);
                break;
            case 12://今日优选
                TalenHttpUtils.PostGetStory(curentPage, limit, 615, "", callback);
                break;
            case 13://小朋友都爱听
                TalenHttpUtils.PostGetStory(curentPage, limit, 614, "", callback);
                break;
            case 14://成语故事
                TalenHttpUtils.PostGetStory(curentPage, limit, 489, "", callback);
                break;
            case 15://经典诗歌
                TalenHttpUtils.PostGetStory(curentPage, limit, 539, "", callback);
                break;
            case 16://童话故事
                TalenHttpUtils.PostGetStory(curentPage, limit, 481, "", callback);
                break;

        }


    }

    /**
     * Sets the screen title for curentModel. For 5 and 6 it also parses the seminar and finishes
     * the screen when parsing gives null, which initView detects through isFinishing.
     */
    private void initBaseView() {
        switch (curentModel) {
            case 1://今日推荐
                setTitle(getString(R.string.today_suggest));
                break;
            case 2://新播放
                setTitle(getString(R.string.new_talens));
                break;
            case 3://会员
                setTitle(getString(R.string.vip_talens));
                break;
            case 4://你可能喜欢
                setTitle(getString(R.string.may_like));
                break;
            case 5:
            case 6:
                curentSeminar = GsonUtils.getFromClass(getIntent().getStringExtra("data"), SeminarInfo.class);
                if (curentSeminar == null) {
                    finish();
                    return;
                }
                setTitle(curentSeminar.getTitle());
                break;
            case 7:
                // The raw "data" extra serves both as the title and as the search text.
                curentSearchTitle = getIntent().getStringExtra("data");
                setTitle(curentSearchTitle);

                break;
            case 8:
                setTitle(getString(R.string.for_free));
                break;
            case 9:

                setTitle(getString(R.string.all_talens));

                break;

            case 10:
                setTitle("播放历史");
                break;
            case 11://宝宝必听
                setTitle(getString(R.string.baby_must_listen));
                break;
            case 12://今日优选
                setTitle("今日优选");
                break;
            case 13://小朋友都爱听
                setTitle("小朋友都爱听");
                break;
            case 14://成语故事
                setTitle("成语故事");
                break;
            case 15://经典诗歌
                setTitle("经典诗词");
                break;
            case 16://童话故事
                setTitle("童话故事");
                break;
        }
    }

    /**
     * Created together with the field, so initView can attach it and register its item listener;
     * every callback updates this one instance.
     */
    private TalenListAdapter talenListAdapter = new TalenListAdapter(null);
    /**
     * Page size for every paged request, and the step by which model 4's random count grows.
     */
    private int limit = 16;
    /**
     * Page index starting at 1, shared by all requests; getDataFromNet changes it before sending.
     */
    private int curentPage = 1;

    @BindView(R.id.pb_loadding)
    ProgressBar progressBar;

    /**
     * Called from onRequestBefore of each callback.
     */
    @Override
    public void OnRefreshStart() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after every response or failure. This class attaches the empty-view layout only here,
     * so it is not in place while the first page loads; the null checks cover views cleared by the
     * binding's unbind.
     */
    @Override
    public void OnRefreshFinish() {
        if (talenListAdapter != null && rv != null) {
            if (rv.getContext() != null) {
                talenListAdapter.setEmptyView(R.layout.inclede_enpty_view, rv);
            }
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    PopupWindow popupWindow;

    /**
     * Labels for the three filter buttons, with index 0 shown at start; only types is offered in
     * the popup.
     */
    String[] types = {"不限", "近期热门", "最新上架", "收藏最多"};
    String[] ages = {"不限", "1-3岁", "3-5岁", "5-8岁", "8-10岁", "10岁以上"};
    String[] vips = {"不限", "付费", "免费"};

    /**
     * Builds the full-width drop-down list once and ties it to the RadioGroup, so checking a
     * button opens it.
     */
    private void initPopoupWindow() {
        popupWindow = new PopupWindow(getLayoutInflater().inflate(R.layout.popupwindow_type_layout, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView = popupWindow.getContentView().findViewById(R.id.rv);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // With the background drawable set, touches outside close the popup; being focusable lets
        // it take key events such as Back.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the check lets the same button be checked again to reopen the popup.
                rg.clearCheck();
                popupWindow.dismiss();
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (radioGroup.getCheckedRadioButtonId() == 0) {
                    return;
                }
                // After clearCheck the id passed here matches no button, so showTypeChoosePop
                // opens nothing.
                showTypeChoosePop(checkedId);
            }
        });

    }

    /**
     * The popup's list, found in its content view by initPopoupWindow.
     */
    RecyclerView recyclerView;

    /**
     * Only rb_type opens a list; other ids do nothing. A pick sets the button label from the
     * adapter's current type and closes the popup, but it sends no new request.
     */
    private void showTypeChoosePop(int checkedId) {
        if (checkedId == R.id.rb_type) {
            typeChooseAdapter.replaceData(Arrays.asList(types));
            recyclerView.setAdapter(typeChooseAdapter);
            typeChooseAdapter.setCurent_type(rbType.getText().toString());
            typeChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    typeChooseAdapter.setCurent_pos(position);
                    rbType.setText(typeChooseAdapter.getCurent_type());
                    popupWindow.dismiss();
                    rg.clearCheck();
                }
            });
            // Shown anchored below the RadioGroup.
            popupWindow.showAsDropDown(rg);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in startService.
        unbindService(serviceConnection);
    }


}
