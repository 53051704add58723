/*
 * Shows a pull-to-refresh list of seminar entries fetched from the server, and opens a detail page
 * for the entry that is tapped. initView makes this activity the refresh listener. initData sets
 * up the list and sends the first request through getDataFormNet, and refresh sends that same
 * request again. Each callback that ends a request closes the refresh indicator, and only a
 * successful reply changes the list. Load-more never fetches; the tapped entry is passed to
 * SeminarInfoActivity as a JSON string under the "data" extra.
 */
package com.tallaria.talens.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tallaria.talens.Beans.SeminarInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.suggest.bean.DataResultBean;
import com.tallaria.talens.ui.adapter.SeminarInfoAdapter;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.hjq.bar.TitleBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements BaseRefreshListener, so the pull-to-refresh layout calls refresh and loadMore
 * directly on this activity.
 */
public class SeminarActivity extends CommonActivity implements BaseRefreshListener {


    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ptrl)
    PullToRefreshLayout ptrl;
    /**
     * Starts with no data; getDataFormNet fills it, and the click handler reads entries back from
     * it by position.
     */
    private SeminarInfoAdapter adapter = new SeminarInfoAdapter(null);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seminar;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.title;
    }

    @Override
    protected void initView() {
        setTitle("专题");
        if (ptrl != null) {
            ptrl.setRefreshListener(this);
        }
    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
        // The adapter shows this view while its list is empty, which includes the time before the
        // first response arrives.
        adapter.setEmptyView(R.layout.inclede_enpty_view,rv);
        rv.setAdapter(adapter);
        getDataFormNet();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startSeminarInfo(SeminarActivity.this.adapter.getData().get(position));
            }
        });
    }


    /**
     * Gson turns the seminar into a string so it can travel in the intent; SeminarInfoActivity
     * parses the "data" extra back into SeminarInfo.class.
     */
    private void startSeminarInfo(SeminarInfo item) {
        Intent intent = new Intent(this,SeminarInfoActivity.class);
        intent.putExtra("data",GsonUtils.getStringFromBean(item));
        startActivity(intent);
    }

    private void getDataFormNet() {
        // The argument 1 is passed as is; the reply arrives through onFailure, onSuccess or
        // onError.
        TalenHttpUtils.PostGetRelation(1, new BaseCallback<DataResultBean<List<SeminarInfo>>>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (ptrl != null) {
                    ptrl.finishRefresh();
                }
            }

            @Override
            public void onSuccess(Response response, DataResultBean<List<SeminarInfo>> result) {
                // A null result, or one whose success flag is false, leaves the current list
                // untouched, so a failed refresh keeps the old entries on screen.
                if (result != null && result.getIssucc()) {
                    adapter.replaceData(result.getData());
                }
                // Finishing here, and likewise in onFailure and onError, stops the pull indicator
                // whichever way the request ends.
                if (ptrl != null) {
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
    public void refresh() {
        // Repeats the initial request, so a refresh replaces the whole list with replaceData
        // rather than appending to it.
        getDataFormNet();
    }
    @Override
    public void loadMore() {
        // There is no paging here: load-more only shows a toast and closes its indicator.
        ToastUtils.showShortToast("没有更多了哦");
        if (ptrl!=null){
            ptrl.finishLoadMore();
        }
    }

}
