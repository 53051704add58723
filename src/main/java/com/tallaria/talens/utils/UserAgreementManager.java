/*
 * Drives a two-step consent flow on top of an activity. A first CenterDialog shows the agreement
 * text, in which the two bracketed titles open PrivacyProtocolActivity when tapped. Its agree
 * button saves consent in SpUtils under "isConfirmUserAndAgreement" and then calls the listener's
 * onConfirm. Its disagree button opens a second dialog built from the same layout, whose
 * relabelled buttons either return to the first dialog or finish the activity and end the process.
 * Each dialog is built on its first request and kept in a field, so later calls only show it
 * again, and both are made non-cancelable.
 */
package com.tallaria.talens.utils;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallaria.talens.R;
import com.tallaria.talens.ui.activity.PrivacyProtocolActivity;
import com.tallaria.talens.widget.CenterDialog;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

/**
 * 用户协议Dialog
 */
public class UserAgreementManager {

    private AppCompatActivity   mActivity;
    private OnDialogClickListener mOnDialogClickListener;
    private CenterDialog          mAgreementDialog;     // 用户协议Dialog
    private CenterDialog          mDisAgreementDialog;  // 不同意用户协议Dialog
    /**
     * Labels for the second dialog's buttons: index 0 goes on the disagree button and index 1 on
     * the agree button.
     */
    private String[]              mDisAgreeBtnName = new String[]{"关闭应用", "查看协议"};

    public UserAgreementManager(AppCompatActivity activity) {
        mActivity = activity;
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        mOnDialogClickListener = onDialogClickListener;
    }

    /**
     * Builds the dialog, its click handling and its spanned text only on the first call; later
     * calls reshow the cached instance, which keeps the text and listener it was given then.
     */
    public void showAgreementDialog() {
        if (mAgreementDialog != null) {
            mAgreementDialog.show();
            return;
        }

        // 1.Dialog创建和设置
        // 用户协议
        mAgreementDialog = new CenterDialog(mActivity, R.layout.dialog_user_layout, new int[]{R.id.disagree, R.id.agree});
        mAgreementDialog.setOnCenterClickListener((dialog, view) -> {
            switch (view.getId()) {
                case R.id.agree:    // 同意
                    // 记录用户已同意用户协议
                    SpUtils.getInstance().putBoolean("isConfirmUserAndAgreement", true);
                    dialog.dismiss();
                    // The listener is optional; with none set, agreeing only saves the flag and
                    // closes the dialog.
                    if (mOnDialogClickListener != null) mOnDialogClickListener.onConfirm();
                    break;

                case R.id.disagree: // 不同意
                    // The agreement dialog is not dismissed here, so it stays open beneath the
                    // second dialog.
                    showDisAgreementDialog();
                    break;
            }
        });

        // 2.显示Dialog
        mAgreementDialog.show();

        // 3.Dialog的文本内容显示

        TextView contentView = mAgreementDialog.findViewById(R.id.tv_content);

        String mPrivacyPolicy = "《隐私政策》";
        String mUserProtocol  = "《用户协议》";

        String greet = "尊敬的用户欢迎使用" + mActivity.getResources().getString(R.string.app_name) + "!\n" +
                "在您使用前请仔细阅读" + mUserProtocol +
                "和" + mPrivacyPolicy +
                "，我们将严格遵守您同意的各项条款使用您的信息，特向您说明如下：\n\n";
        String item1 = "1、获取手机信息权限：用于获取设备IMEI标识以提供对应服务；\n";
        String item2 = "2、获取手机存储权限：用于实现故事数据、图片的本地存储、显示；\n";
        String item3 = "3、如果您不同意调用以上必要权限或功能，或不同意我们收集并使用以上信息，将导致本应用无法正常运行。\n";

        String msg = greet + item1 + item2 + item3;

        // indexOf returns the first match, and each title occurs once, inside greet; for example,
        // 《用户协议》 is found right after 在您使用前请仔细阅读. If a title were removed from msg, the index
        // would be -1 and setSpan would throw.
        int indexOfPrivacyPolicy = msg.indexOf(mPrivacyPolicy);
        int indexOfUserProtocol  = msg.indexOf(mUserProtocol);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        stringBuilder.append(msg);

        // 点击事件实现类
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens PrivacyProtocolActivity from the hosting activity with the privacy-policy
                // type; the user-agreement span below differs only in this extra.
                Intent intent = new Intent(mActivity, PrivacyProtocolActivity.class);
                intent.putExtra(PrivacyProtocolActivity.PRIVACY_PROTOCOL_TYPE, PrivacyProtocolActivity.PRIVACY_PROTOCOL);
                mActivity.startActivity(intent);
            }

