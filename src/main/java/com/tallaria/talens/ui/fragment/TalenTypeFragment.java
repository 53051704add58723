/*
 * Shows SeminarInfo items from a request with argument 2 in a two-column grid, leaving out any
 * item whose title equals the val2 of a Swt entry held by AppDataModel. Tapping an item opens
 * TalensListActivity with mode 6 and the item as JSON. initData and a pull-down refresh both call
 * getDataFromNet, which shows the progress bar before sending and ends the refresh in each result
 * callback. Loading more only shows a toast, since nothing is paged.
 */
package com.tallaria.talens.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tallaria.talens.Beans.SeminarInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonLazyFragment;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.suggest.bean.DataResultBean;
import com.tallaria.talens.ui.RefreshListener;
import com.tallaria.talens.ui.activity.TalensListActivity;
import com.tallaria.talens.ui.adapter.TalensTypeInAdapter;
import com.tallaria.talens.widget.GridSpacingItemDecoration;
import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.DensityUtils;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class TalenTypeFragment extends CommonLazyFragment implements BaseRefreshListener, RefreshListener {

  @BindView(R.id.rv)
  RecyclerView rv;
  @BindView(R.id.ptrl)
  PullToRefreshLayout ptrl;

  @BindView(R.id.pb)
  ProgressBar progressBar;

  TalensTypeInAdapter adapter;
  @Override
  protected int getLayoutId() {
    return R.layout.fragment_talens_common;
  }

  @Override
  protected int getTitleBarId() {
    // 0 is given as the title bar id, where TalenTopFragment gives R.id.title; this fragment
    // declares no TitleBar field.
    return 0;
  }


  @Override
  protected void initView() {
    ptrl.setRefreshListener(this);
    rv.setLayoutManager(new GridLayoutManager(getContext(),2));
    // Item spacing is 0.8 dp converted to pixels for the device density, across the same 2 columns
    // as the layout manager.
    rv.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.Dp2Px(getContext(),0.8f),true));
    adapter = new TalensTypeInAdapter(null);
    rv.setAdapter(adapter);
    // The lambda's first parameter is named quickAdapter, so adapter inside it means this
    // fragment's field.
    adapter.setOnItemClickListener((quickAdapter, view, position) -> {
      Intent intent = new Intent(getContext(), TalensListActivity.class);
      intent.putExtra("talens_model",6);
      intent.putExtra("data",GsonUtils.getStringFromBean(adapter.getData().get(position)));
      startActivity(intent);
    });

  }

  @Override
  protected void initData() {
    getDataFromNet();
  }

  private void getDataFromNet(){
    TalenHttpUtils.PostGetRelation(2, new BaseCallback<DataResultBean<List<SeminarInfo>>>() {
      @Override
      public void onRequestBefore() {
        OnRefreshStart();
      }
      @Override
      public void onFailure(Request request, Exception e) {
        ptrl.finishRefresh();
        OnRefreshFinish();
      }

      @Override
      public void onSuccess(Response response, DataResultBean<List<SeminarInfo>> result) {
        List<Swt> data = AppDataModel.getInstance().getdata().getSwt();
        List<SeminarInfo> filteredList = new ArrayList<>();

        if (result != null && result.getIssucc()) {
          // keep seminars whose title does not match a switch entry
          for (SeminarInfo seminarInfo : result.getData()) {
            // Each seminar is added and then removed if any switch entry's val2 equals its title:
            // titles A and B with a single val2 of B leave only A.
            filteredList.add(seminarInfo);
            for (Swt datum : AppDataModel.getInstance().getdata().getSwt()) {
             if (datum.getVal2().equals(seminarInfo.getTitle()))
              filteredList.remove(seminarInfo);
            }
          }
          // The grid is only replaced on a successful result; otherwise the earlier items stay on
          // screen.
          adapter.replaceData(filteredList);
        }
        // Both finishing steps run after any success response, in the opposite order to the
        // failure and error paths.
        OnRefreshFinish();
        ptrl.finishRefresh();
      }
      @Override
      public void onError(Response response, int errorCode, Exception e) {
        ptrl.finishRefresh();
        OnRefreshFinish();
      }
    });
  }



  @Override
  public void refresh() {
    getDataFromNet();
  }

  @Override
  public void loadMore() {
    ToastUtils.showShortToast("没有更多了哦");
    ptrl.finishLoadMore();
  }

  @Override
  public void OnRefreshStart() {
    if (progressBar!=null)
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void OnRefreshFinish() {
    ptrl.finishLoadMore();
    // Set after every load, so an empty list or a failed first load shows the empty layout.
    adapter.setEmptyView(R.layout.inclede_enpty_view,rv);
    if (progressBar!=null)
    progressBar.setVisibility(View.GONE);
  }

  public static TalenTypeFragment newInstance() {
    return new TalenTypeFragment();
  }
}
