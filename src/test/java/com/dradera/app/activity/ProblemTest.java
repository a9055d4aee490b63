/*
 * Exercises the common-problem screens and the user's own reports against the ProblemRoutes fake,
 * as user 1001. sent posts reports straight to the fake as other users, answer adds an official
 * reply, and openCommon opens the list by nativeRoute and waits until it has loaded. Each test
 * then taps through search, detail, create and history, and checks both the screens and what the
 * fake received. rows counts the list's data and toast reads the custom toast's text.
 */
package com.dradera.app.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiserver.ProblemRoutes;
import app.http.HttpUtil;
import app.prefs.SpUtil;
import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Common problems (list, search, detail with the official reply) and the user's own reports (create with
 * the draft kept, history), as the Dart side opens them by route, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ProblemTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.launchAgreed();
        app.appData((Map<String, Object>) AppDriver.fromJson("{\"uid\":\"1001\",\"token\":\"t-1001\"}"));
    }

    @After
    public void tearDown() {
        app.close();
    }

    private ProblemRoutes problems() {
        return app.server.routes(ProblemRoutes.class);
    }

    /** A report another user sent earlier (kept on the server). */
    private String sent(String uid, String content, String images) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("problem_content", content);
        if (images != null) params.put("problem_imgs", images);
        problems().reply("/api/2022102501", params);
        List<JSONObject> all = problems().problems();
        return all.get(all.size() - 1).getString("problem_id");
    }

    private int rows() {
        RecyclerView list = (RecyclerView) app.find("recyclerView");
        // Gives 0 while the list has no adapter yet.
        return list.getAdapter() == null ? 0 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /**
     * Reads the custom toast's text view, or null when no toast has been shown.
     */
    private String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ShadowToast.getLatestToast().getView().<TextView>findViewById(com.llgic.huiyou.R.id.tvContent).getText().toString();
    }

    private void openCommon() throws Exception {
        app.call("nativeRoute", AppDriver.fromJson("{\"path\":\"activity.ProblemCommonActivity\",\"bundle\":\"{}\"}"));
        // The list may be empty: it has loaded once the reply is in.
        app.idleUntil(() -> !app.server.received("/api/getProblemListUrl").isEmpty()
                && HttpUtil.getClient().dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void commonProblemsAreSearchedAndOpenWithTheOfficialReply() throws Exception {
        // The first report has two photos and gets the official reply; the second has neither, and
        // both show in the unfiltered list.
        String id = sent("2002", "打卡提醒不响怎么办", "[\"shunxi/moment_log/a.png\",\"shunxi/moment_log/b.png\"]");
        sent("2003", "如何修改目标", null);
        problems().answer(id, "请在系统设置里允许通知");
        openCommon();
        assertEquals(2, rows());

        app.type("tv_search", "提醒");
        app.tap("iv_search");
        app.idleUntil(() -> rows() == 1);
        // Request 0 is the first load; request 1 is the search and must carry the typed word.
        assertEquals("提醒", app.server.received("/api/getProblemListUrl").get(1).params.get("search_problem"));
        assertEquals(1, rows());

        app.tap("tv_username");
        assertTrue(app.current() instanceof ProblemCommonDetailActivity);
        assertEquals("2002 提问", text("tv_username"));
        assertEquals("打卡提醒不响怎么办", text("tvContent"));
        assertEquals("请在系统设置里允许通知", text("mTvReply"));
        // The detail's grid shows both of the report's photos.
        assertEquals(2, ((RecyclerView) app.find("recyclerView")).getAdapter().getItemCount());
    }

    @Test
    public void reportIsSentAndShownInMyHistory() throws Exception {
        openCommon();
        app.tap("tvPutProblem");
        assertTrue(app.current() instanceof ProblemCreateActivity);
        app.type("editContent", "小组件不刷新&闪退");
        // On the create screen iv_more submits the report, after which the screen returns to the
        // list with the success toast.
        app.tap("iv_more");
        app.idleUntil(() -> app.current() instanceof ProblemCommonActivity);
        assertEquals("提交成功", toast());
        JSONObject sent = problems().problems().get(0);
        assertEquals("1001", sent.getString("uid"));
        // The text, including the ampersand, must reach the server unchanged.
        assertEquals("小组件不刷新&闪退", sent.getString("problem_content"));

        app.tap("tv_more");
        app.idleUntil(() -> app.current() instanceof ProblemHistoryActivity && rows() == 1);
        // The history request asks only for 1001's reports.
        assertEquals("1001", app.server.received("/api/2022102502").get(0).params.get("problem_uid"));
        assertEquals("小组件不刷新&闪退", text("tvContent"));
    }

    @Test
    public void reportWithTwoPhotosFromTheAlbumSendsTheUploadedPaths() throws Exception {
        app.image("Pictures/Screenshots/widget.png", "640x1280");
        app.image("Pictures/Screenshots/remind.png", "640x1280");
        openCommon();
        app.tap("tvPutProblem");
        app.type("editContent", "小组件不刷新");
        app.tap("ivPhoto");
        assertTrue(app.current() instanceof AlbumActivity);
        app.idle(500); // the album reads the media store in the background
        // Selects the second photo in the preview, swipes to the other one and selects it too, so
        // both are picked.
        app.tap("ivPhoto", 1);
        app.tap("tvSel");
        app.swipe("recyclerView", "left");
        app.tap("tvSel");
        app.back();
        app.tap("tv_confirm");
        assertTrue(app.current() instanceof ProblemCreateActivity);
        // Two photos plus the add cell make 3 rows.
        assertEquals(3, rows());
        app.tap("iv_more");
        app.idleUntil(() -> !problems().problems().isEmpty());
        org.json.JSONArray images = new org.json.JSONArray(problems().problems().get(0).getString("problem_imgs"));
        assertEquals(2, images.length());
        for (int i = 0; i < 2; i++) {
            // Each upload key must have a date folder and keep the picked file's name, and the
            // storage fake must hold it.
            assertTrue(images.getString(i), images.getString(i).matches("shunxi/moment_log/\\d{4}-\\d{2}-\\d{2}/(widget|remind)\\.png"));
            assertTrue(app.storage.keys().contains(images.getString(i)));
        }
    }

    @Test
    public void draftIsKeptOnLeavingAndClearedWhenSent() throws Exception {
        openCommon();
        app.tap("tvPutProblem");
        app.type("editContent", "草稿内容");
        app.tap("iv_back");
        // Leaving a non-empty report asks whether to keep the edit; confirming keeps the draft for
        // the next open.
        assertEquals("是否保留此次编辑？", text("tvRemind"));
        app.tap("tvConfirm");
        assertTrue(app.current() instanceof ProblemCommonActivity);

        app.idle(600); // taps on one view within 500 ms count once
        app.tap("tvPutProblem");
        assertEquals("草稿内容", text("editContent"));
        app.tap("iv_more");
        app.idleUntil(() -> app.current() instanceof ProblemCommonActivity);
        // The default "?" would show if the key were missing, so an empty string proves sending
        // cleared the draft rather than never having saved it.
        assertEquals("", SpUtil.getDefault().getString("problemCreateText1001", "?"));
    }

    @Test
    public void reportTextIsCutAt2000() throws Exception {
        openCommon();
        app.tap("tvPutProblem");
        StringBuilder text = new StringBuilder();
        // 2001 characters are typed, one over the limit, so exactly one is dropped and the limit
        // toast shows.
        for (int i = 0; i < 2001; i++) text.append('字');
        app.type("editContent", text.toString());
        assertEquals(2000, text("editContent").length());
        assertEquals("最多输入2000个字符!", toast());
    }
}
