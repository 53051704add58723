/*
 * Lets the user create a new feedback entry: pick one of five categories, enter a title and
 * content, optionally attach images, and submit. initView builds the category grid and the image
 * grid, and initData fills the category list with the first entry checked. The grid's click
 * listener keeps exactly one category checked. Submit checks the text, uploads any images in one
 * batch, joins the URLs of the successful uploads, and sends them with the title, content and
 * selected category through HttpHelper.addFeedback. Success shows a success layout instead of
 * closing, and going back always reports RESULT_OK.
 */
package com.tallaria.talens.feedback.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.tallaria.talens.feedback.FeedType;
import com.tallaria.talens.feedback.HttpHelper;
import com.tallaria.talens.feedback.PicInfo;
import com.tallaria.talens.feedback.UriTool;
import com.tallaria.talens.feedback.adapter.FeedImgAddAdapter;
import com.tallaria.talens.feedback.adapter.FeedTypeAdapter;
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

public class FeedbackAddActivity extends CommonActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mTypeRecyclerView;
    @BindView(R.id.recyclerView_pic)
    RecyclerView mPicRecyclerView;
    @BindView(R.id.et_title)
    EditText mTitleEdit;
    @BindView(R.id.et_content)
    EditText mContentEdit;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.ll_success)
    LinearLayout mSuccessLayout;

    private FeedTypeAdapter mTypeAdapter;
    private FeedImgAddAdapter mImageAddAdapter;
    /**
     * Category entries shown in the type grid; the click listener changes their checked flags and
     * getSelectType reads them.
     */
    private List<FeedType> mTypeList = new ArrayList<>();
    /**
     * Rebuilt on each submit; each entry pairs the object name for the upload with the local file
     * path.
     */
    private List<PicInfo> mPicInfos = new ArrayList<>();
    /**
     * Position of the image being replaced. It is stored before the 115 picker opens and read when
     * that result arrives.
     */
    private int mCurrentPosition;
    @Override
    protected int getLayoutId() {
        return R.layout.feed_add;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.title_v;
    }


    @Override
    protected void initView() {
        // Both grids use three columns.
        GridLayoutManager typeManager = new GridLayoutManager(this, 3);
        mTypeRecyclerView.setLayoutManager(typeManager);
        // Starts with no data; initData supplies the categories later.
        mTypeAdapter = new FeedTypeAdapter(null);
        mTypeRecyclerView.setAdapter(mTypeAdapter);

        GridLayoutManager picManager = new GridLayoutManager(this, 3);
        mPicRecyclerView.setLayoutManager(picManager);
        mImageAddAdapter = new FeedImgAddAdapter(this, 3, null, new FeedImgAddAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Tapping a thumbnail records its position and opens the picker with request code
                // 115, which replaces only that image; 1113 matches the permission callback below.
                mCurrentPosition = position;
                GTMatisseUtil.getPhoto(FeedbackAddActivity.this,
                        1, 1113, 115);
            }

            @Override
            public void OnAddItemClick(int remainCount) {
                // The add tile uses request code 114, which appends, and passes remainCount where
                // the replace path passes 1.
                GTMatisseUtil.getPhoto(FeedbackAddActivity.this,
                        remainCount, 1113, 114);
            }
        });
        mPicRecyclerView.setAdapter(mImageAddAdapter);
        // Single choice: the tapped position is checked and every other entry is cleared, so
        // tapping index 2 of five leaves only the third entry checked. The adapter position must
        // line up with the index in mTypeList.
        mTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < mTypeList.size(); i++) {
                if (i == position) {
                    mTypeList.get(i).setChecked(true);
                } else {
                    mTypeList.get(i).setChecked(false);
                }
            }
            // Redraws the whole grid because two items change: the new choice and the old one.
            mTypeAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Returns the first checked category, or the first entry if none is checked. It requires
     * mTypeList to be non-empty, which initData ensures.
     */
    private FeedType getSelectType() {
        for (FeedType feedType : mTypeList
        ) {
            if (feedType.isChecked()) {
                return feedType;
            }
        }
        return mTypeList.get(0);
    }

    @Override
    protected void initData() {
        // Relies on initView having run first, since this fills mTypeAdapter, which initView
        // creates. The first of the five categories starts checked, so getSelectType has a choice
        // even if the user never taps the grid.
        mTypeList.add(new FeedType("程序BUG", true));
        mTypeList.add(new FeedType("内容建议", false));
        mTypeList.add(new FeedType("网络问题", false));
        mTypeList.add(new FeedType("功能建议", false));
        mTypeList.add(new FeedType("其他", false));

        // The click listener later edits the FeedType objects in mTypeList and then redraws.
        mTypeAdapter.replaceData(mTypeList);
        mTypeAdapter.notifyDataSetChanged();
    }


    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_submit:
                String title = mTitleEdit.getText().toString();
                String content = mContentEdit.getText().toString();
                // The title is required only while its field is shown on screen (isShown also
                // checks the view's ancestors); the content is always required.
                if (mTitleEdit.isShown() && Utils.isEmpty(title)) {
                    ToastUtils.showShortToast("反馈标题不能为空哦");
                    return;
                }
                if (Utils.isEmpty(content)) {
                    ToastUtils.showShortToast("反馈内容不能为空哦");
                    return;
                }
                // The progress bar stays visible until one of the result paths below hides it.
                mProgressBar.setVisibility(View.VISIBLE);
                List<String> datas = mImageAddAdapter.getDatas();
                if (datas.size() > 0) {
                    // Cleared so paths from an earlier attempt are not uploaded again.
                    mPicInfos.clear();
                    for (String url : datas) {
                        File file = new File(url);
                        // The object name is the MD5 of the file path plus ".jpg". For example,
                        // "/sdcard/a.png" becomes MD5("/sdcard/a.png") + ".jpg".
                        PicInfo info = new PicInfo(MD5Tools.MD5(file.getPath()) + ".jpg", url);
                        mPicInfos.add(info);
                    }
                    // With no OSS parameters nothing can be uploaded, so the feedback is not sent
                    // and an upload-failure toast appears.
                    AliOssBean aliOssParam = Utils.getAliOssParam();
                    if (aliOssParam != null) {
                        AliOssBatchPicUtils.getInstance(this).uploadBatchFile(aliOssParam.getBucketName(), mPicInfos, (List<PicInfo> uploadPicInfos, List<PicInfo> errorPicInfos) -> {
                            // The feedback is sent if at least one upload succeeded, and only
                            // those entries become URLs. Each URL is followed by a comma, so two
                            // uploads give "url1,url2,".
                            if (uploadPicInfos != null && uploadPicInfos.size() > 0) {
                                StringBuilder strBuilder = new StringBuilder("");
                                for (PicInfo info : uploadPicInfos) {
                                    strBuilder.append(CommonUtils.getImgUrl(aliOssParam.getBucketName(), info.getName()));
                                    strBuilder.append(",");
                                }
                                addSuggestData(title, content, strBuilder.toString());
                            } else {
                                // Nothing was uploaded, so the feedback is not sent.
                                mProgressBar.setVisibility(View.GONE);
                                ToastUtils.showShortToast("图片上传失败");
                            }
                        });
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                        ToastUtils.showShortToast("图片上传失败");
                    }
                } else {
                    // No images were picked, so the feedback goes out with an empty URL string.
                    addSuggestData(title, content, "");
                }


                break;
        }
    }


    /**
     * 添加反馈意见
     */
    private void addSuggestData(String title, String content, String imgUrls) {
        // Newlines are stripped from the title and content, so "a\nb" is sent as "ab". The
        // category is read by getSelectType only at send time, so a category changed while the
        // images were uploading still counts.
        HttpHelper.addFeedback(title.replace("\n", ""), content.replace("\n", ""), getSelectType().getType(), imgUrls, new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                new Handler(getMainLooper()).post(() -> {
                    mProgressBar.setVisibility(View.GONE);
                    ToastUtils.showShortToast("反馈失败"+e.toString());
                });
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                mProgressBar.setVisibility(View.GONE);
                // The progress bar is hidden on every outcome. On success the screen stays open
                // and shows mSuccessLayout instead of finishing.
                if (resultBean.isIssucc()) {
                    //成功
                    mSuccessLayout.setVisibility(View.VISIBLE);
                } else {
                    new Handler(getMainLooper()).post(() -> {
                        ToastUtils.showShortToast("反馈失败"+resultBean.getMsg());
                    });
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Hiding the progress bar here lets the user try again after a transport error.
                mProgressBar.setVisibility(View.GONE);
                new Handler(getMainLooper()).post(() -> {
                    ToastUtils.showShortToast("反馈失败"+e.toString());
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves the images as they are.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case 114:
                    // Request 114: every Uri is turned into a file path through UriTool, and all
                    // of them are appended.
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
                    // Request 115: only the first Uri is used, and it overwrites the image at
                    // mCurrentPosition.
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
        if (requestCode == 1113) { //相册权限
            // Reports the permission check through three callbacks. The first two only show a
            // toast, and the picker is not reopened from here.
            PermissionUtils.onRequestMorePermissionsResult(this, GTMatisseUtil.PICTURE_PERMISSION,
                    new PermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {
                            ToastUtils.showShortToast("授权成功");
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            ToastUtils.showShortToast("授予此权限才能添加照片哦!");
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
                                            PermissionUtils.toAppSetting(FeedbackAddActivity.this);
                                        }
                                    });
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Always finishes with RESULT_OK, whether or not feedback was sent; the back icon reaches
        // here through onClick as well.
        setResult(RESULT_OK);
        finish();
    }



    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

}
