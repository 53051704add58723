/*
 * Shows a two-column grid of SeminarInfo items fetched from the server and opens
 * TalensListActivity for the tapped item. initView sets up the grid and adapter, initData then
 * triggers the first fetch, and pull-to-refresh repeats the same fetch through refresh. Every
 * outcome of the request (success, failure or error) ends the refresh animation. Only a non-null
 * response with its success flag set replaces the list. Load-more has nothing to fetch and just
 * tells the user so.
 */
package com.tallaria.talens.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tallaria.talens.Beans.SeminarInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.suggest.bean.DataResultBean;
import com.tallaria.talens.ui.RefreshListener;
import com.tallaria.talens.ui.adapter.TalensTypeInAdapter;
import com.tallaria.talens.widget.GridSpacingItemDecoration;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.DensityUtils;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.hjq.bar.TitleBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class TalensTypesActivity extends CommonActivity implements RefreshListener, BaseRefreshListener {

    /**
     * Filled by TalensTypesActivity_ViewBinding, whose unbind sets them back to null; that is why
     * the callbacks below check them first.
     */
    @BindView(R.id.title)  TitleBar        title;
    @BindView(R.id.rv)     RecyclerView    rv;
    @BindView(R.id.ptrl)   PullToRefreshLayout  ptrl;
    @BindView(R.id.pb)   ProgressBar  progressBar;
    /**
     * Created in initView with no data, so the grid stays empty until the first successful
     * response.
     */
    TalensTypeInAdapter adapter;

    @Override
    protected void initView() {
        // The activity is PullToRefreshLayout's listener, so pulls land in refresh and loadMore
        // below.
        ptrl.setRefreshListener(this);
        rv.setLayoutManager(new GridLayoutManager(this,2));
        // The column count 2 matches the GridLayoutManager span above; the spacing is 0.8 dp
        // converted to pixels for the current screen.
        rv.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.Dp2Px(this,0.8f),true));
        adapter=new TalensTypeInAdapter(null);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the activity's adapter field, not the listener parameter of the same
                // name. Position indexes its current data, and the item travels as a JSON string
                // under "data" with a talens_model of 6.
                Intent intent = new Intent(TalensTypesActivity.this,TalensListActivity.class);
                intent.putExtra("talens_model",6);
                intent.putExtra("data",GsonUtils.getStringFromBean(TalensTypesActivity.this.adapter.getData().get(position)));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

        getDataFromNet();
    }
    private void getDataFromNet() {
        // Requests with argument 2. onRequestBefore is empty, so no loading state is shown from
        // here.
        TalenHttpUtils.PostGetRelation(2, new BaseCallback<DataResultBean<List<SeminarInfo>>>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (ptrl!=null)ptrl.finishRefresh();

            }

            @Override
            public void onSuccess(Response response, DataResultBean<List<SeminarInfo>> listDataResultBean) {
                // A null body or a false issucc leaves the current list as it is rather than
                // clearing it.
                if (listDataResultBean!=null&&listDataResultBean.getIssucc()) {
                    adapter.replaceData(listDataResultBean.getData());
                }
                // Runs even when the data was rejected, so a refresh never stays open after a
                // response arrives.
                if (ptrl!=null)ptrl.finishRefresh();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (ptrl!=null)ptrl.finishRefresh();

            }
        });
    }

    @Override
    protected int getTitleBarId() {
        // Same id as the one the title field is bound from.
        return R.id.title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_talens_types;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    /**
     * Repeats the request made by initData; results replace the list rather than being appended.
     */
    @Override
    public void refresh() {
        getDataFromNet();
    }

    @Override
    public void loadMore() {
        // Nothing is paged here, so each load-more only shows a short toast and ends the load-more
        // indicator at once.
        ToastUtils.showShortToast("没有更多了哦");
        if (ptrl!=null)ptrl.finishLoadMore();
    }

    @Override
    public void OnRefreshStart() {
        // Shows the spinner; OnRefreshFinish hides it again.
        if (progressBar!=null)progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void OnRefreshFinish() {
        if (ptrl!=null)ptrl.finishLoadMore();
        // Sets the empty-view layout on every finish; the adapter displays it only while its data
        // list is empty.
        if (adapter!=null&&rv!=null)adapter.setEmptyView(R.layout.inclede_enpty_view,rv);
        if (progressBar!=null)progressBar.setVisibility(View.GONE);
    }

}
