/*
 * Shows a pull-to-refresh list of seminar entries loaded from the server and opens a detail screen
 * when an entry is tapped. initData sets up the list, turns off load-more, attaches the adapter
 * with an empty view and starts the first fetch; each pull-to-refresh runs the same fetch. The
 * callback replaces the list only on a successful result. The failure and error callbacks end the
 * refresh, and the success callback ends it only while the fragment is attached and its views are
 * still bound.
 */
package com.tallaria.talens.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tallaria.talens.Beans.SeminarInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonLazyFragment;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.suggest.bean.DataResultBean;
import com.tallaria.talens.ui.activity.SeminarInfoActivity;
import com.tallaria.talens.ui.adapter.SeminarInfoAdapter;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.hjq.bar.TitleBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class SeminarFragment extends CommonLazyFragment {
    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptrl)
    PullToRefreshLayout ptrl;

    public static SeminarFragment newInstance() {
        return new SeminarFragment();
    }


    /**
     * Starts with no data, so the empty view shows until the first successful response fills it
     * through replaceData.
     */
    private SeminarInfoAdapter adapter = new SeminarInfoAdapter(null);

    @Override
    protected int getTitleBarId() {
        return R.id.title;
    }

    @Override
    protected void initView() {
        title.setLeftIcon(null);

    }

    @Override
    protected void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(manager);
        // Load-more is off, so loadMore should not normally fire; if it does, it only closes the
        // loading state.
        ptrl.setCanLoadMore(false);
        ptrl.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                getDataFormNet();
            }

            @Override
            public void loadMore() {
                //加载更多
                if (ptrl != null) {
                    ptrl.finishLoadMore();
                }
            }
        });
        // The empty view stays visible whenever the data list is empty, for example after a failed
        // first request.
        adapter.setEmptyView(R.layout.inclede_enpty_view, rv);
        rv.setAdapter(adapter);
        // The first fetch runs right away, without waiting for the user to pull.
        getDataFormNet();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the fragment's own adapter field; position indexes directly into its
                // current data list.
                startSeminarInfo(SeminarFragment.this.adapter.getData().get(position));
            }
        });
    }

    private void startSeminarInfo(SeminarInfo info) {
        Intent intent = new Intent(getActivity(), SeminarInfoActivity.class);
        // The entry travels as a JSON string under the "data" key, which the receiving activity
        // must read back and parse.
        intent.putExtra("data", GsonUtils.getStringFromBean(info));
        startActivity(intent);
    }

    /**
     * 获取数据
     */
    private void getDataFormNet() {
        TalenHttpUtils.PostGetRelation(1, new BaseCallback<DataResultBean<List<SeminarInfo>>>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // ptrl can be null once the view binding is cleared, so the refresh is only ended
                // while the view exists.
                if (ptrl != null) {
                    ptrl.finishRefresh();
                }
            }

            @Override
            public void onSuccess(Response response, DataResultBean<List<SeminarInfo>> result) {
                // The response may arrive after the fragment is detached or unbound; in that case
                // the result is dropped.
                if (!isDetached() && adapter != null && ptrl != null) {
                    // A null result or one with issucc false keeps the old list, but the refresh
                    // spinner is still closed below.
                    if (result != null && result.getIssucc()) {
                        adapter.replaceData(result.getData());
                    }
                    ptrl.finishRefresh();
                }
            }


            @Override
            public void onError(Response response, int code, Exception e) {
                if (ptrl != null) {
                    ptrl.finishRefresh();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_seminar;
    }
}
