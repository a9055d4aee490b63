/*
 * Checks the moment detail screen against the MomentRoutes fake as user 1001: likes, replies with
 * a mention, threaded replies, the long-press comment menu, the owner's and a visitor's more menu,
 * following, and the calls sent to the Dart side. Each test opens m1 with openDetail, which
 * returns only after the comment list has loaded. It then taps views found by id or by the text
 * they show, and waits until the server's moments, comments, blocks, follows or dislikes change.
 * listenToApp records each call the app makes to the Dart side as a string, so checks on those
 * calls are made after the action. The comment helper looks up a server comment by its visible
 * text, and reply seeds extra comments.
 */
package com.dradera.app.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apiserver.MomentRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A moment's detail: likes, comments and replies with mentions, the comment popup, the more
 * menu of one's own and of someone else's moment, and what goes back to the Dart side when the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentDetailActivityTest extends MomentTestBase {

    /**
     * Returns the first server comment whose text, with the backspace marks removed, equals the
     * given text, or null; the null result is how the tests detect a deletion.
     */
    private MomentRoutes.Comment comment(String content) {
        // A mention is kept in the text between backspace marks.
        for (MomentRoutes.Comment c : server.comments) if (c.content.replace("\b", "").equals(content)) return c;
        return null;
    }

    @Test
    public void likeAndUnlikeTheMomentAndAComment() {
        // The author is 2001 and the viewer 1001, so this is someone else's moment.
        openDetail("m1", "2001");
        // The moment's like control toggles: the first tap adds 1001 to its likes and the second
        // empties them, with a pause in between for the debounce.
        app.tapIn("发送", "lvLike");
        app.idleUntil(() -> server.moments.get("m1").likes.contains("1001"));
        pause();
        app.tapIn("发送", "lvLike");
        app.idleUntil(() -> server.moments.get("m1").likes.isEmpty());
        app.tapIn("一起加油呀", "lvLike");
        app.idleUntil(() -> comment("一起加油呀").likes.contains("1001"));
    }

    @Test
    public void aReplyWithAMentionAndACommentReachTheServerAndTheCountTheDartSide() throws Exception {
        List<String> toDart = app.listenToApp();
        openDetail("m1", "2001");
        // Tapping a comment's text opens the reply box aimed at that comment, which is why the
        // reply's pid must equal that comment's id.
        app.tap("tvContent", "一起加油呀");
        app.idle(400);
        app.typeKeys("editMsg", "谢谢@");
        // The users found for the typed @ are listed in the comment box.
        app.idleUntil(() -> app.find("rlAtView").isShown()
                && !((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((androidx.recyclerview.widget.RecyclerView) app.find("recyclerView")).getAdapter()).getData().isEmpty());
        // Picking the listed user inserts the mention, which the server keeps as ait_uid 2002 and
        // as a backspace-marked span in the text.
        app.tap("tvName", "阿禾");
        app.typeKeys("editMsg", "一起");
        app.tap("sendMsg");
        app.idleUntil(() -> comment("谢谢@阿禾一起") != null);
        MomentRoutes.Comment reply = comment("谢谢@阿禾一起");
        assertEquals(comment("一起加油呀").id, reply.pid);
        assertEquals("2002", reply.mentions.getJSONObject(0).getString("ait_uid"));
        // txMsg opens the box for a top-level comment rather than a reply.
        app.tap("txMsg");
        app.idle(400);
        app.type("editMsg", "写得真好");
        app.tap("sendMsg");
        app.idleUntil(() -> ((TextView) app.find("discussNum")).getText().toString().endsWith("(3)"));
        assertEquals("全部评论(3)", ((TextView) app.find("discussNum")).getText().toString());
        // Closing the page is what sends commentNumEvent; the last such call is taken and must
        // carry the count 3 and the id m1.
        app.back();
        String sent = null;
        for (String call : toDart) if (call.startsWith("commentNumEvent")) sent = call;
        assertTrue(toDart.toString(), sent != null && sent.contains("num=3") && sent.contains("id=m1"));
    }

    @Test
    public void aThreadShowsTwoRepliesAndExpandsTheRest() {
        // Five replies to comment c2; the thread shows two, so the button offers the other 3.
        for (int i = 1; i <= 5; i++) server.comments.add(reply("c2", "回复" + i));
        openDetail("m1", "2001");
        app.idleUntil(() -> text("txReplyNum") != null);
        assertEquals("展开3条回复", text("txReplyNum"));
        app.tap("txReplyNum");
        // Page 1 (three replies) repeats the two shown: one is new, two remain.
        app.idleUntil(() -> "展开2条回复".equals(text("txReplyNum")));
        assertEquals("展开2条回复", text("txReplyNum"));
        assertEquals("回复3", ((TextView) app.findWithText("tvContent", "回复3")).getText().toString());
        pause();
        // The second expand sends a second reply-list request, after which no replies remain and
        // lvInfo is hidden.
        app.tap("txReplyNum");
        app.idleUntil(() -> app.server.received("/api/commentReplyList").size() == 2);
        app.idle(200);
        assertFalse(app.find("lvInfo").isShown());
    }

    /**
     * Returns null when the view is absent, so it can be polled inside idleUntil.
     */
    private String text(String id) {
        TextView view = (TextView) app.find(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Builds a comment on m1 by user 2003 with pid and replyId both set to pid; an empty pid makes
     * it top-level, and its id is derived from its text, so two seeded comments need different
     * texts.
     */
    private MomentRoutes.Comment reply(String pid, String content) {
        MomentRoutes.Comment c = new MomentRoutes.Comment();
        c.id = "r" + content;
        c.momentId = "m1";
        c.uid = "2003";
        c.content = content;
        c.pid = c.replyId = pid;
        c.image = "";
        c.created = "2024-01-01 10:00:00";
        return c;
    }

    @Test
    public void aCommentIsCopiedReportedAndItsAuthorDeletesIt() {
        // A top-level comment handed to 1001 so that the delete control appears on it.
        server.comments.add(reply("", "我的旧评论"));
        comment("我的旧评论").uid = "1001";
        openDetail("m1", "2001");
        // A long press opens the comment menu, where tvSave copies the text to the clipboard and
        // tvReport opens ReportActivity with the scene set to comment.
        app.hold("tvContent", "一起加油呀");
        app.tap("tvSave");
        ClipboardManager clipboard = (ClipboardManager) app.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("一起加油呀", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        app.hold("tvContent", "一起加油呀");
        app.tap("tvReport");
        assertTrue(app.current() instanceof ReportActivity);
        assertEquals("comment", app.current().getIntent().getStringExtra("report_scene"));
        app.back();
        app.tapIn("我的旧评论", "vDel");
        app.tap("tvConfirm");
        app.idleUntil(() -> comment("我的旧评论") == null);
    }

    @Test
    public void theOwnersMenuPinsOpensAndDeletes() {
        // Owning m1 gives the owner's menu; the extra comment shows that deleting one comment
        // leaves the others listed.
        server.moments.get("m1").uid = "1001";
        server.comments.add(reply("", "路过看看"));
        openDetail("m1", "1001");
        // a comment deleted from its long-press menu leaves the list, the others stay
        app.hold("tvContent", "一起加油呀");
        app.tap("tvDel");
        app.tap("tvConfirm");
        app.idleUntil(() -> comment("一起加油呀") == null);
        app.idle(200);
        assertNull(app.findWithText("tvContent", "一起加油呀"));
        assertNotNull(app.findWithText("tvContent", "路过看看"));
        app.tap("iv_more");
        app.tap("tvTopping");
        // Each menu action is checked on the server in turn: pinning sets isTop to 1, the privacy
        // item sets isOpen to 0, and deleting empties the moments and returns to MainActivity.
        app.idleUntil(() -> server.moments.get("m1").isTop == 1);
        pause();
        app.tap("iv_more");
        app.tap("tvPublic");
        app.idleUntil(() -> server.moments.get("m1").isOpen == 0);
        pause();
        app.tap("iv_more");
        app.tap("tvDel");
        app.tap("tvConfirm");
        app.idleUntil(() -> server.moments.isEmpty() && app.current() instanceof MainActivity);
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void someoneElsesMenuBlocksUnblocksAndDislikes() {
        // Blocks are kept as viewer>author, so 1001>2001 appears after the first confirm and is
        // gone after the second.
        openDetail("m1", "2001");
        app.tap("iv_more");
        app.tap("tvBlack");
        app.tap("tvConfirm");
        app.idleUntil(() -> server.blocks.contains("1001>2001"));
        pause();
        app.tap("iv_more");
        // Once the author is blocked, the same menu item reads as unblock.
        assertEquals("解除拉黑", ((TextView) app.find("tvBlack")).getText().toString());
        app.tap("tvBlack");
        app.tap("tvConfirm");
        app.idleUntil(() -> !server.blocks.contains("1001>2001"));
        pause();
        app.tap("iv_more");
        // Disliking the moment records its id as be_content_id and closes the page.
        app.tap("tvUninterested");
        app.tap("tvDislikeDynamic");
        app.idleUntil(() -> server.dislikes.size() == 1 && app.current() instanceof MainActivity);
        assertEquals("m1", server.dislikes.get(0).params.get("be_content_id"));
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void followingTheAuthorHidesTheButton() {
        openDetail("m1", "2001");
        // The follow button hides once the server records 1001 following 2001.
        app.tap("fvFollow");
        app.idleUntil(() -> server.follows.contains("1001>2001") && !app.find("fvFollow").isShown());
        assertFalse(app.find("fvFollow").isShown());
    }

    @Test
    public void theCircleAndTheAuthorOpenTheirFlutterPages() {
        java.util.List<String> toDart = app.listenToApp();
        openDetail("m1", "2001");
        app.tap("tvTag");
        // The circle opens as a Flutter route whose extra is the URL-encoded JSON {"tagId":"t1"};
        // the avatar's route below carries the author's uid 2001 the same way.
        assertTrue(toDart.toString(), toDart.toString().contains("path=circle/circle_detail&platform=flutter&extra=%7B%22tagId%22%3A%22t1%22%7D"));
        openDetail("m1", "2001");
        app.tap("ivAvatar");
        assertTrue(toDart.toString(), toDart.toString().contains("path=private&platform=flutter&extra=%7B%22uid%22%3A%222001%22"));
    }
}
