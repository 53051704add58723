/*
 * Exercises the feedback screens end to end against the test backend and its file storage: the
 * list, the add form with a picked picture, and the reply form. Screens are chained the way the
 * app chains them. A click starts an activity for result, open builds that activity from the
 * captured intent, and returnTo hands the finished screen's result code and data back to the list,
 * which then reloads. The first test fetches the OSS upload parameters before anything else. The
 * second leaves them unfetched so the picture upload is refused, and the last checks the
 * empty-field toasts.
 */
package com.tallaria.talens.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.tallaria.talens.AppTestBase;
import com.tallaria.talens.R;
import com.tallaria.talens.feedback.activity.FeedReplyActivity;
import com.tallaria.talens.feedback.activity.FeedbackAddActivity;
import com.tallaria.talens.feedback.activity.FeedbackListActivity;
import com.tallaria.talens.http.Got;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * List my feedback, send one with a picture (uploaded to the OSS stand-in), then reply to it.
 */
public class FeedbackTest extends AppTestBase {

    /**
     * A RecyclerView makes no view holders until it is laid out. The view is therefore measured
     * and laid out at a fixed 1000 by 2000 before the holder is requested; a position outside that
     * area gives null and then a NullPointerException.
     */
    private static View item(Activity activity, int recyclerId, int position) {
        RecyclerView rv = activity.findViewById(recyclerId);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Starts the screen the activity asked for a result from, and hands its result back. */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        // Peeks without consuming, so returnTo can later take the same request and answer it. The
        // class check fails fast if a different screen was started.
        ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next.intent).setup().get();
    }

    private static void returnTo(Activity from, Activity done) {
        // Consumes the pending for-result request and answers it with the finished activity's
        // result code and data, as the system does on return.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @Test
    public void sendWithPictureThenReply() throws Exception {
        // The anonymous subclass fixes the bean type. await runs the device until getAliOss
        // answers, so the upload parameters are in place before the add screen needs them.
        Got<ResultBean> oss = new Got<ResultBean>() {};
        HttpUtils.getInstance().getAliOss(oss);
        oss.await();
        // Grants the storage permissions up front, so picking and reading the picture meet no
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
        // A few fixed bytes are enough, since the test only compares them with what the upload
        // stored.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});

        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        // This account has no feedback yet, so the empty view becoming visible marks the end of
        // the first load.
        waitUntil(() -> list.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.tv_add).performClick();
        FeedbackAddActivity add = open(list, FeedbackAddActivity.class);
        // The type picked at position 2 is the one the list row shows later.
        item(add, R.id.recyclerView, 2).performClick(); // 网络问题
        ((EditText) add.findViewById(R.id.et_title)).setText("播放卡顿");
        ((EditText) add.findViewById(R.id.et_content)).setText("故事播放到一半\n会停住");
        item(add, R.id.recyclerView_pic, 0).performClick(); // the add tile opens the picker
        // The add tile asks for content with ACTION_GET_CONTENT, and the test answers with a file
        // Uri in place of a picker.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        add.findViewById(R.id.tv_submit).performClick();
        // The success panel appears only after the picture upload and the feedback post have both
        // gone through.
        waitUntil(() -> add.findViewById(R.id.ll_success).getVisibility() == View.VISIBLE);

        // The backend records imgs as URLs each followed by a comma. With one picture that is one
        // URL plus a trailing comma, which is cut off before downloading.
        String imgs = backend.BackendServer.get().feedbacks().get(0).get("imgs").getAsString();
        assertTrue(imgs, imgs.endsWith(".jpg,"));
        // Downloading the stored URL and comparing bytes shows the upload kept the file unchanged,
        // even though the stored name ends in .jpg.
        try (InputStream in = new URL(imgs.substring(0, imgs.length() - 1)).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
        // Back finishes the add screen; returnTo then passes its result to the list, which
        // reloads.
        add.findViewById(R.id.iv_back).performClick();
        returnTo(list, add);
        waitUntil(() -> ((RecyclerView) list.findViewById(R.id.rv)).getAdapter().getItemCount() == 1);
        View row = item(list, R.id.rv, 0);
        assertEquals("网络问题", ((TextView) row.findViewById(R.id.tv_feed_type)).getText().toString());
        // The content was typed with a newline, and the row shows it without one.
        assertEquals("故事播放到一半会停住", ((TextView) row.findViewById(R.id.tv_feed_content)).getText().toString());

        row.performClick();
        FeedReplyActivity reply = open(list, FeedReplyActivity.class);
        ((EditText) reply.findViewById(R.id.et_content)).setText("重启后还是这样");
        reply.findViewById(R.id.tv_submit).performClick();
        // The reply screen finishes once the server accepts the reply, and the toast is checked
        // after that.
        waitUntil(reply::isFinishing);
        assertEquals("回复成功！", ShadowToast.getTextOfLatestToast());
        returnTo(list, reply);
        // The list reloads after the result arrives, so the test waits for the reply line rather
        // than reading it at once.
        waitUntil(() -> item(list, R.id.rv, 0).findViewById(R.id.tv_feed_reply).getVisibility() == View.VISIBLE);
        assertEquals("回复：重启后还是这样",
                ((TextView) item(list, R.id.rv, 0).findViewById(R.id.tv_feed_reply)).getText().toString());
    }

    /**
     * Same picker steps as in the first test, minus the action check.
     */
    private static void pick(Activity activity, File picture) {
        item(activity, R.id.recyclerView_pic, 0).performClick(); // the add tile opens the picker
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void pictureWithoutUploadParametersIsRefused() throws Exception {
        // The launcher never ran here, so the OSS upload parameters were never fetched.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});

        FeedbackAddActivity add = Robolectric.buildActivity(FeedbackAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_title)).setText("播放卡顿");
        ((EditText) add.findViewById(R.id.et_content)).setText("会停住");
        pick(add, picture);
        add.findViewById(R.id.tv_submit).performClick();
        // The refusal comes before any request is made: the progress bar stays hidden and the
        // upload-failure toast is shown.
        assertEquals(View.GONE, add.findViewById(R.id.progressBar).getVisibility());
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        // Lets the main looper run before the reply screen is used, for the same reason as in
        // emptyFieldsAreRefused.
        step();

        FeedReplyActivity reply = Robolectric.buildActivity(FeedReplyActivity.class).setup().get();
        ((EditText) reply.findViewById(R.id.et_content)).setText("重启后还是这样");
        pick(reply, picture);
        // Clearing toasts makes the assertion below see a toast from the reply screen, not the one
        // left over from the add screen.
        ShadowToast.reset();
        reply.findViewById(R.id.tv_submit).performClick();
        assertEquals(View.GONE, reply.findViewById(R.id.progressBar).getVisibility());
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsAreRefused() {
        FeedbackAddActivity add = Robolectric.buildActivity(FeedbackAddActivity.class).setup().get();
        // The title is checked before the content, so the second click needs a title to reach the
        // content check.
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("反馈标题不能为空哦", ShadowToast.getTextOfLatestToast());
        step(); // ButterKnife takes the next click once the looper ran
        ((EditText) add.findViewById(R.id.et_title)).setText("标题");
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("反馈内容不能为空哦", ShadowToast.getTextOfLatestToast());

        FeedReplyActivity reply = Robolectric.buildActivity(FeedReplyActivity.class).setup().get();
        reply.findViewById(R.id.tv_submit).performClick();
        assertEquals("回复内容不能为空哦", ShadowToast.getTextOfLatestToast());
        // An empty reply is refused before any request, so the progress bar never shows.
        assertEquals(View.GONE, reply.findViewById(R.id.progressBar).getVisibility());
    }
}
