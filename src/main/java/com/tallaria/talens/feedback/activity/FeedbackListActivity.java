/*
 * Loads the feedback list through HttpHelper into a BaseQuickAdapter whose rows show each entry
 * with its replies. Each load shows the progress bar, and every callback path hides it again. A
 * failed or refused load only shows a toast and leaves the rows already shown. The two request
 * codes let onActivityResult ignore results from other screens.
 */
package com.tallaria.talens.feedback.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.tallaria.talens.Beans.ItemsResultBean;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;
import com.tallaria.talens.feedback.FeedbackInfo;
import com.tallaria.talens.feedback.HttpHelper;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 我的反馈：列出反馈和回复，点一条去回复，底部按钮去写新反馈；两者返回RESULT_OK时重新加载
 */
public class FeedbackListActivity extends CommonActivity {

    private static final int REQUEST_ADD = 101;
    private static final int REQUEST_REPLY = 102;

    private RecyclerView rv;
    private TextView tvEmpty;
    private ProgressBar pb;
    private BaseQuickAdapter<FeedbackInfo, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_list;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.title;
    }

    @Override
    protected void initView() {
        rv = findViewById(R.id.rv);
        tvEmpty = findViewById(R.id.tv_empty);
        pb = findViewById(R.id.pb);
        // Starts with no data; rows arrive through replaceData after the first load.
        adapter = new BaseQuickAdapter<FeedbackInfo, BaseViewHolder>(R.layout.item_feedback_list, null) {
            @Override
            protected void convert(BaseViewHolder helper, FeedbackInfo item) {
                helper.setText(R.id.tv_feed_type, item.getType());
                helper.setText(R.id.tv_feed_title, item.getTitle());
                helper.setText(R.id.tv_feed_time, item.getTime());
                helper.setText(R.id.tv_feed_content, item.getContent());
                TextView replyView = helper.getView(R.id.tv_feed_reply);
                List<FeedbackInfo.Reply> replys = item.getReplys();
                // Replies are joined one per line, each prefixed with the reply label: two replies
                // give label plus first, a newline, then label plus second.
                StringBuilder builder = new StringBuilder();
                if (replys != null) {
                    for (FeedbackInfo.Reply reply : replys) {
                        if (builder.length() > 0) builder.append("\n");
                        builder.append(getString(R.string.feedback_reply_label)).append(reply.getContent());
                    }
                }
                replyView.setText(builder);
                // With no replies, or a null list, the builder stays empty and the reply view is
                // hidden.
                replyView.setVisibility(builder.length() > 0 ? View.VISIBLE : View.GONE);
            }
        };
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            Intent intent = new Intent(this, FeedReplyActivity.class);
            // The entry's int id goes under the extra key data, so the reply screen must read it
            // with that key and type.
            intent.putExtra("data", adapter.getData().get(position).getId());
            startActivityForResult(intent, REQUEST_REPLY);
        });
        findViewById(R.id.tv_add).setOnClickListener(v ->
                startActivityForResult(new Intent(this, FeedbackAddActivity.class), REQUEST_ADD));
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        pb.setVisibility(View.VISIBLE);
        // Only the first page, up to 100 entries, is requested.
        HttpHelper.getFeedbackList(1, 100, new BaseCallback<ItemsResultBean<FeedbackInfo>>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                pb.setVisibility(View.GONE);
                ToastUtils.showShortToast("获取反馈失败" + e.toString());
            }

            @Override
            public void onSuccess(Response response, ItemsResultBean<FeedbackInfo> result) {
                pb.setVisibility(View.GONE);
                // When isIssucc is false the server answered but refused; its message is shown and
                // the list stays as it was.
                if (result.isIssucc()) {
                    adapter.replaceData(result.getItems());
                    // The empty hint follows the adapter's data after the replace: an empty page
                    // shows it and a non-empty one hides it.
                    tvEmpty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    ToastUtils.showShortToast(result.getMsg());
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                pb.setVisibility(View.GONE);
                ToastUtils.showShortToast("获取反馈失败" + e.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add or reply screen returns a code other than RESULT_OK, so no reload
        // happens.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_ADD || requestCode == REQUEST_REPLY)) {
            loadData();
        }
    }
}
