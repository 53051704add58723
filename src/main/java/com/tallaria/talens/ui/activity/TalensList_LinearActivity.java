/*
 * Shows a paged list of stories picked by the integer "talens_model" intent extra, plays a tapped
 * story through a media helper taken from a bound music service, and offers a label popup above
 * the list. initView reads the mode and then calls initBaseView, which sets the title and loads
 * the seminar or search state that getDataFromNet needs. It then starts and binds the service and
 * loads page one. getDataFromNet keeps curentPage in step with refresh and load-more and picks a
 * request for the mode. Its callbacks replace or append adapter rows and switch the progress bar
 * through OnRefreshStart and OnRefreshFinish.
 */
package com.tallaria.talens.ui.activity;

import android.content.ComponentName;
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
 * Implements RefreshListener so that every request callback in this class can show and hide the
 * same progress bar.
 */
public class TalensList_LinearActivity extends CommonActivity implements RefreshListener {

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
    @BindView(R.id.pb_loadding)
    ProgressBar progressBar;
    public static int type;

    PopupWindow popupWindow;

    TypeChooseAdapter typeChooseAdapter;

    RecyclerView recyclerView;

    /**
     * The list mode read from the intent, default 1. Both initBaseView and getDataFromNet switch
     * on it, and values outside 1 to 16 get no title and send no request.
     */
    private int curentModel;
    /**
     * Parsed from the "data" JSON extra only in modes 5 and 6 and null otherwise. Requests for
     * those modes are skipped while it is null.
     */
    private SeminarInfo curentSeminar;

    /**
     * Labels for the type popup; index 0 is the default label that initView puts on the button.
     */
    String[] types = {"不限", "近期热门", "最新上架", "收藏最多"};

    String[] ages = {"不限", "1-3岁", "3-5岁", "5-8岁", "8-10岁", "10岁以上"};

    String[] vips = {"不限", "付费", "免费"};

    /**
     * Page size for every paged request; in mode 4 it also scales the random count.
     */
    private int limit = 15;

    /**
     * 1-based page sent with each request; getDataFromNet sets or advances it before the request
     * goes out.
     */
    private int curentPage = 1;

    private ServiceConnection serviceConnection;

    /**
     * Assigned only in onServiceConnected, so it stays null until the service binding completes.
     */
    private MediaPlayerHelper mediaPlayerHelper;

    /**
     * Created with no data, so the list is empty until the first response arrives.
     */
    private TalenListAdapter talenListAdapter = new TalenListAdapter(null);

