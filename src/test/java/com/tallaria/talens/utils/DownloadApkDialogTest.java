/*
 * Fetches the update answer through HttpUtils, builds DownloadApkDialog with it and a FileProvider
 * authority derived from the package name, taps update, and waits for the dialog to close. It then
 * checks the intent that was started: ACTION_VIEW with the APK MIME type on a content URI of that
 * authority, with read permission granted so the installer can open a file the app owns.
 */
package com.tallaria.talens.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gtdev5.geetolsdk.mylibrary.beans.GetNewBean;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.tallaria.talens.AppTestBase;
import com.tallaria.talens.R;
import com.tallaria.talens.http.Got;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A new version is downloaded from its URL and handed to the installer through the app's FileProvider. */
public class DownloadApkDialogTest extends AppTestBase {

    @Test
    public void updateDownloadsThenOffersTheInstall() {
        Got<GetNewBean> news = new Got<GetNewBean>() {};
        HttpUtils.getInstance().postNews(news);
        GetNewBean bean = news.await();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The authority must match a FileProvider the app declares, here the package name plus
        // .fileprovider.
        DownloadApkDialog dialog = new DownloadApkDialog(activity, bean, activity.getPackageName() + ".fileprovider");
        dialog.show();

        dialog.findViewById(R.id.tv_apk_update).performClick();
        // The dialog is expected to dismiss itself once the download ends, so waiting on isShowing
        // places the intent check after the download.
        waitUntil(() -> !dialog.isShowing());
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(activity.getPackageName() + ".fileprovider", install.getData().getAuthority());
        // This is a bit test, so other flags may also be set.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
