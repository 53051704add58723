/*
 * Runs the search screen: a list of saved search history whose header holds a flow of suggested
 * story names, a shuffle button and a clear-all button. History is read from and written to the
 * AppDataModel singleton. Every search, whether typed, tapped in the history or tapped in the tag
 * flow, goes through Search, which records the query, reloads the history list and opens
 * TalensListActivity. getNameRand fetches showCount random names into the tag adapter and shows
 * the progress bar while the request runs. initView builds the views and listeners, and initData
 * then loads the history and the first set of names.
 */
package com.tallaria.talens.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.suggest.bean.DataResultBean;
import com.tallaria.talens.ui.RefreshListener;
import com.tallaria.talens.ui.adapter.FlowTagAdapter;
import com.tallaria.talens.ui.adapter.SearchHistoryAdapter;
import com.tallaria.talens.ui.adapter.TalenListAdapter;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.DensityUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.hjq.bar.TitleBar;
import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;
import com.zeoy.baselibrary.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class SerachActivity extends CommonActivity implements View.OnFocusChangeListener, View.OnClickListener,RefreshListener {


    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.cet)
    ClearEditText cet;
    @BindView(R.id.tv_search)
    TextView tvSearch;


    /**
     * The adapter on rv; its header view holds rvTag, ivchange and ivDelete.
     */
    SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Number of random names requested, both on the first load and on each tap of the change
     * button.
     */
    private int showCount = 8;
    /**
     * Assigned in initData, which runs after initView has installed the listeners that use it.
     */
    AppDataModel appDataModel;
    @BindView(R.id.pb)
    ProgressBar progressBar;

    TalenListAdapter talenListAdapter;
    FlowTagAdapter flowTagAdapter;
    ImageView ivchange;
    RecyclerView rvTag;
    ImageView ivDelete;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_serach;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.title;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
    @Override
    protected void initView() {
        cet.setOnFocusChangeListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));

        // The header's views are looked up before initCustonView, because that method uses rvTag,
        // ivchange and ivDelete.
        View headView = LayoutInflater.from(this).inflate(R.layout.include_search_headview_layout, null);
        rvTag = headView.findViewById(R.id.rv_tag);
        ivchange = headView.findViewById(R.id.iv_change);
        ivDelete = headView.findViewById(R.id.iv_deleteall);
        initCustonView();
        searchHistoryAdapter = new SearchHistoryAdapter(null);
        searchHistoryAdapter.setHeaderView(headView);
        talenListAdapter = new TalenListAdapter(null);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(searchHistoryAdapter);
        searchHistoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) { //设置删除点击
                // The item is read before remove(position) drops it, so storage and adapter lose
                // the same entry.
                appDataModel.RemoveHistory(searchHistoryAdapter.getItem(position));
                searchHistoryAdapter.remove(position);
            }
        });

        // Tapping a history row sends that query through Search again.
        searchHistoryAdapter.setOnItemClickListener((adapter, view, position) -> Search(searchHistoryAdapter.getItem(position)));
    }

    private void initCustonView() {

        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        rvTag.setLayoutManager(flowLayoutManager);
        // A 6 dp gap between tags, converted to pixels for the screen's density.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(DensityUtils.Dp2Px(this,6));
        rvTag.addItemDecoration(spaceItemDecoration);
        flowTagAdapter = new FlowTagAdapter(null);
        rvTag.setAdapter(flowTagAdapter);

        flowTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Search(flowTagAdapter.getData().get(position));
            }
        });
        ivchange.setOnClickListener(view -> getNameRand(showCount));
        ivDelete.setOnClickListener(v -> deleteAllHistory());
        tvSearch.setOnClickListener(v -> {  //搜索
            String data = cet.getText().toString();
            // Empty input stops here with a toast, and no search is recorded or opened.
            if (Utils.isEmpty(data)){
                ToastUtils.showShortToast("搜索内容不能为空");
                return;
            }
            Search(data);
        });
    }


    private void deleteAllHistory() {
        // Clears the visible list with a new empty list, then clears the stored history through
        // the model.
        searchHistoryAdapter.replaceData(new ArrayList<>());
        appDataModel.RemoveHistory();
    }

    @Override
    protected void initData() {
        appDataModel = AppDataModel.getInstance();
        // Fills the history list from storage now that appDataModel is set.
        searchHistoryAdapter.replaceData(appDataModel.getSearchHistory());
        rv.setAdapter(searchHistoryAdapter);
        getNameRand(showCount);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onClick(View v) {
        ToastUtils.showShortToast("点击了" + ((TextView) v).getText().toString());
    }


    /**
     * The query is saved before the history is reloaded, so the list already includes it when the
     * user returns.
     */
    public void Search(String name) {
        appDataModel.saveSearchHistory(name);
        searchHistoryAdapter.replaceData(appDataModel.getSearchHistory());
        cet.setText(name);
        // Moves the cursor to the end of the text that was just set.
        cet.setSelection(cet.getText().length());
        Intent intent = new Intent(this,TalensListActivity.class);
        // TalensListActivity receives mode 7 together with the query under "data".
        intent.putExtra("talens_model",7);
        intent.putExtra("data",name);
        startActivity(intent);
    }


    public void getNameRand(int num) {
        TalenHttpUtils.PostGetStoryNameRand(num, new BaseCallback<DataResultBean<List<String>>>() {

            @Override
            public void onRequestBefore() {
                OnRefreshStart();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Every end callback hides the progress bar, whether the request failed, succeeded
                // or returned an error.
                OnRefreshFinish();
            }

            @Override
            public void onSuccess(Response response, DataResultBean<List<String>> result) { //请求成功
                OnRefreshFinish();
                // A null or unsuccessful result keeps the tags that were already shown.
                if (result != null && result.getIssucc()) {
                    flowTagAdapter.replaceData(result.getData());
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                OnRefreshFinish();
            }
        });
    }

    @Override
    public void OnRefreshStart() {
        if (progressBar!=null){
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnRefreshFinish() {
        if (progressBar!=null){
            progressBar.setVisibility(View.GONE);
        }
    }
}
