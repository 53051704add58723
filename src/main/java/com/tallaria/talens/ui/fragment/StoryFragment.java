/*
 * Builds the home story screen: a top ad banner, a center carousel of seminar items, and several
 * grid sections. Each grid section is filled by its own network request. Pull-to-refresh reruns
 * initNewTalens, which reloads every section and the carousel. Load-more appends further pages to
 * the "全部故事" section. The section adapters are kept in the adapters map keyed by model code, so
 * network callbacks and item clicks find the current adapter through that map. Two EventBus
 * subscribers update the carousel's play state and set the relation flag.
 */
package com.tallaria.talens.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.tallaria.talens.Beans.ItemsResultBean;
import com.tallaria.talens.Beans.MessageEvent;
import com.tallaria.talens.Beans.SeminarInfo;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonLazyFragment;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.music.MediaPlayerHelper;
import com.tallaria.talens.suggest.bean.DataResultBean;
import com.tallaria.talens.ui.activity.MainActivity;
import com.tallaria.talens.ui.activity.SeminarActivity;
import com.tallaria.talens.ui.activity.SeminarInfoActivity;
import com.tallaria.talens.ui.activity.SerachActivity;
import com.tallaria.talens.ui.activity.TalensListActivity;
import com.tallaria.talens.ui.activity.TalensTypesActivity;
import com.tallaria.talens.ui.activity.VipPayActivity;
import com.tallaria.talens.ui.adapter.SeminarInfoBannerAdapter;
import com.tallaria.talens.ui.adapter.TalensAdapter;
import com.tallaria.talens.utils.NewImageLoader;
import com.tallaria.talens.utils.SwtUtils;
import com.tallaria.talens.widget.Banner;
import com.tallaria.talens.widget.FairyBannerLayout;
import com.gtdev5.geetolsdk.mylibrary.beans.Ads;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.DensityUtils;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryFragment extends CommonLazyFragment {
    @BindView(R.id.tv_gototop)
    TextView goToTop;
    @BindView(R.id.ptr)
    PullToRefreshLayout ptr;
    @BindView(R.id.nsv)
    NestedScrollView scrollView;
    /**
     * 轮播banner
     */
    @BindView(R.id.banner_top)
    Banner bannerTop;
    @BindView(R.id.banner_center)
    FairyBannerLayout bannerCenter;
    /**
     * 免费专区
     */
    @BindView(R.id.ic_hthmf)
    LinearLayout hthmf;
    /**
     * 成语故事
     */
    @BindView(R.id.ic_cygs)
    LinearLayout cygs;
    /**
     * 今日优选
     */
    @BindView(R.id.ic_jryx)
    LinearLayout jryx;
    /**
     * 最新上架
     */
    @BindView(R.id.ic_zxsj)
    LinearLayout zxsj;
    /**
     * 小朋友都爱听
     */
    @BindView(R.id.ic_xpydat)
    LinearLayout xpydat;
    /**
     * 全部
     */
    @BindView(R.id.ic_all)
    LinearLayout talenAll;
    /**
     * 成语故事
     */
    @BindView(R.id.idiom_stories)
    LinearLayout idiomStories;
    @BindView(R.id.classical_poetry)
    LinearLayout classicalPoetry;
    @BindView(R.id.fairy_tales)
    LinearLayout fairyTales;
    @BindView(R.id.ic_type1)
    LinearLayout type1;
    @BindView(R.id.ic_type2)
    LinearLayout type2;
    @BindView(R.id.ic_type3)
    LinearLayout type3;
    @BindView(R.id.ic_cnxh)
    LinearLayout cnxh;
    @BindView(R.id.pb)
    ProgressBar progressBar;
    @BindView(R.id.more_class)
    LinearLayout more_class;

    /**
     * Page of the "全部故事" section last requested. initNewTalens resets it to 1, loadMore increments
     * it before each request, and a failed or unsuccessful load-more decrements it so the same
     * page is requested again. For example, after a refresh page is 1, so the first load-more asks
     * for page 2; if that fails, page goes back to 1 and the next attempt asks for 2 again.
     */
    private int page = 1;
    /**
     * Used both as the size of the first "全部故事" request in initNewTalens and as the page size in
     * loadMore, so both requests ask for the same number of items.
     */
    private int limit = 20;
    SeminarInfo seminarInfo;
    /**
     * initRelationType does anything only when both flags are true. isSeminarInitOk is set by
     * sticky event 1107, and isTypeViewOk is set at the end of initNewTalens. Each path calls
     * initRelationType after setting its own flag, so the arrival order does not matter.
     */
    private boolean isSeminarInitOk = false;
    private boolean isTypeViewOk = false;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_story;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    public static StoryFragment newInstance() {
        return new StoryFragment();
    }

    /**
     * Adapter of the center carousel. It is created empty in initBanner and filled by iniSimila.
     * onMessage reads it, and it is also part of loadMore's success guard.
     */
    private SeminarInfoBannerAdapter adapter;
    /**
     * Stays null until the first grid item click fetches it from MainActivity. onMessage and
     * palyTalen skip their helper calls while it is null.
     */
    private MediaPlayerHelper mediaPlayerHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy means events keep arriving after
        // onDestroyView. The handlers only touch the adapter field and the flags, never bound
        // views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregister is swallowed so onDestroy always completes.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the posting thread, since no thread mode is given. Code 787878 marks the helper's
     * current item as playing in the carousel. Codes 4404 and 4405 set the carousel's pause flag
     * to true and false. Other codes are ignored.
     */
    @Subscribe
    public void onMessage(MessageEvent event) {
        if (event.getWhat() == 787878) {
            if (mediaPlayerHelper != null && adapter != null)
                adapter.setCurentPlayTalenID(mediaPlayerHelper.getCurentTalensInfo().getId());
        } else if (event.getWhat() == 4404) {
            if (adapter != null)
                adapter.setPasue(true);
        } else if (event.getWhat() == 4405) {
            if (adapter != null)
                adapter.setPasue(false);
        }
    }

    private boolean hasInitRelation = false;

    /**
     * Sticky, so a 1107 event posted before this fragment registered is still delivered at
     * registration. It runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getRelationData(MessageEvent event) {
        if (event.getWhat() == 1107) {
            isSeminarInitOk = true;
            if (!hasInitRelation)
                initRelationType();
        }
    }

    /**
     * Returns without effect until both flags are set. It then copies AppDataModel's relation list
     * into a new ArrayList.
     */
    public void initRelationType() {
        if (isSeminarInitOk && isTypeViewOk) {
            List<SeminarInfo> allList = AppDataModel.getInstance().getRelation();
            List<SeminarInfo> list = new ArrayList<>();
            list.addAll(allList);

        }
    }


    /**
     * 获取 list 指定数量的不同随机值，并赋给 infos
     */
    private void getRandomRelation(List<SeminarInfo> list, SeminarInfo[] infos) {
        // Precondition: infos must be non-empty and list must hold at least infos.length entries,
        // otherwise a RuntimeException is thrown.
        if (infos == null || infos.length <= 0 || list == null || list.size() < infos.length)
            throw new RuntimeException("传入数组不能为空");
        Random random = new Random();
        // Draws without replacement by removing each pick, so no list position is taken twice.
        // This mutates the caller's list, so the caller should pass a copy. Example: with a list
        // of 5 and infos of length 3, indices are drawn from 0..4, then 0..3, then 0..2, leaving 2
        // entries in the list.
        for (int i = 0; i < infos.length; ++i) {
            int index = random.nextInt(list.size());
            infos[i] = list.get(index);
            list.remove(index);
        }
    }


    /**
     * The three category views open TalensListActivity with model codes 15, 16 and 14 through
     * goStoriesPage. The remaining ids open their activities directly.
     */
    @OnClick({R.id.classical_poetry, R.id.fairy_tales, R.id.more_class, R.id.idiom_stories, R.id.img_search, R.id.tv_change_sbtt, R.id.img_vip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.classical_poetry:
                goStoriesPage(15);
                break;
            case R.id.fairy_tales:
                goStoriesPage(16);
                break;
            case R.id.more_class:
                startActivity(TalensTypesActivity.class);
                break;
            case R.id.idiom_stories:
                goStoriesPage(14);
                break;
            case R.id.img_vip:
                startActivity(VipPayActivity.class);
                break;
            case R.id.img_search:
                startActivity(new Intent(getActivity(), SerachActivity.class));
                break;
            case R.id.tv_change_sbtt:
                startActivity(SeminarActivity.class);
                break;
        }

    }

    /**
     * The "talens_model" extra key is the same one intMainModel puts on each section's tv_more
     * intent.
     */
    private void goStoriesPage(int talensModel) {
        Intent intent = new Intent(getContext(), TalensListActivity.class);
        intent.putExtra("talens_model", talensModel);
        startActivity(intent);
    }


    @Override
    protected void initView() {
        // Refresh reloads every section through initNewTalens. Load-more only appends pages to the
        // "全部故事" section.
        ptr.setCanLoadMore(true);
        ptr.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                initNewTalens();
            }

            @Override
            public void loadMore() {
                StoryFragment.this.loadMore();
            }
        });
        initScrollView();
        initBanner();

        // The smooth scroll is posted, so it runs from the scroll view's message queue rather than
        // inside the click dispatch.
        goToTop.setOnClickListener(v -> scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        }));
    }

    private void initScrollView() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The 1000dp threshold is converted to pixels on every scroll callback. The button
                // is shown only while the scroll offset is beyond it.
                if (scrollY > DensityUtils.Dp2Px(getContext(), 1000)) {
                    goToTop.setVisibility(View.VISIBLE);
                } else {
                    goToTop.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The first data load uses the same full reload as pull-to-refresh.
        initNewTalens();
    }

    private void initBanner() {
        // The interval and speed come from SwtUtils under "Slide-Interval" and "Slide-Speed", with
        // 5000 and 3500 passed as the second arguments.
        bannerTop.setDelayTime(SwtUtils.getSwt("Slide-Interval", 5000));
        bannerTop.setDurationTime(SwtUtils.getSwt("Slide-Speed", 3500));
        bannerTop.isAutoPlay(true);
        bannerTop.setBannerAnimation(Transformer.Default);

        List<String> imglist = new ArrayList<>();
        // imglist is built in the same order as adslist, so a banner click position indexes
        // straight into adslist.
        final List<Ads> adslist = AppDataModel.getInstance().getMainBannerAds();
        // With a null or empty ad list the banner is hidden and never started.
        if (adslist != null && adslist.size() > 0) {
            for (Ads ad : adslist)
                imglist.add(ad.getImg());

            bannerTop.setImages(imglist);
            bannerTop.setImageMargin(getResources().getDimensionPixelOffset(R.dimen.dp_16));
            bannerTop.setImageLoader(new NewImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    Glide.with(getActivity())
                            .load((String) path)
                            .into(imageView);
                }
            });
            bannerTop.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // A link of "vip" opens VipPayActivity. Any other non-empty link is parsed and
                    // opened with ACTION_VIEW, and exceptions such as no activity handling the URI
                    // are only logged. An empty link does nothing.
                    if ("vip".equals(adslist.get(position).getLink())) {
                        startActivity(new Intent(getActivity(), VipPayActivity.class));
                    } else {
                        if (Utils.isNotEmpty(adslist.get(position).getLink())) {
                            try {
                                Uri uri = Uri.parse(adslist.get(position).getLink());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                Log.e("zeoy", "解析失败");
                            }
                        }
                    }

                }
            });
            bannerTop.setVisibility(View.VISIBLE);
            bannerTop.start();
        }else{
            bannerTop.setVisibility(View.GONE);
        }


        // The carousel starts empty and hidden state is left unchanged. iniSimila fills it and
        // makes it visible only on a successful response.
        adapter = new SeminarInfoBannerAdapter(null);
        bannerCenter.setAdapter(adapter);
        bannerCenter.setShowIndicator(false);
        bannerCenter.setAutoPlaying(false);
        bannerCenter.setCenterScale(1.2f);
        bannerCenter.addOnPosChangeListener(position -> {
        });
        // Only clicks on riv_main_img open SeminarInfoActivity, with the item serialized to JSON
        // under "data". this.adapter is needed because the lambda parameter shadows the field.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            if (viewId == R.id.riv_main_img) {
                Intent intent = new Intent(getContext(), SeminarInfoActivity.class);
                intent.putExtra("data", GsonUtils.getStringFromBean(this.adapter.getItem(position)));
                startActivity(intent);
            }
        });

    }


    /**
     * Sets play mode 1 on the helper when one exists, then starts playback through the static
     * PlayTalens.
     */
    private void palyTalen(TalensInfo talen) {
        if (mediaPlayerHelper != null)
            mediaPlayerHelper.setCurentPlayMode(1);
        MediaPlayerHelper.PlayTalens(getContext(), talen);
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds every @BindView field and @OnClick handler to the inflated view. The Unbinder is
        // kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls the bound view fields. This is why the network callbacks check ptr or
        // bannerCenter for null before touching views.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * 刷新全部
     */
    private void initNewTalens() {
        // Resets paging so the next load-more follows the freshly loaded first page.
        page = 1;
        //判断vip
        if (AppDataModel.getInstance().IsVipOutOffTime()) {
            hthmf.setVisibility(View.VISIBLE);
            intMainModel(8, hthmf, "免费专区", 3, 6);
        } else {
            hthmf.setVisibility(View.GONE);
        }

        // Each call retitles its section, installs a new adapter under its model code, and issues
        // that section's request. The last two arguments are the column count and the number of
        // items requested.
        intMainModel(14, cygs, "成语故事", 3, 6);
        intMainModel(1, jryx, "今日优选", 2, 4);
        intMainModel(2, zxsj, "最新上架", 2, 4);
        intMainModel(13, xpydat, "小朋友都爱听", 3, 6);
        intMainModel(9, talenAll, "全部故事", 2, limit);
        iniSimila();
        // Set after all section requests are issued. initRelationType then runs if the sticky 1107
        // event has already arrived.
        isTypeViewOk = true;
        initRelationType();

    }

    private void iniSimila() {
        TalenHttpUtils.PostGetRelation(1, new BaseCallback<DataResultBean<List<SeminarInfo>>>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, DataResultBean<List<SeminarInfo>> seminarInfos) {
                // Drops results arriving after the fragment is detached or its views are unbound.
                if (isDetached()) return;
                if (bannerCenter == null) return;
                // On an unsuccessful or null result the carousel keeps its previous items and
                // visibility.
                if (seminarInfos != null && seminarInfos.getIssucc() && adapter != null) {
                    adapter.replaceData(seminarInfos.getData());
                    adapter.notifyDataSetChanged();
                    if (bannerCenter != null)
                        bannerCenter.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Each intMainModel call replaces the entry for its code. Callbacks look the adapter up at
     * response time, so a response always lands in the newest adapter for that code. For example,
     * if two quick refreshes both answer, both fill the adapter from the second refresh.
     */
    Map<Integer, TalensAdapter> adapters = new HashMap<>();

    /**
     * talensModel is the model code, and view is a section include holding tv_title, rv and
     * tv_more. span is the column count and items is the number requested. For example, span 2 with
     * 4 items gives two rows of two.
     */
    private void intMainModel(int talensModel, LinearLayout view, String title, int span, int items) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        RecyclerView rv = view.findViewById(R.id.rv);
        // span sets the column count; for example, span 3 with 6 items gives two rows of three.
        // Auto-measure is turned off on this manager.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), span);
        gridLayoutManager.setAutoMeasureEnabled(false);
        rv.setLayoutManager(gridLayoutManager);
        BaseCallback<ItemsResultBean<TalensInfo>> callback = new BaseCallback<ItemsResultBean<TalensInfo>>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, ItemsResultBean<TalensInfo> talensInfoItemsResultBean) {
                // ptr being non-null is used as the sign that views are still bound. Every
                // success, failure or error from any section calls finishRefresh, so the first
                // section to answer ends the refresh indicator.
                if (adapters != null && ptr != null) {
                    if (talensInfoItemsResultBean != null && talensInfoItemsResultBean.isIssucc())
                        if (adapters.get(talensModel) != null)
                            adapters.get(talensModel).replaceData(talensInfoItemsResultBean.getItems());
                    ptr.finishRefresh();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (ptr != null) {
                    ptr.finishRefresh();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (ptr != null) {
                    ptr.finishRefresh();
                }
            }
        };
        // Built once per section and captured by the tv_more listener, so "more" opens the list
        // for this section's model code.
        Intent intent = new Intent(getContext(), TalensListActivity.class);
        TalensAdapter talensAdapter = null;
        // Each case picks the item layout (8 and 4 use item_talen_gride_oral_layout), sets the
        // intent's model code, and sends its request. The default case creates an adapter but
        // sends no request.
        switch (talensModel) {
            case 9://全部故事
                talensAdapter = new TalensAdapter(null);

                intent.putExtra("talens_model", 9);
                TalenHttpUtils.PostGetStory(1, items, 0, "", 1, 0, callback);
                break;
            case 8://免费
                talensAdapter = new TalensAdapter(R.layout.item_talen_gride_oral_layout, null);
                intent.putExtra("talens_model", 8);
                TalenHttpUtils.PostGetStory(1, items, 0, "", 1, 2, callback);
                break;
            case 1://今日优选
                talensAdapter = new TalensAdapter(null);
                intent.putExtra("talens_model", 1);
                TalenHttpUtils.PostGetStory(1, items, 493, "", callback);
                break;
            case 2://最新上架
                intent.putExtra("talens_model", 2);
                talensAdapter = new TalensAdapter(null);
                TalenHttpUtils.PostGetStory(1, items, 0, "", 1, 0, callback);
                break;
            case 4://随机
                talensAdapter = new TalensAdapter(R.layout.item_talen_gride_oral_layout, null);
                intent.putExtra("talens_model", 4);
                // Model 4 uses its own callback with the SDK's DataResultBean type. That callback
                // never calls finishRefresh.
                TalenHttpUtils.PostGetStoryRand(items, new BaseCallback<com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean<List<TalensInfo>>>() {
                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onSuccess(Response response, com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean<List<TalensInfo>> listDataResultBean) {
                        if (isDetached()) return;
                        if (adapters != null && listDataResultBean != null && listDataResultBean.getIssucc())
                            if (adapters.get(talensModel) != null)
                                adapters.get(talensModel).replaceData(listDataResultBean.getData());

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {

                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
                break;
            case 13://小朋友都爱听
                intent.putExtra("talens_model", 13);
                talensAdapter = new TalensAdapter(null);
                TalenHttpUtils.PostGetStory(1, items, 614, "", callback);
                break;
            case 14://成语故事
                talensAdapter = new TalensAdapter(null);
                intent.putExtra("talens_model", 14);
                TalenHttpUtils.PostGetStory(1, items, 489, "", callback);
                break;
            case 12:
                intent.putExtra("talens_model", 12);
                talensAdapter = new TalensAdapter(null);
                TalenHttpUtils.PostGetStory(1, items, 615, "", callback);
                break;

            default:
                talensAdapter = new TalensAdapter(null);
        }
        view.findViewById(R.id.tv_more).setOnClickListener(v -> {
            startActivity(intent);
        });
        // At click time the adapter is read from the map, the helper is fetched from the host,
        // which must be a MainActivity for the cast to succeed, the section's whole list becomes
        // the playlist, and the tapped item is played.
        talensAdapter.setOnItemClickListener((baseQuickAdapter, v, position) -> {
            if (adapters.get(talensModel) != null) {
                TalensAdapter adapter = adapters.get(talensModel);
                mediaPlayerHelper = ((MainActivity) getActivity()).getMediaPlayerHelper();
                if (mediaPlayerHelper != null) {
                    mediaPlayerHelper.setPlayeData(adapter.getData());
                    palyTalen(adapter.getData().get(position));
                }
            }
        });
        // Stored in the map after the request is issued. The callbacks reach it only through this
        // map entry, not through a captured reference.
        rv.setAdapter(talensAdapter);
        adapters.put(talensModel, talensAdapter);
    }


    /**
     * 加载更多
     */
    private void loadMore() {
        // The pre-increment means the first load-more after a refresh requests page 2.
        TalenHttpUtils.PostGetStory(++page, limit, 0, "", 1, 0, new BaseCallback<ItemsResultBean<TalensInfo>>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, ItemsResultBean<TalensInfo> talensInfoItemsResultBean) {
                // Items are appended to the "全部故事" adapter under code 9. An empty page shows a
                // toast and leaves page advanced, so the next pull asks for the following page. A
                // result that is not successful rolls page back.
                if (ptr != null && adapter != null) {
                    ptr.finishLoadMore();
                    if (talensInfoItemsResultBean != null && talensInfoItemsResultBean.isIssucc()) {
                        if (talensInfoItemsResultBean.getItems() != null && talensInfoItemsResultBean.getItems().size() > 0) {
                            if (adapters.get(9) != null) {
                                adapters.get(9).addData(talensInfoItemsResultBean.getItems());
                            }

                        } else {
                            ToastUtils.showShortToast("没有更多数据了");
                        }
                    } else {
                        page--;
                        ToastUtils.showShortToast("数据加载失败~~");
                    }
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // a failed load-more asks for the same page next time
                page--;
                if (ptr != null) {
                    ptr.finishLoadMore();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Rolls back the page the same way onFailure does, and always ends the load-more
                // indicator when views are bound.
                page--;
                if (ptr != null) {
                    ptr.finishLoadMore();
                }
            }
        });
    }

}
