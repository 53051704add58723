/*
 * Calls TalenHttpUtils directly against the test backend and checks its answers: story paging and
 * filters, code 0x1002 for missing or stale logins, collection toggling as seen by both the server
 * and AppDataModel, and VIP state taken from user info. Each call goes through a Got callback. Its
 * await runs the device until the answer arrives and fails the test on a transport error. setUp
 * clears the login, so each test starts as a guest and logs in only where it needs to.
 */
package com.tallaria.talens.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.tallaria.talens.AppTestBase;
import com.tallaria.talens.Beans.ItemsResultBean;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.Beans.UserDataBean;
import com.tallaria.talens.models.AppDataModel;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The rules the story lists, collections and the VIP state rest on, against the backend stand-in. */
public class TalenHttpUtilsTest extends AppTestBase {

    @Before
    public void setUp() {
        AppDataModel.setUnLogin();
    }

    /**
     * The arguments follow PostGetStory's order: page, page size, type id, keyword, sort flag,
     * price flag. The tests pass 0 or an empty keyword where they want no such filter. The helper
     * fails unless the answer is a success, then returns its items.
     */
    private static List<TalensInfo> stories(int page, int limit, int typeId, String keyword, int sort, int price) {
        Got<ItemsResultBean<TalensInfo>> got = new Got<ItemsResultBean<TalensInfo>>() {};
        TalenHttpUtils.PostGetStory(page, limit, typeId, keyword, sort, price, got);
        assertTrue(got.await().isIssucc());
        return got.bean.getItems();
    }

    @Test
    public void storiesArePagedAndFilteredAsTheListsAsk() {
        // A category's list (model 6) pages by 16 with no repeats until the last short page.
        Set<Integer> ids = new HashSet<>();
        // Pages start at 1. Three pages of 16 must give two full pages and a short third, and page
        // 4 must come back empty.
        List<TalensInfo> page1 = stories(1, 16, 481, "", 0, 0);
        List<TalensInfo> page2 = stories(2, 16, 481, "", 0, 0);
        List<TalensInfo> page3 = stories(3, 16, 481, "", 0, 0);
        assertEquals(16, page1.size());
        assertEquals(16, page2.size());
        assertTrue(page3.size() > 0 && page3.size() < 16);
        for (TalensInfo t : page1) ids.add(t.getId());
        for (TalensInfo t : page2) ids.add(t.getId());
        // 32 distinct ids across the two full pages shows that no story repeats between page 1 and
        // page 2.
        assertEquals(32, ids.size());
        assertTrue(stories(4, 16, 481, "", 0, 0).isEmpty());

        // Search (model 7): every hit has the keyword.
        for (TalensInfo t : stories(1, 16, 0, "小兔子", 0, 0)) {
            // The keyword may sit in the title, the info or the tag, so the three are joined
            // before the contains check.
            assertTrue((t.getTitle() + t.getInfo() + t.getTag()).contains("小兔子"));
        }
        // Free (price flag 2) and paid (1) lists.
        for (TalensInfo t : stories(1, 16, 0, "", 0, 2)) assertEquals(0f, t.getPrice(), 0f);
        // Each paid item must have a positive price and must also need VIP.
        for (TalensInfo t : stories(1, 16, 0, "", 0, 1)) assertTrue(t.getPrice() > 0 && t.isNeedVip());
        // Newest first (sort flag 1).
        List<TalensInfo> newest = stories(1, 20, 0, "", 1, 0);
        // Each id must be lower than the one before it. A list of 0 or 1 items passes without any
        // comparison.
        for (int i = 1; i < newest.size(); i++) assertTrue(newest.get(i - 1).getId() > newest.get(i).getId());
    }

    @Test
    public void requestsThatNeedALoginAnswer0x1002WithoutOne() {
        // No login exists yet, so the collection request is refused with code 0x1002.
        Got<ResultBean> got = new Got<ResultBean>() {};
        TalenHttpUtils.PostSetColection(1001, got);
        assertFalse(got.await().isIssucc());
        assertEquals("0x1002", got.bean.getCode());

        // A stale key (the account logged in again elsewhere) is refused the same way.
        Got.login("13800000001");
        // Logging in again issues a new key. Putting the first key back into Utils makes the app
        // send a key the server no longer accepts.
        String staleKey = Utils.getUserKey();
        Got.login("13800000001");
        Utils.setLoginInfo(Utils.getUserId(), staleKey, "");
        Got<UserDataBean> info = new Got<UserDataBean>() {};
        TalenHttpUtils.PostGetUserInfo(info);
        assertEquals("0x1002", info.await().getCode());
    }

    @Test
    public void collectingTogglesOnTheServerAndInTheModel() {
        Got.login("13800000001");
        // The same call runs twice on one story, adding it and then removing it. Each round checks
        // the server list and both model lookups against the expected state.
        for (boolean expected : new boolean[]{true, false}) {
            Got<ResultBean> set = new Got<ResultBean>() {};
            TalenHttpUtils.PostSetColection(1005, set);
            assertTrue(set.await().isIssucc());
            assertEquals(expected, AppDataModel.getInstance().Colection(1005));

            Got<ItemsResultBean<TalensInfo>> list = new Got<ItemsResultBean<TalensInfo>>() {};
            TalenHttpUtils.PostGetColection(1, 20, list);
            List<Integer> ids = new ArrayList<>();
            for (TalensInfo t : list.await().getItems()) ids.add(t.getId());
            assertEquals(expected, ids.contains(1005));
            assertEquals(expected, AppDataModel.getInstance().isColectionTalen(1005));
        }
    }

    @Test
    public void vipStateFollowsTheEndTime() {
        // Right after setUp no one is logged in, and the model reports VIP as ended.
        assertTrue(AppDataModel.getInstance().IsVipOutOffTime());
        // Only the first account becomes a member, so the loop expects false for it and true for
        // the second account, whose VIP ran out.
        Got.member("13800000001");
        for (String[] account : new String[][]{{"13800000001", "false"}, {"13800000002", "true"}}) {
            Got.login(account[0]);
            Got<UserDataBean> info = new Got<UserDataBean>() {};
            TalenHttpUtils.PostGetUserInfo(info);
            // The flag is read only after saveUserData has stored the freshly fetched info.
            AppDataModel.getInstance().saveUserData(info.await());
            assertEquals(Boolean.parseBoolean(account[1]), AppDataModel.getInstance().IsVipOutOffTime());
        }
    }
}