    /**
     * Set from the "data" extra in mode 7 and used both as the title and as the search keyword.
     */
    private String curentSearchTitle;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_talens_list;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.title;
    }

    @Override
    protected void initView() {

        // Builds the popup and registers the radio group listener before the buttons get their
        // default labels.
        initPopoupWindow();
        rbType.setText(types[0]);
        rbAge.setText(ages[0]);
        rbVip.setText(vips[0]);

        typeChooseAdapter = new TypeChooseAdapter(null);

        // Must be read before initBaseView and getDataFromNet, which both depend on it. In modes 5
        // and 6 initBaseView may call finish(), but the rest of this method still runs and the
        // request is then skipped.
        curentModel = getIntent().getIntExtra("talens_model", 1);
        //如果遇到精品推荐的list需要跳转过来，传递的有参数，用来查询需要的信息
        initBaseView();
        // 启动音频前台服务
        startService();
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(talenListAdapter);
        // The first load counts as a refresh, so it fetches page 1 and replaces the list.
        getDataFromNet(true);

        // Pull-down resets to page 1, and pull-up asks for the next page.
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

        // Hands the whole current list to the helper so playback can continue through it. This
        // relies on mediaPlayerHelper having been set by the service connection.
        talenListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击开启列表播放
                mediaPlayerHelper.setPlayeData(talenListAdapter.getData());
                mediaPlayerHelper.setCurentPlayMode(1);
                MediaPlayerHelper.PlayTalens(TalensList_LinearActivity.this, talenListAdapter.getItem(position));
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

        title.findViewById(R.id.iv_search).setOnClickListener(view -> {
            startActivity(SerachActivity.class);
        });
    }

    /**
     * 启动前台服务来持续播放，用于后台播放音频
     */
    public void startService() {
        Intent intent = new Intent(getApplicationContext(), MusicService.class);
        // From Android 8.0 (API 26) background service starts are limited, so the foreground
        // variant is used there, and the service then has to call startForeground itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Only a MusicBinder yields a helper; any other binder leaves mediaPlayerHelper
                // null.
                if (service instanceof MusicService.MusicBinder) {
                    MusicService musicService = ((MusicService.MusicBinder) service).getService();
                    mediaPlayerHelper = musicService.getMediaPlayerHelper();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The toast is posted to the UI thread so it does not depend on the thread that
                // delivers the callback.
                runOnUiThread(() -> {
                    ToastUtils.showShortToast("服务断开");
                });
            }
        };
        // BIND_AUTO_CREATE creates the service if it is not running; this binding is released in
        // onDestroy.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void initData() {

    }

    /**
     * Loads one page for the current mode. Example with limit 15: a refresh sends page 1 and
     * replaces the rows; the next load-more sends page 2 and appends; if that fails, curentPage
     * falls back to 1, so the next pull asks for page 2 again.
     */
    private void getDataFromNet(boolean isRefresh) {
        // Stops the pull layout's own indicators at once, because loading is shown by progressBar
        // instead.
        if (ptrl != null) {
            ptrl.finishLoadMore();
            ptrl.finishRefresh();
        }
        if (isRefresh) {
            curentPage = 1;
        } else {
            curentPage++;
        }
        // Shared by every mode except 4, which builds its own callback for a different result
        // type.
        BaseCallback baseCallback = new BaseCallback<ItemsResultBean<TalensInfo>>() {
            @Override
            public void onRequestBefore() {
                OnRefreshStart();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                OnRefreshFinish();
                // a failed load-more asks for the same page next time
                if (!isRefresh) curentPage--;
                if (e != null)
                    ToastUtils.showShortToast("数据更新失败" + e.toString());
            }

            @Override
            public void onSuccess(Response response, ItemsResultBean<TalensInfo> data) {
                OnRefreshFinish();
                // A reply with no body or with the success flag unset is treated like a failure,
                // including the page rollback.
                if (data == null || !data.isIssucc()) {
                    if (!isRefresh) curentPage--;
                    ToastUtils.showShortToast("数据更新失败");
                } else if (isRefresh && data.getItems() != null) {
                    talenListAdapter.replaceData(data.getItems());
                    talenListAdapter.notifyDataSetChanged();
                } else if (data.getItems() != null && data.getItems().size() > 0) {
                    talenListAdapter.addData(data.getItems());
                    talenListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShortToast("没有更多数据了");
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                OnRefreshFinish();
                if (!isRefresh) curentPage--;
                if (e != null)
                    ToastUtils.showShortToast("数据更新失败" + e.toString());
            }
        };

        // A mode with no case here sends nothing, so no callback runs and the progress bar never
        // appears.
        switch (curentModel) {
            //今日推荐
            case 1:
                TalenHttpUtils.PostGetStory(curentPage, limit, 493, "", baseCallback);
                break;
            //最新上架和所有故事
            case 2:
            case 9:
                TalenHttpUtils.PostGetStory(curentPage, limit, 0, "", 1, 0, baseCallback);
                break;
            // vip前列
            case 3:
                TalenHttpUtils.PostGetStory(curentPage, limit, 0, "", 0, 1, baseCallback);
                break;
            //猜你喜欢
            case 4:
                // The random count grows with the page: page 1 asks for 15 and page 3 for 45. Page
                // 4 would give 60, which the next line cuts to 50.
                int count = curentPage * limit;
                //最多请求50条
                count = (count > 50 ? 50 : count);

                TalenHttpUtils.PostGetStoryRand(count, new BaseCallback<DataResultBean<List<TalensInfo>>>() {
                    @Override
                    public void onRequestBefore() {
                        OnRefreshStart();
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        OnRefreshFinish();
                        if (e != null)
                            ToastUtils.showShortToast("数据更新失败" + e.toString());
                    }

                    @Override
                    public void onSuccess(Response response, DataResultBean<List<TalensInfo>> data) {
                        OnRefreshFinish();
                        if (data == null || !data.getIssucc()) {
                            ToastUtils.showShortToast("数据更新失败");
                        } else if (isRefresh && data.getData() != null && data.getData().size() > 0) {
                            talenListAdapter.replaceData(data.getData());
                        } else if (data.getData() != null && data.getData().size() > 0) {
                            talenListAdapter.replaceData(data.getData());
                        } else {
                            ToastUtils.showShortToast("没有更多数据了");
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        OnRefreshFinish();
                        if (e != null)
                            ToastUtils.showShortToast("数据更新失败" + e.toString());
                    }
                });

                break;
            //分类列表
            case 5:
                // The request is skipped when no seminar was parsed; initBaseView has already
                // called finish() in that case.
                if (curentSeminar == null) {
                    break;
                }
                TalenHttpUtils.PostGetStory(curentPage, limit, curentSeminar.getValue(), "", baseCallback);
                talenListAdapter.setCurentType(5);
                break;
            //专题故事
            case 6:
                if (curentSeminar == null) {
                    break;
                }
                TalenHttpUtils.PostGetStory(curentPage, limit, curentSeminar.getValue(), "", baseCallback);
                break;
            //搜索故事
            case 7:
                // The search keyword goes in the text argument, with 0 in the number argument.
                TalenHttpUtils.PostGetStory(curentPage, limit, 0, curentSearchTitle, baseCallback);
                break;
            //免费听
            case 8:
                TalenHttpUtils.PostGetStory(curentPage, limit, 0, "", 0, 2, baseCallback);
                break;
            //播放历史
            case 10:
                TalenHttpUtils.PostGetPlayLog(curentPage, limit, baseCallback);
                break;
            //宝宝必听
            case 11:
                TalenHttpUtils.PostGetStory(curentPage, limit, 613, "", baseCallback);
                break;
            //今日优选
            case 12:
                TalenHttpUtils.PostGetStory(curentPage, limit, 615, "", baseCallback);
                break;
            //小朋友都爱听
            case 13:
                TalenHttpUtils.PostGetStory(curentPage, limit, 614, "", baseCallback);
                break;
            //成语故事
            case 14:
                TalenHttpUtils.PostGetStory(curentPage, limit, 489, "", baseCallback);
                break;
            //经典诗词
            case 15:
                TalenHttpUtils.PostGetStory(curentPage, limit, 539, "", baseCallback);
                break;
            //童话故事
            case 16:
                TalenHttpUtils.PostGetStory(curentPage, limit, 481, "", baseCallback);
                break;
        }
    }

    /**
     * Sets the title for the mode. For modes 5 and 6 it also parses the seminar and closes the
     * activity if parsing gives null, and for mode 7 it stores the search keyword.
     */
    private void initBaseView() {
        switch (curentModel) {
            //今日推荐
            case 1:
                setTitle(getString(R.string.today_suggest));
                break;
            //最新上架
            case 2:
                setTitle(getString(R.string.new_talens));
                break;
            // vip前列
            case 3:
                setTitle(getString(R.string.vip_talens));
                break;
            //猜你喜欢
            case 4:
                setTitle(getString(R.string.may_like));
                break;
            //分类列表和专题故事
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
                // The assignment both stores the keyword for getDataFromNet and shows it as the
                // title.
                setTitle(curentSearchTitle = getIntent().getStringExtra("data"));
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
            case 11:
                setTitle(getString(R.string.baby_must_listen));
                break;
            case 12:
                setTitle("今日优选");
                break;
            case 13:
                setTitle("小朋友都爱听");
                break;
            case 14:
                setTitle("成语故事");
                break;
            case 15:
                setTitle("经典诗词");
                break;
            case 16:
                setTitle("童话故事");
                break;
        }
    }

    /**
     * Builds a full-width popup around its own RecyclerView and wires the radio group to open it.
     * The popup is focusable and touchable outside, with a background drawable set, so a tap
     * outside it closes it.
     */
    private void initPopoupWindow() {
        popupWindow = new PopupWindow(getLayoutInflater().inflate(R.layout.popupwindow_type_layout, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView = popupWindow.getContentView().findViewById(R.id.rv);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the check on dismiss lets the same button fire onCheckedChanged again
                // the next time it is tapped.
                rg.clearCheck();
                popupWindow.dismiss();
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() == 0) {
                    return;
                }
                showTypeChoosePop(checkedId);
            }
        });
    }

    /**
     * Only the type button has a case. The popup gets the type labels, marks the button's current
     * text, and writes the picked label back to the button.
     */
    private void showTypeChoosePop(int checkedId) {
        switch (checkedId) {
            case R.id.rb_type:
                typeChooseAdapter.replaceData(Arrays.asList(types));
                recyclerView.setAdapter(typeChooseAdapter);
                typeChooseAdapter.setCurent_type(rbType.getText().toString());
                typeChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The position is stored first, and the button text is then read back from
                        // the adapter.
                        typeChooseAdapter.setCurent_pos(position);
                        rbType.setText(typeChooseAdapter.getCurent_type());
                        popupWindow.dismiss();
                        rg.clearCheck();
                    }
                });
                // Anchors the popup directly below the radio group.
                popupWindow.showAsDropDown(rg);
                break;
        }
    }


    @Override
    public void OnRefreshStart() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnRefreshFinish() {
        // The empty layout is attached only once a load has finished, so it is not shown before
        // the first response.
        if (talenListAdapter != null && rv != null && rv.getContext() != null) {
            talenListAdapter.setEmptyView(R.layout.inclede_enpty_view, rv);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in startService, which initView always calls before this
        // point.
        unbindService(serviceConnection);
    }
}
