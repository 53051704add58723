/*
 * Leaderboard screen that loads a list of SeminarInfo through TalenHttpUtils.PostGetRelation and
 * shows it in a RecyclerView inside a pull-to-refresh layout. Data is fetched once from initData
 * and again on each pull-down. Every outcome of the request ends the refresh spinner. Load-more
 * has no paging and only reports that nothing is left. Tapping an item opens TalensListActivity
 * with the item serialized to JSON.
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
import com.tallaria.talens.ui.RefreshListener;
import com.tallaria.talens.ui.adapter.BillboardAdapter;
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
 * 排行榜界面
 */
public class BillboardActivity extends CommonActivity implements BaseRefreshListener, RefreshListener {
    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.ptrl)
    PullToRefreshLayout ptrl;//下拉刷新
    @BindView(R.id.rv)
    RecyclerView rv;
    BillboardAdapter adapter;


    @Override
    protected int getTitleBarId() {
        return R.id.title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_billboard;
    }

    @Override
    protected void initView() {
        if (ptrl != null) ptrl.setRefreshListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data. The first successful load fills it.
        adapter = new BillboardAdapter(null);
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(BillboardActivity.this, TalensListActivity.class);
                // Mode 5 and the JSON of the tapped item are the two extras TalensListActivity
                // receives. The item is read from the activity's adapter field.
                intent.putExtra("talens_model", 5);
                intent.putExtra("data",GsonUtils.getStringFromBean(BillboardActivity.this.adapter.getData().get(position)));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        getDataFromNet();
    }

    private void getDataFromNet() {
        TalenHttpUtils.PostGetRelation(3, new BaseCallback<DataResultBean<List<SeminarInfo>>>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Failure and error only stop the spinner, so the list already shown stays
                // unchanged.
                if (ptrl != null) ptrl.finishRefresh();

            }

            @Override
            public void onSuccess(Response response, DataResultBean<List<SeminarInfo>> result) {
                // Drops late responses once the activity is closing, so views are not touched
                // after it goes away.
                if (isFinishing() || isDestroyed())
                    return;
                if (result != null && result.getIssucc()) {
                    // replaceData swaps in the whole list, so each refresh replaces the entries
                    // rather than appending. An unsuccessful result keeps the old list but still
                    // ends the refresh below.
                    if (adapter != null) adapter.replaceData(result.getData());
                }
                if (ptrl != null) ptrl.finishRefresh();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (ptrl != null) ptrl.finishRefresh();

            }

        });
    }

    @Override
    public void refresh() {
        getDataFromNet();
    }

    @Override
    public void loadMore() {
        // Ends the load-more gesture at once, since the whole list arrives in one request.
        ToastUtils.showShortToast("没有更多了哦");
        if (ptrl != null) ptrl.finishLoadMore();
    }

    @Override
    public void OnRefreshFinish() {
        if (ptrl != null) ptrl.finishLoadMore();

    }

    @Override
    public void OnRefreshStart() {

    }


}
