/*
 * Robolectric tests of the first-run flow. Each test builds LauncherActivity and works the consent
 * dialog it shows. Agreeing ends with MainActivity being started. Disagreeing opens a second
 * dialog that can return to the first. The dialog's two links open PrivacyProtocolActivity with
 * the agreement or the policy, and consent can be withdrawn from that page.
 */
package com.tallaria.talens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import com.tallaria.talens.ui.activity.LauncherActivity;
import com.tallaria.talens.ui.activity.MainActivity;
import com.tallaria.talens.ui.activity.PrivacyProtocolActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start, from the launcher through the consent dialog to the main screen; the terms. */
public class LauncherTest extends AppTestBase {

    @Test
    public void agreeingLeadsToMainActivity() {
        // setup() drives the activity through create, start and resume, so the consent dialog is
        // already up when the next line looks for it.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        latestDialog().findViewById(R.id.agree).performClick();
        // device register, app config, then the 2 s countdown
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        startNext(MainActivity.class);
    }

    @Test
    public void disagreeingOffersToCloseOrReadAgain() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Dialog consent = latestDialog();
        consent.findViewById(R.id.disagree).performClick();
        // The disagree tap puts a second dialog in front, so latestDialog() now returns that one
        // rather than consent.
        Dialog second = latestDialog();
        assertTrue(texts(second.getWindow().getDecorView()).contains("关闭应用"));
        assertTrue(texts(second.getWindow().getDecorView()).contains("查看协议"));
        second.findViewById(R.id.agree).performClick(); // 查看协议
        // Reading again must bring back the very same consent dialog instance, not a new one, and
        // must hide the second dialog.
        assertSame(consent, latestDialog());
        assertTrue(consent.isShowing());
        assertFalse(second.isShowing());
    }

    /** The dialog's links open the agreement and the policy; withdrawing clears the consent. */
    @Test
    public void readTheTermsAndWithdrawConsent() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        TextView content = latestDialog().findViewById(R.id.tv_content);
        // The spans come back in text order, so index 0 is the policy link and index 1 is the
        // agreement link.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[1].onClick(content); // 《用户协议》
        PrivacyProtocolActivity agreement = startNext(PrivacyProtocolActivity.class);
        assertEquals("用户协议", agreement.getTitleBar().getTitle().toString());
        // Before consent is recorded, the agreement page keeps the withdraw control hidden.
        assertEquals(View.GONE, agreement.findViewById(R.id.tv_recall).getVisibility());

        // With the flag set, the policy page that follows can show tv_recall, which the steps
        // below tap.
        SpUtils.getInstance().putBoolean("isConfirmUserAndAgreement", true); // agreed (without starting the requests)
        links[0].onClick(content); // 《隐私政策》
        PrivacyProtocolActivity policy = startNext(PrivacyProtocolActivity.class);
        assertEquals("隐私政策", policy.getTitleBar().getTitle().toString());
        // Only a substring of the last loaded URL is matched.
        assertTrue(shadowOf((WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl().contains("detail-190-1129"));
        policy.findViewById(R.id.tv_recall).performClick();
        latestDialog().findViewById(R.id.dialog_bt_dis).performClick(); // 确定撤回
        // The default of true means this passes only if withdrawing stores false, not if the key
        // is merely absent.
        assertFalse(SpUtils.getInstance().getBoolean("isConfirmUserAndAgreement", true));
        // Confirming the withdrawal also closes the policy screen.
        assertTrue(policy.isFinishing());
    }
}