            // Uses the paint's own link colour and drops the underline that ClickableSpan would
            // otherwise draw.
            @Override
            public void updateDrawState(TextPaint ds) {
                //设置超链接文字的颜色
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false); //不添加下划线
            }
        };
        ClickableSpan userProtocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mActivity, PrivacyProtocolActivity.class);
                intent.putExtra(PrivacyProtocolActivity.PRIVACY_PROTOCOL_TYPE, PrivacyProtocolActivity.USER_AGREEMENT);
                mActivity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //设置超链接文字的颜色
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false); //不添加下划线
            }
        };
        //设置文字的点击
        stringBuilder.setSpan(privacyPolicySpan, indexOfPrivacyPolicy, indexOfPrivacyPolicy + mPrivacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each span covers exactly its title, brackets included; EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge outside the span.
        stringBuilder.setSpan(userProtocolSpan, indexOfUserProtocol, indexOfUserProtocol + mUserProtocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentView.setText(stringBuilder);

        // 设计文字的颜色
        ForegroundColorSpan privacyPolicyColor = new ForegroundColorSpan(Color.parseColor("#55A0DA"));
        ForegroundColorSpan userProtocolColor = new ForegroundColorSpan(Color.parseColor("#55A0DA"));
        // The colour spans cover the same ranges as the click spans, so both titles show in this
        // fixed colour.
        stringBuilder.setSpan(privacyPolicyColor, indexOfPrivacyPolicy, indexOfPrivacyPolicy + mPrivacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(userProtocolColor, indexOfUserProtocol, indexOfUserProtocol + mUserProtocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the TextView to the ClickableSpans; without it the
        // titles would not react to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is set again so that the view gets the builder with the colour spans added
        // after the first setText.
        contentView.setText(stringBuilder);
        // 去掉点击超链接后的文本背景颜色
        contentView.setHighlightColor(Color.TRANSPARENT);
        // 对话框不可取消
        mAgreementDialog.setCancelable(false);
    }


    /**
     * Lazily builds the refusal dialog from the agreement layout and ids, so R.id.agree here is
     * relabelled 查看协议 and R.id.disagree 关闭应用.
     */
    public void showDisAgreementDialog() {
        if (mDisAgreementDialog != null) {
            mDisAgreementDialog.show();
            return;
        }

        // 不同意用户协议
        mDisAgreementDialog = new CenterDialog(mActivity, R.layout.dialog_user_layout, new int[]{R.id.disagree, R.id.agree});
        mDisAgreementDialog.setOnCenterClickListener((dialog, view) -> {
            switch (view.getId()) {
                case R.id.agree:    // 查看协议
                    // The agreement dialog already exists at this point, so this only shows it
                    // again. This dialog closes, bringing it forward.
                    dialog.dismiss();
                    showAgreementDialog();
                    break;

                case R.id.disagree: // 关闭应用
                    // Finishes the host activity and then ends the whole process, so nothing after
                    // this runs.
                    mActivity.finish();
                    System.exit(0);
                    break;
            }
        });

        mDisAgreementDialog.show();

        // This text is plain, with no spans, so the titles in it cannot be tapped.
        String appName = mActivity.getResources().getString(R.string.app_name);
        ((TextView) mDisAgreementDialog.findViewById(R.id.tv_content)).setText("\n\n\n您需要同意本《用户协议》和《隐私政策》才能继续使用" + appName + "！\n" +
                "若您不同意本协议的内容，很遗憾我们将无法为您提供服务。\n\n\n");


        TextView agreeBtn = mDisAgreementDialog.findViewById(R.id.agree);
        TextView disagreeBtn = mDisAgreementDialog.findViewById(R.id.disagree);
        disagreeBtn.setText(mDisAgreeBtnName[0]);
        agreeBtn.setText(mDisAgreeBtnName[1]);

        // 对话框不可取消
        mDisAgreementDialog.setCancelable(false);
    }


    /**
     * Callback for the agreement dialog; onConfirm runs only after consent has been saved and the
     * dialog dismissed.
     */
    public interface OnDialogClickListener {
        void onConfirm();

        void onCancel();
    }
}
