/*
 * Lets the user write a reply to an existing feedback entry, optionally with pictures, and submit
 * it. The feedback id comes from the launching Intent. Picked images are held by FeedImgAddAdapter
 * as file paths, which onActivityResult fills from the picker results. On submit with no images,
 * the text goes straight to HttpHelper.addReply; with images, all paths are uploaded in one batch
 * first, and the URLs of the uploads that succeeded are joined and sent with the text. A
 * successful reply finishes the screen with RESULT_OK, and every failure path hides the progress
 * bar and shows a toast.
 */
package com.tallaria.talens.feedback.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;
import com.tallaria.talens.feedback.AliOssBatchPicUtils;
import com.tallaria.talens.feedback.CommonUtils;
import com.tallaria.talens.feedback.HttpHelper;
import com.tallaria.talens.feedback.PicInfo;
import com.tallaria.talens.feedback.UriTool;
import com.tallaria.talens.feedback.adapter.FeedImgAddAdapter;
import com.tallaria.talens.utils.GTMatisseUtil;
import com.tallaria.talens.widget.OnDialogClickListener;
import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.MD5Tools;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class FeedReplyActivity extends CommonActivity {

    @BindView(R.id.et_content)
    EditText mContentEdit;
    @BindView(R.id.recyclerView_pic)
    RecyclerView mPicRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;


    private FeedImgAddAdapter mImageAddAdapter;
    /**
     * Rebuilt on each submit from the adapter's paths; each entry pairs the object name to upload
     * under with the local file path.
     */
    private List<PicInfo> mPicInfos = new ArrayList<>();
    /**
     * Grid index of the image the user tapped to replace. It is set before the single-image picker
     * opens and read when the 115 result arrives, so it must not change between the two.
     */
    private int mCurrentPosition;

    /**
     * Id of the feedback being replied to, sent with every reply; it is -1 when the launching
     * Intent has no "data" extra.
     */
    private int mFeedbackId;

    @Override
    protected int getLayoutId() {
        return R.layout.feed_reply;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.title_v;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        //传递进来的数据
        mFeedbackId = getIntent().getIntExtra("data",-1);

        // Three-column grid for the picked-image thumbnails.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mPicRecyclerView.setLayoutManager(manager);
        mImageAddAdapter = new FeedImgAddAdapter(this, 3, null, new FeedImgAddAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Tapping an existing image records its position and opens the picker with request
                // code 115, which onActivityResult handles by replacing only that image; 1113 is
                // the code onRequestPermissionsResult checks.
                mCurrentPosition = position;
                GTMatisseUtil.getPhoto(FeedReplyActivity.this,
                        1, 1113, 115);
            }

            @Override
            public void OnAddItemClick(int remainCount) {
                // The add tile opens the picker with request code 114, so the new picks are
                // appended; it passes remainCount where the replace path passes 1.
                GTMatisseUtil.getPhoto(FeedReplyActivity.this,
                        remainCount, 1113, 114);
            }
        });
        mPicRecyclerView.setAdapter(mImageAddAdapter);

    }


    /**
     * Handles both the back icon and the submit button, wired up by FeedReplyActivity_ViewBinding.
     */
    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_submit:
                String content = mContentEdit.getText().toString();
                // With empty reply text nothing is sent and the progress bar is never shown.
                if (Utils.isEmpty(content)) {
                    ToastUtils.showShortToast("回复内容不能为空哦");
                    return;
                }
                // The progress bar stays visible until one of the result paths below hides it or
                // the screen finishes.
                mProgressBar.setVisibility(View.VISIBLE);
                List<String> datas = mImageAddAdapter.getDatas();
                if (datas.size() > 0) {
                    // Cleared first so paths from an earlier submit attempt are not uploaded a
                    // second time.
                    mPicInfos.clear();
                    for (String url : datas) {
                        File file = new File(url);
                        // The object name is the MD5 of the file path plus ".jpg", whatever the
                        // real format. For example, "/sdcard/a.png" becomes MD5("/sdcard/a.png") +
                        // ".jpg", so two files with the same name in different folders differ.
                        PicInfo info = new PicInfo(MD5Tools.MD5(file.getPath()) + ".jpg", url);
                        mPicInfos.add(info);
                    }
                    // Without OSS parameters no upload can start, so the reply is dropped with an
                    // upload-failure toast rather than sent without its pictures.
                    AliOssBean aliOssParam = Utils.getAliOssParam();
                    if (aliOssParam != null) {
                        AliOssBatchPicUtils.getInstance(this).uploadBatchFile(aliOssParam.getBucketName(), mPicInfos, (List<PicInfo> uploadPicInfos, List<PicInfo> errorPicInfos) -> {
                            // The reply is sent if at least one upload succeeded, and only those
                            // entries become URLs. Each URL is followed by a comma, so two uploads
                            // give "url1,url2,".
                            if (uploadPicInfos != null && uploadPicInfos.size() > 0) {
                                StringBuilder strBuilder = new StringBuilder("");
                                for (PicInfo info : uploadPicInfos) {
                                    // Each URL is built from the bucket name and the object name
                                    // chosen in the loop above.
                                    strBuilder.append(CommonUtils.getImgUrl(aliOssParam.getBucketName(), info.getName()));
                                    strBuilder.append(",");
                                }
                                addReply(content, strBuilder.toString());
                            } else {
                                // No upload succeeded, so the reply is not sent at all.
                                mProgressBar.setVisibility(View.GONE);
                                ToastUtils.showShortToast("图片上传失败");
                            }
                        });
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                        ToastUtils.showShortToast("图片上传失败");
                    }
                } else {
                    // No images were picked, so the reply goes out with an empty URL string.
                    addReply(content, "");
                }
                break;
        }
    }


    /**
     * 添加回复
     */
    private void addReply(String content, String imgUrls) {
        // Newlines are removed before sending, so "a\nb" is sent as "ab"; the callback below
        // decides whether the screen closes.
        HttpHelper.addReply(mFeedbackId, content.replace("\n", ""), imgUrls, new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // View and toast work is posted to a Handler on the main looper, and the exception
                // text is appended to the failure message.
                new Handler(getMainLooper()).post(() -> {
                    mProgressBar.setVisibility(View.GONE);
                    ToastUtils.showShortToast("回复失败"+e.toString());
                });
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                mProgressBar.setVisibility(View.GONE);
                // Only isIssucc() true counts as success. Otherwise the server's message is shown
                // and the screen stays open, so the user can submit again.
                if (resultBean.isIssucc()) {
                    //回复成功
                    ToastUtils.showShortToast("回复成功！");
                    // This is the only place in this class that sets a result, so the caller gets
                    // RESULT_OK only after a reply was added.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    new Handler(getMainLooper()).post(() -> {
                        ToastUtils.showShortToast("回复失败"+resultBean.getMsg());
                    });
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Hiding the progress bar here lets the user retry after a transport error.
                mProgressBar.setVisibility(View.GONE);
                new Handler(getMainLooper()).post(() -> {
                    ToastUtils.showShortToast("回复失败"+e.toString());
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored unless the picker returned RESULT_OK with data, so cancelling leaves
        // the current images unchanged.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case 114:
                    // Request 114 (add): every picked Uri is turned into a file path through
                    // UriTool, and all of them are appended.
                    List<Uri> mSelectedImagesUris = Matisse.obtainResult(data);
                    if (null != mSelectedImagesUris && mSelectedImagesUris.size() > 0) {
                        List<String> uris = new ArrayList<>();
                        for (Uri uri : mSelectedImagesUris
                        ) {
                            uris.add(UriTool.getFilePathByUri(this, uri));
                        }
                        mImageAddAdapter.AddDatas(uris);
                    }
                    break;
                case 115:
                    // Request 115 (replace): only the first picked Uri is used, and its path
                    // overwrites the entry at mCurrentPosition.
                    List<Uri> uris = Matisse.obtainResult(data);
                    if (null != uris && uris.size() > 0) {
                        String replaceUrl = UriTool.getFilePathByUri(this, uris.get(0));
                        mImageAddAdapter.repeleceData(replaceUrl, mCurrentPosition);
                    }
                    break;
            }
        }
    }

    /**
     * 权限请求回调
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1113 is the request code both picker calls in initView pass.
        if (requestCode == 1113) { //相册权限
            // Checks GTMatisseUtil.PICTURE_PERMISSION again and reports through one of three
            // callbacks. The first two only show a toast, and the picker is not reopened from
            // here.
            PermissionUtils.onRequestMorePermissionsResult(this, GTMatisseUtil.PICTURE_PERMISSION,
                    new PermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {
                            ToastUtils.showShortToast("授权成功");
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            ToastUtils.showShortToast("授予此权限才能添加照片哦。");
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                            // The third callback shows a dialog whose confirm button calls
                            // PermissionUtils.toAppSetting; its exit handler does nothing.
                            ShowTipDialog("温馨提示",
                                    "您已经拒绝授权，无法继续添加照片，授予存储权限才能添加您想要上传的照片，点击确定进入设置开启授权"
                                    , "确定", new OnDialogClickListener() {
                                        @Override
                                        public void OnDialogExit() {
                                        }

                                        @Override
                                        public void OnDialogOK() {
                                            PermissionUtils.toAppSetting(FeedReplyActivity.this);
                                        }
                                    });
                        }
                    });
        }
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
