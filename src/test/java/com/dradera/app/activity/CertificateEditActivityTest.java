/*
 * Exercises the certificate screens as the Dart side opens them, through nativeRoute with a JSON
 * bundle, against the test server's MedalRoutes. setUp records a target for user 1001, launches
 * with agreement already given, and sends the user data. It also sends an online WEB_URL list
 * whose buy page takes the target through [PARAM]. Each test seeds the user's water with
 * medals.learn and opens a screen, then waits on requests the server has received. It then checks
 * the texts shown, the stored certificate, the uploaded image and the water left.
 */
package com.dradera.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiserver.MedalRoutes;
import start.AppDriver;

/**
 * Certificates opened by route as the Dart side opens them: editing and generating one (the image rendered,
 * uploaded and exchanged for water), the list with its detail and the buy page; then the water check.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateEditActivityTest {
    AppDriver app;
    /**
     * The medal routes of this test's server: learn seeds a user's state, reply sets a canned
     * answer, and certificates holds what was stored per user.
     */
    MedalRoutes medals;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        medals = app.server.routes(MedalRoutes.class);
        // the user's target (the server's first: 301), which the Dart side made
        app.server.routes(apiserver.WidgetRoutes.class).record("1001", "target", new JSONObject("{\"name\":\"读书\"}"));
        app.launchAgreed();
        Map<String, Object> user = new HashMap<>();
        user.put("uid", "1001");
        user.put("token", "tk-1001");
        user.put("nickname", "小禾");
        app.appData(user);
        // WEB_URL is a JSON array encoded as a string inside the params string, so it is escaped
        // twice; [PARAM] in certificate_buy is replaced by the target id, which later gives
        // buy.html?target=301.
        app.call("sendOnlineParam", "{\"WEB_URL\":\"[{\\\"name\\\":\\\"certificate_buy\\\",\\\"url\\\":\\\""
                + app.server.url() + "/web/buy.html?target=[PARAM]\\\"},{\\\"name\\\":\\\"task_center\\\",\\\"url\\\":\\\""
                + app.server.url() + "/web/task_center.html\\\"}]\"}");
    }

    @After
    public void tearDown() {
        app.close();
    }

    private void route(String path, String bundle) {
        Map<String, Object> args = new HashMap<>();
        args.put("path", path);
        args.put("bundle", bundle);
        app.call("nativeRoute", args);
    }

    private void openEditor() {
        // The data field is itself a JSON string; targetId 301 matches the target recorded in
        // setUp, and completeDay 21 reappears in the generated description.
        route("activity.CertificateEditActivity", "{\"data\":\"{\\\"targetId\\\":\\\"301\\\",\\\"targetName\\\":\\\"读书\\\","
                + "\\\"completeDay\\\":\\\"21\\\",\\\"cardTypeKey\\\":\\\"study\\\"}\"}");
        // The editor is ready once both the certificate list and the wallet requests have reached
        // the server; 300 ms more lets their replies be laid out.
        app.idleUntil(() -> app.server.received("/api/certificateList").size() > 0 && app.server.received("/api/myWallet").size() > 0);
        app.idle(300);
    }

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void certificateIsEditedAndGenerated() throws Exception {
        medals.learn(new JSONObject("{\"uid\":\"1001\",\"water\":30}"));
        openEditor();
        assertEquals("昵称：小禾", text("tvNickname"));
        app.tap("tvNickname");
        // An empty nickname is confirmed here, and the next assertion shows the old one kept.
        app.type("editTarget", "");
        app.tap("tvConfirm");
        assertEquals("昵称：小禾", text("tvNickname"));
        app.tap("tvTargetName");
        app.type("editTarget", "每天读书");
        app.tap("tvConfirm");
        assertEquals("目标：每天读书", text("tvTargetName"));

        app.tap("tv_confirm");
        // With 30 water the button offers generation for 20; afterwards 30 - 20 = 10 remain, as
        // checked below.
        assertEquals("20水滴生成", text("tvCancel"));
        app.tap("tvCancel");
        // Generation ends with this request, and 300 ms more lets it finish before the server's
        // state is read.
        app.idleUntil(() -> app.server.received("/api/2022052604").size() > 0);
        app.idle(300);

        List<JSONObject> mine = medals.certificates.get("1001");
        assertEquals(1, mine.size());
        assertEquals("301", mine.get(0).getString("target_id"));
        String image = mine.get(0).getString("card_img");
        // The image key ends in uid_targetId, here 1001_301.png, under a folder matched by .+; the
        // same key must be in the driver's storage, which shows the rendered image was uploaded.
        assertTrue(image, image.matches("shunxi/certificate_log/.+/1001_301\\.png"));
        assertTrue(app.storage.keys().toString(), app.storage.keys().contains(image));
        assertEquals(10, (int) app.server.water.get("1001"));
        assertNotNull(app.find("vCertificate"));
        assertEquals("坚持打卡21天，完成了【每天读书】", text("tvCertificateDesc"));
        assertEquals("购买实体证书", text("tvBuy"));
    }

    @Test
    public void listShowsDetailAndOpensTheBuyPage() throws Exception {
        medals.learn(new JSONObject("{\"uid\":\"1001\",\"water\":30}"));
        Map<String, String> exchange = new HashMap<>();
        exchange.put("uid", "1001");
        exchange.put("target_id", "301");
        exchange.put("card_id", "11");
        exchange.put("card_num", "HY00000001");
        exchange.put("card_img", "shunxi/certificate_log/x/1001_301.png");
        // A canned exchange reply gives the list a certificate with a known number for the detail
        // to show.
        medals.reply("/api/certificateExchange", exchange);

        route("activity.CertificateListActivity", "{}");
        tapFirstRow();
        app.idleUntil(() -> app.find("tvDesc") != null);
        assertEquals("证书唯一编号：HY00000001", text("tvDesc"));
        app.tap("tvBuy");
        // The URL is compared without the server prefix; target=301 is [PARAM] replaced by the
        // target id.
        assertEquals("/web/buy.html?target=301", ((WebView) app.find("webView")).getUrl().replace(app.server.url(), ""));

        // once bought, the detail asks before buying again
        app.current().finish();
        app.back(); // the detail dialog
        // The bought state is learnt before the detail is opened again, so the second opening
        // reflects it.
        medals.learn(new JSONObject("{\"uid\":\"1001\",\"bought\":[\"301\"]}"));
        app.idle(550);
        tapFirstRow();
        // The second receipt of this request follows the second tap on the row.
        app.idleUntil(() -> app.server.received("/api/2022052604").size() == 2);
        app.idle(100);
        app.tap("tvBuy");
        // A bought target needs this extra confirmation, yet the same buy page opens.
        app.tap("tvConfirm");
        assertEquals("/web/buy.html?target=301", ((WebView) app.find("webView")).getUrl().replace(app.server.url(), ""));
    }

    /** Taps the first certificate of the list shown (once the list has laid it out). */
    private void tapFirstRow() {
        // A one-element array lets the lambda hand back the row it found, since locals captured by
        // a lambda must be effectively final.
        android.view.View[] row = {null};
        app.idleUntil(() -> {
            RecyclerView list = (RecyclerView) app.find("recyclerView");
            // Before the list exists or has bound position 0 the row is null, and the wait goes
            // on.
            RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(0);
            row[0] = holder == null ? null : holder.itemView;
            return row[0] != null;
        });
        row[0].performClick();
        app.idle(0);
    }

    @Test
    public void generationNeedsEnoughWater() throws Exception {
        // 19 water is one short of the 20 that generation costs, so the button offers a top-up
        // instead.
        medals.learn(new JSONObject("{\"uid\":\"1001\",\"water\":19}"));
        openEditor();
        app.tap("tv_confirm");
        assertEquals("水滴不足 去充值", text("tvCancel"));
        // The started intent is read from the shadow with peekNextStartedActivity.
        app.find("tvCancel").performClick();
        // the task center, where water is earned
        android.content.Intent next = shadowOf(app.current()).peekNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.server.url() + "/web/task_center.html", next.getStringExtra("url"));
        // No exchange is asked for while the water is short.
        assertEquals(0, app.server.received("/api/certificateExchange").size());
    }
}
