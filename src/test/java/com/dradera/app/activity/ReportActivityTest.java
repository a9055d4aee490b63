/*
 * Drives the report screen through its route and checks what reaches the server: a chosen type and
 * description are sent with the scene. The type 其他 with no description is refused with a toast. In
 * the comment scene, no submission reaches the server until a picture is picked.
 */
package com.dradera.app.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The report form: a type, a description, pictures as evidence, sent to the server; the type
 * "其他" needs a description, a reported comment needs a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest extends MomentTestBase {

    private void openReport(String scene) {
        // The route's arguments are JSON: report_scene comes from the parameter, and the reported
        // id is always m1.
        route("ReportActivity", "{\"report_scene\":\"" + scene + "\",\"report_scene_en\":\"举报\",\"be_reported_id\":\"m1\"}");
        // The type rows (tvText) appear only once the screen is built, so taps before this could
        // find nothing.
        app.idleUntil(() -> app.find("tvText") != null);
    }

    @Test
    public void aReportWithTypeAndDescriptionIsSent() {
        openReport("moment");
        app.tap("tvText", "垃圾广告");
        app.type("edReportContent", "一直发广告");
        app.tap("tvReport");
        app.idleUntil(() -> server.reports.size() == 1);
        // The test expects the first row, 垃圾广告, to be sent as type id 1.
        assertEquals("1", server.reports.get(0).params.get("report_type_id"));
        assertEquals("一直发广告", server.reports.get(0).params.get("report_desc"));
        assertEquals("moment", server.reports.get(0).params.get("report_scene"));
    }

    @Test
    public void typeOtherNeedsADescriptionAndACommentNeedsAPicture() throws Exception {
        openReport("moment");
        app.tap("tvText", "其他");
        app.tap("tvReport");
        assertEquals("请填写举报描述!", toast());
        app.back();
        openReport("comment");
        app.tap("tvText", "人身攻击");
        app.tap("tvReport");
        assertEquals("请上传图片证据！", toast());
        // received collects every request to that path, so this shows neither refused attempt sent
        // anything.
        assertTrue(app.server.received("/api/reportSubmit").isEmpty());
        // Puts a 400x300 image in Pictures so the picker opened by ivPhoto has one entry to select
        // and confirm.
        app.image("Pictures/proof.png", "400x300");
        app.tap("ivPhoto");
        app.idleUntil(() -> app.find("ivSel") != null);
        app.tap("ivSel");
        app.tap("tv_confirm");
        pause();
        app.tap("tvReport");
        app.idleUntil(() -> server.reports.size() == 1);
        // The date part of the uploaded path is matched by pattern, so the test holds on any day.
        assertTrue(server.reports.get(0).params.get("report_imgs").matches("\\[\"shunxi/moment_log/\\d{4}-\\d{2}-\\d{2}/proof.png\"]"));
    }
}
