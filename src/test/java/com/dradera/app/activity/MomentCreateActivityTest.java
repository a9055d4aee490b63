/*
 * Drives the moment composer through the AppDriver and checks what reaches the fake moment server:
 * publishing text with an album photo, a circle tag and private visibility, refusing blank input,
 * the 2000-character cut, keeping or dropping the draft, editing an existing moment and the
 * nine-photo cap. Each test opens the screen with route, taps views by id and waits with idleUntil
 * until server.moments, the storage fake or the foreground activity has changed. Waiting on state,
 * not on time, keeps the asserts from racing the app's background requests.
 */
package com.dradera.app.activity;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.MomentRoutes;
import app.core.base.util.album.store.setting.SelectionConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating and editing a moment and its rules: text at most 2000 characters, photos at most 9,
 * an empty moment refused, the draft kept and restored.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentCreateActivityTest extends MomentTestBase {

    /**
     * Returns the last value server.moments yields, or null when it is empty, so it finds the
     * moment just published only if that map iterates in insertion order.
     */
    private MomentRoutes.Moment newest() {
        MomentRoutes.Moment last = null;
        for (MomentRoutes.Moment m : server.moments.values()) last = m;
        return last;
    }

    @Test
    public void publishSendsTheMomentWithItsPhotoCircleAndPrivacy() throws Exception {
        app.image("Pictures/hill.jpg", "800x600");
        // The bundle's tagId t2 is what the saved moment must carry.
        route("MomentCreateActivity", "{\"tagId\":\"t2\",\"tagName\":\"读书会\"}");
        app.type("editContent", "周末去爬山");
        app.tap("ivPhoto");
        // The album fills its grid in the background, so the selection box is tapped only once it
        // exists.
        app.idleUntil(() -> app.find("ivSel") != null);
        app.tap("ivSel");
        app.tap("tv_confirm");
        // One tap on tvPublic is what turns the saved isOpen to 0.
        app.tap("tvPublic");
        app.tap("tvConfirm");
        // Waits for a count of 2 because the server already holds moment m1 before anything is
        // published.
        app.idleUntil(() -> server.moments.size() == 2);
        MomentRoutes.Moment m = newest();
        assertEquals("周末去爬山", m.content);
        // The uid is not typed anywhere; it comes from the signed-in user 1001 set in setUp.
        assertEquals("1001", m.uid);
        assertEquals("t2", m.tagId);
        assertEquals(0, m.isOpen);
        String image = m.images.getString(0);
        // The picked hill.jpg is uploaded as hill.png under a date folder, and the next line
        // checks the storage fake really holds that key.
        assertTrue(image, image.matches("shunxi/moment_log/\\d{4}-\\d{2}-\\d{2}/hill.png"));
        assertTrue(app.storage.keys().contains(image));
        app.idleUntil(() -> app.current() instanceof MainActivity);
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void aMomentWithNeitherTextNorPhotoIsRefused() {
        route("MomentCreateActivity", "{}");
        // Whitespace only and an empty field give two different toasts; pause lets the debounced
        // tvConfirm take the second tap.
        app.type("editContent", "   ");
        app.tap("tvConfirm");
        assertEquals("请输入有效内容!", toast());
        pause();
        app.type("editContent", "");
        app.tap("tvConfirm");
        assertEquals("请输入动态内容!", toast());
        // Neither refused attempt may reach the save endpoint.
        assertTrue(app.server.received("/api/getMomentSaveUrl").isEmpty());
    }

    @Test
    public void textIsCutAt2000Characters() {
        route("MomentCreateActivity", "{}");
        StringBuilder text = new StringBuilder();
        // 2100 characters are typed; the field keeps 2000, drops the other 100 and shows the limit
        // toast.
        for (int i = 0; i < 2100; i++) text.append('字');
        app.type("editContent", text.toString());
        assertEquals(2000, ((EditText) app.find("editContent")).length());
        assertEquals("最多输入2000个字符!", toast());
    }

    @Test
    public void theDraftIsKeptOnLeavingAndRestoredOrDiscarded() {
        route("MomentCreateActivity", "{}");
        app.type("editContent", "还没写完");
        // Back on a non-empty field asks whether to keep the draft; tvConfirm keeps it, so the
        // next open restores the text.
        app.tap("iv_back");
        app.tap("tvConfirm"); // 保留
        route("MomentCreateActivity", "{}");
        assertEquals("还没写完", ((EditText) app.find("editContent")).getText().toString());
        pause();
        app.tap("iv_back");
        // tvCancel drops the draft, so reopening shows an empty field.
        app.tap("tvCancel"); // 不保留
        route("MomentCreateActivity", "{}");
        assertEquals("", ((EditText) app.find("editContent")).getText().toString());
    }

    @Test
    public void editingAMomentSavesItUnderItsIdWithItsPhotos() throws Exception {
        // The moment as the server gives it: its photos' addresses in the object storage.
        String photos = "[\"" + app.storage.url() + "/shunxi/moment_log/1/a.png\",\"" + app.storage.url() + "/shunxi/moment_log/1/b.png\"]";
        // A jsonData object with an id opens the composer in edit mode, which the save label on
        // tvConfirm confirms.
        String json = "{\"id\":\"m1\",\"uid\":\"1001\",\"type\":1,\"content\":\"旧的\",\"is_open\":1,\"jsonCommentInit\":\"\",\"img_list\":" + photos + "}";
        // Making 1001 the owner of m1 lets the signed-in user save it.
        server.moments.get("m1").uid = "1001";
        route("MomentCreateActivity", new org.json.JSONObject().put("jsonData", json).toString());
        assertEquals("保存", ((android.widget.TextView) app.find("tvConfirm")).getText().toString());
        app.type("editContent", "新的");
        app.tap("tvConfirm");
        // Editing overwrites m1 instead of adding a moment, so the count stays 1, and each photo
        // URL is stored as its key with the storage base and its slash removed.
        app.idleUntil(() -> "新的".equals(server.moments.get("m1").content));
        assertEquals(1, server.moments.size());
        org.json.JSONArray kept = server.moments.get("m1").images;
        assertEquals(2, kept.length());
        assertEquals("shunxi/moment_log/1/a.png", kept.getString(0));
        assertEquals("shunxi/moment_log/1/b.png", kept.getString(1));
    }

    @Test
    public void photosAreAtMostNine() throws Exception {
        StringBuilder images = new StringBuilder("[");
        // Builds the nine addresses p0 to p8; dropping p8 below leaves eight.
        for (int i = 0; i < 9; i++) images.append(i == 0 ? "" : ",").append("\"http://127.0.0.1/p").append(i).append(".png\"");
        String nine = "{\"id\":\"m1\",\"uid\":\"1001\",\"type\":1,\"img_list\":" + images + "]}";
        route("MomentCreateActivity", new org.json.JSONObject().put("jsonData", nine).toString());
        // Nine photos leave no cell to add one.
        assertEquals(9, ((RecyclerView) app.find("recyclerView")).getAdapter().getItemCount());
        // Leaves the full composer before opening it again with eight photos.
        app.back();
        // With eight, the album lets one more be picked.
        String eight = nine.replace(",\"http://127.0.0.1/p8.png\"", "");
        route("MomentCreateActivity", new org.json.JSONObject().put("jsonData", eight).toString());
        RecyclerView grid = (RecyclerView) app.find("recyclerView");
        // Eight photos plus the add cell make 9 items, so adapter position 8 is the add cell
        // tapped below.
        assertEquals(9, grid.getAdapter().getItemCount());
        // The storage permissions are granted before the tap so that opening the album is not held
        // up by a permission request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        grid.findViewHolderForAdapterPosition(8).itemView.performClick();
        app.idle(300);
        // The album's limit is 9 minus the 8 photos already present.
        assertEquals(1, SelectionConfig.maxCount);
        assertTrue(app.current() instanceof AlbumActivity);
    }
}
