/*
 * Shows a vertical list of SeminarInfo items fetched over the network in reverse order, and opens
 * TalensListActivity with the tapped item serialized as JSON. initView sets up the pull-to-refresh
 * layout and the adapter, and both initData and a pull-down refresh call getDataFromNet. That
 * method requests with argument 3, shows the progress bar before sending, and ends the refresh in
 * each result callback. The callbacks return early when ptrl is null or the fragment is detached,
 * because they can run after the views have been unbound. Loading more never makes a request.
 */
package com.tallaria.talens.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tallaria.talens.Beans.SeminarInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonLazyFragment;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.suggest.bean.DataResultBean;
import com.tallaria.talens.ui.RefreshListener;
import com.tallaria.talens.ui.activity.TalensListActivity;
import com.tallaria.talens.ui.adapter.BillboardAdapter;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.hjq.bar.TitleBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.Collections;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 排行榜
 */
public class TalenTopFragment extends CommonLazyFragment implements BaseRefreshListener, RefreshListener {


  @BindView(R.id.ptrl)
  PullToRefreshLayout ptrl;
  @BindView(R.id.rv)
  RecyclerView rv;
  @BindView(R.id.pb)
  ProgressBar progressBar;
  @BindView(R.id.title)
  TitleBar title;

  /**
   * Created empty in initView; each successful load replaces its whole content.
   */
  BillboardAdapter adapter;


  @Override
  protected int getLayoutId() {
    return R.layout.fragment_talens_top;
  }

  @Override
  protected int getTitleBarId() {
    return R.id.title;
  }

  @Override
  protected void initView() {
    title.setLeftIcon(null);
    // This fragment handles both refresh and loadMore from the pull layout.
    ptrl.setRefreshListener(this);

    LinearLayoutManager manager = new LinearLayoutManager(getContext());
    manager.setOrientation(RecyclerView.VERTICAL);
    rv.setLayoutManager(manager);
    adapter = new BillboardAdapter(null);
    rv.setAdapter(adapter);

    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getContext(), TalensListActivity.class);
        // Mode 5 and the item's JSON under "data" are the extras TalensListActivity receives;
        // TalenTypeFragment sends mode 6 under the same keys.
        intent.putExtra("talens_model",5);
        // TalenTopFragment.this.adapter is needed because the callback's parameter named adapter
        // hides the field.
        intent.putExtra("data", GsonUtils.getStringFromBean(TalenTopFragment.this.adapter.getData().get(position)));
        startActivity(intent);
      }
    });

  }

  @Override
  protected void initData() {
    getDataFromNet();
  }
  @Override
  public void refresh() {
    getDataFromNet();
  }


  private void getDataFromNet() {
    TalenHttpUtils.PostGetRelation(3, new BaseCallback<DataResultBean<List<SeminarInfo>>>() {

      @Override
      public void onRequestBefore() {
        OnRefreshStart();
      }

      @Override
      public void onFailure(Request request, Exception e) {
        if (ptrl==null || isDetached()){
          return;
        }
        ptrl.finishRefresh();
        OnRefreshFinish();
      }

      @Override
      public void onSuccess(Response response, DataResultBean<List<SeminarInfo>> result) {
        if (adapter == null || ptrl == null || isDetached()){
          return;
        }

        if (result != null && result.getIssucc()) {
          List<SeminarInfo> data = result.getData();
          // The list from the result is reversed in place before display: a server order of a, b,
          // c is shown as c, b, a.
          Collections.reverse(data);
          // replaceData swaps out the whole list, so repeated refreshes do not pile up duplicate
          // rows.
          adapter.replaceData(data);
        }
        // Runs on unsuccessful results too, so the pull indicator and progress bar stop whatever
        // the server answered.
        ptrl.finishRefresh();
        OnRefreshFinish();
      }
      @Override
      public void onError(Response response, int errorCode, Exception e) {
        if (ptrl == null){return;}
        ptrl.finishRefresh();
        OnRefreshFinish();
      }
    });
  }

  @Override
  public void loadMore() {
    if (ptrl != null) {
      // No paging exists here, so the gesture is only ended after a toast.
      ToastUtils.showShortToast("没有更多了哦");
      ptrl.finishLoadMore();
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
    if (ptrl != null &&  adapter != null) {
      ptrl.finishLoadMore();
      if (progressBar != null) {progressBar.setVisibility(View.GONE); }
      // The empty view is set after every load, so it shows whenever the adapter holds no items,
      // including after a failed first load.
      adapter.setEmptyView(R.layout.inclede_enpty_view,rv);
    }
  }

  public static TalenTopFragment newInstance() {
    return new TalenTopFragment();
  }
}
