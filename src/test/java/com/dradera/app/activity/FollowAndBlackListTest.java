/*
 * Checks three list screens through MomentTestBase's server and route helper: unfollowing from the
 * follow list after a confirm dialog, searching the follow list in picker mode and choosing a
 * user, and removing a user from the black list. Follow and block relations live on the server as
 * "uid>uid" strings, with the acting user 1001 first.
 */
package com.dradera.app.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The follow list, its picker mode, and the black list. */
@RunWith(RobolectricTestRunner.class)
public class FollowAndBlackListTest extends MomentTestBase {

    @Test
    public void unfollowingAsksFirstThenTellsTheServer() {
        server.follows.add("1001>2001");
        route("FollowActivity", "{}");
        app.idleUntil(() -> app.find("tvFollowStatus") != null);
        app.tap("tvFollowStatus", "已关注");
        app.tap("tvConfirm");
        app.idleUntil(() -> !server.follows.contains("1001>2001") && app.findWithText("tvFollowStatus", "关注") != null);
        assertFalse(server.follows.contains("1001>2001"));
        assertEquals("关注", ((android.widget.TextView) app.find("tvFollowStatus")).getText().toString());
    }

    @Test
    public void thePickerModeSearchesAndOffersTheUserToShareTo() {
        server.follows.add("1001>2001");
        server.follows.add("1001>2003");
        route("FollowActivity", "{\"imMode\":1}");
        app.type("etSearch", "木木");
        app.tap("tvSearch");
        // Two list requests are expected: the first loaded the unfiltered list and the second is
        // the search carrying search_key.
        app.idleUntil(() -> app.server.received("/api/getFollowListUrl").size() == 2 && app.findWithText("tvName", "木木") != null);
        assertEquals("木木", app.server.received("/api/getFollowListUrl").get(1).params.get("search_key"));
        app.tap("tvName", "木木");
        assertEquals("木木", ((android.widget.TextView) app.find("tvNickname")).getText().toString());
    }

    @Test
    public void unblockingFromTheBlackListTellsTheServerAndTheDartSide() {
        List<String> toDart = app.listenToApp();
        server.blocks.add("1001>2002");
        route("BlackListActivity", "{}");
        app.idleUntil(() -> app.find("tvName") != null);
        app.tap("tvConfirm", "移除");
        app.tap("tvConfirm");
        // The removal is reported to the Dart side as blackListEvent 0. The server's block set and
        // the row both have to be gone afterwards.
        app.idleUntil(() -> toDart.contains("blackListEvent 0"));
        assertTrue(server.blocks.isEmpty());
        assertFalse(app.find("tvName") != null && app.find("tvName").isShown());
    }
}
