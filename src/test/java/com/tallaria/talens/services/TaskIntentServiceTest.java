/*
 * Tests the background service's three task types, each started by an Intent that carries
 * TASK_TYPE. The server is prepared first through the HTTP helpers: a member logged in, story 1003
 * played and story 1007 collected. The local AppDataModel learns of that collection only when
 * GET_COLECTION runs. GET_USERINFO fills the play log and the VIP state, and GET_RELATION stores
 * seven relations and posts a sticky MessageEvent 1107. Each result is polled because the service
 * works off the main thread.
 */
package com.tallaria.talens.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.tallaria.talens.AppTestBase;
import com.tallaria.talens.Beans.MessageEvent;
import com.tallaria.talens.http.Got;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.models.AppDataModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The background sync's three tasks fill AppDataModel from the backend. */
public class TaskIntentServiceTest extends AppTestBase {

    /** Starts the service as the launcher and the login screen do. */
    private static void run(int task) {
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(),
                TaskIntentService.class).putExtra(TaskIntentService.TASK_TYPE, task));
    }

    @Test
    public void tasksFillTheModelAndTheRelationTaskPostsSticky1107() {
        // Starts logged out, with no sticky events, so the checks below see only this run's
        // results.
        AppDataModel.setUnLogin();
        EventBus.getDefault().removeAllStickyEvents();
        // Logged in, with a story played and one collected on the server.
        Got.member("13800000001");
        Got.login("13800000001");
        TalenHttpUtils.PostSetPlayLog(1003, new Got<ResultBean>() {});
        Got<ResultBean> set = new Got<ResultBean>() {};
        TalenHttpUtils.PostSetColection(1007, set);
        // The server accepted the collection, yet the local model does not know of it until the
        // collection task runs.
        assertTrue(set.await().isIssucc());
        assertFalse(AppDataModel.getInstance().isColectionTalen(1007));

        run(TaskIntentService.GET_COLECTION);
        waitUntil(() -> AppDataModel.getInstance().isColectionTalen(1007));

        run(TaskIntentService.GET_USERINFO);
        waitUntil(() -> AppDataModel.getInstance().getPlayLogBean() != null);
        // At least one play, from the log set on story 1003 above.
        assertTrue(AppDataModel.getInstance().getPlayLogBean().getPlayNum() >= 1);
        waitUntil(() -> !AppDataModel.getInstance().IsVipOutOffTime());

        run(TaskIntentService.GET_RELATION);
        waitUntil(() -> EventBus.getDefault().getStickyEvent(MessageEvent.class) != null);
        // The sticky event stays readable after posting, so it can be checked after the task has
        // finished.
        assertEquals(1107, EventBus.getDefault().getStickyEvent(MessageEvent.class).getWhat());
        assertEquals(7, AppDataModel.getInstance().getRelation().size());
    }
}
