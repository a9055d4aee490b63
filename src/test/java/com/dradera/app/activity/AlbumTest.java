/*
 * Drives the photo flows the Dart side starts over its method channel, using three 640x480
 * pictures that AppDriver writes to external storage in setUp. callLater invokes a channel method
 * and returns a one-slot array that the reply fills later, so tests idle until it is set;
 * openAlbum also waits for AlbumActivity to list photos. In the album grid, ivPhoto index 0 is the
 * camera tile and ivSel indexes skip it, so ivSel 0, 1, 2 are cat, hill, sea and ivPhoto 1 is cat.
 * Uploads land in app.storage under a directory built from the server time.
 */
package com.dradera.app.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.core.base.util.album.store.AlbumStore;
import app.manager.FlutterDataManager;
import app.manager.ImagePreviewManager;
import app.widget.PhotoPreviewActivity;
import io.flutter.plugin.common.MethodChannel;
import net.mikaelzero.mojito.MojitoView;
import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The album as the Dart side opens it (openAndroidAlbum, imageReview on common_plugin): picking from the device's
 * media store, the preview, the camera tile and the crop, the upload to object storage, the photo viewer's save.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    private AppDriver app;
    private final List<String> pictures = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.launchAgreed();
        // The nickname is what the viewer's watermark shows after "@".
        app.appData((Map<String, Object>) AppDriver.fromJson("{\"uid\":\"1001\",\"token\":\"t-1001\",\"nickname\":\"小禾\"}"));
        // Listed newest first: cat, hill, sea.
        for (String path : Arrays.asList("Pictures/Travel/sea.jpg", "Pictures/Travel/hill.jpg", "DCIM/Camera/cat.png")) {
            // Written sea, hill, cat, so cat is the newest; pictures keeps the write order, which
            // sea(), hill() and cat() index.
            app.image(path, "640x480");
            pictures.add(new File(Environment.getExternalStorageDirectory(), path).getAbsolutePath());
        }
    }

    @After
    public void tearDown() {
        app.close();
    }

    private String sea() {
        return pictures.get(0);
    }

    private String hill() {
        return pictures.get(1);
    }

    private String cat() {
        return pictures.get(2);
    }

    /** A call from the Dart side whose reply comes later: the holder gets the reply, or "error CODE:MESSAGE DETAILS". */
    private Object[] callLater(String method, Object arguments) {
        // A one-slot array lets the anonymous callback set the reply and the test poll it; it
        // stays null until a reply arrives, and notImplemented leaves it null.
        final Object[] reply = {null};
        app.channel().invokeMethod(method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
                reply[0] = "error " + code + ":" + message + " " + details;
            }

            @Override
            public void notImplemented() {
            }
        });
        return reply;
    }

    /** Opens the album as the Dart side does and waits for its photos. */
    private Object[] openAlbum(String json) throws Exception {
        Object[] reply = callLater("openAndroidAlbum", AppDriver.fromJson(json));
        // The condition needs more than one item because the camera tile alone counts as one.
        app.idleUntil(() -> app.current() instanceof AlbumActivity && ((AlbumActivity) app.current()).adapter.getData().size() > 1);
        return reply;
    }

    private String confirmText() {
        return ((TextView) app.find("tv_confirm")).getText().toString();
    }

    private String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(com.llgic.huiyou.R.id.tvContent);
        // Falls back to the toast's plain text when the toast has no custom view or no tvContent.
        return text == null ? ShadowToast.getTextOfLatestToast() : ((TextView) text).getText().toString();
    }

    @Test
    public void albumListsTheMediaStoreByFolderAndHandsBackThePickedPaths() throws Exception {
        Object[] reply = openAlbum("{\"selectedPhotos\":\"[]\",\"maxCount\":2,\"ossCount\":0,\"isCutMode\":false}");
        List<String> folders = new ArrayList<>();
        for (AlbumStore.Folder folder : AlbumStore.getInstance().getFolders()) folders.add(folder.key);
        // The all-pictures entry comes first, then one folder per directory by its last path
        // segment, Camera before Travel.
        assertEquals(Arrays.asList("所有图片", "Camera", "Travel"), folders);
        assertEquals("0/2 确定", confirmText());
        app.tap("ivSel", 1);
        app.tap("ivSel", 2);
        assertEquals("2/2 确定", confirmText());
        app.tap("tv_confirm");
        // Paths come back in tap order, hill then sea, which here is also the list order.
        assertEquals(Arrays.asList(hill(), sea()), reply[0]);
    }

    @Test
    public void previewSelectsAndDeselectsWhileSwiping() throws Exception {
        Object[] reply = openAlbum("{\"selectedPhotos\":\"[]\",\"maxCount\":2,\"ossCount\":0,\"isCutMode\":false}");
        app.tap("ivPhoto", 1);
        assertTrue(app.current() instanceof PhotoPreviewActivity);
        // Selects cat in the preview; swiping left moves to hill, and swiping right goes back to
        // cat, whose second tap deselects it.
        app.tap("tvSel");
        app.swipe("recyclerView", "left");
        app.tap("tvSel");
        assertEquals("2/2 确定", confirmText());
        app.swipe("recyclerView", "right");
        app.tap("tvSel");
        assertEquals("1/2 确定", confirmText());
        app.tap("tv_confirm");
        assertEquals(Arrays.asList(hill()), reply[0]);
    }

    @Test
    public void cameraPhotoIsCroppedToASquareAndHandedBack() throws Exception {
        Object[] reply = openAlbum("{\"selectedPhotos\":\"[]\",\"maxCount\":1,\"ossCount\":0,\"isCutMode\":true}");
        // ivPhoto 0 is the camera tile; in cut mode with a limit of 1, the shot is selected at
        // once.
        app.tap("ivPhoto");
        app.idleUntil(() -> "1/1 确定".equals(confirmText()));
        app.tap("tv_confirm");
        // In cut mode, confirm goes to the crop screen first, and that screen's own confirm hands
        // back the path.
        assertTrue(app.current() instanceof PhotoCutActivity);
        app.tap("tv_confirm");
        List<String> paths = (List<String>) reply[0];
        Bitmap cropped = BitmapFactory.decodeFile(paths.get(0));
        // Cropped to a square, 480 on each side.
        assertEquals(480, cropped.getWidth());
        assertEquals(480, cropped.getHeight());
        // The camera's colour, give or take the JPEG rounding.
        int pixel = cropped.getPixel(240, 240);
        assertTrue(Math.abs(Color.red(pixel) - 0x4A) + Math.abs(Color.green(pixel) - 0x90) + Math.abs(Color.blue(pixel) - 0xD9) < 8);
    }

    @Test
    public void preselectedPhotosAndUploadedCountSetTheAlbumsLimit() throws Exception {
        // selectedPhotos is itself a JSON array string; hill is preselected.
        Object[] reply = openAlbum("{\"selectedPhotos\":\"[\\\"" + hill() + "\\\"]\",\"maxCount\":3,\"ossCount\":1,\"isCutMode\":false}");
        // The limit is maxCount minus ossCount, 3 − 1 = 2, and hill already fills one place.
        assertEquals("1/2 确定", confirmText());
        app.tap("ivSel", 2);
        app.tap("tv_confirm");
        assertEquals(Arrays.asList(hill(), sea()), reply[0]);
    }

    @Test
    public void selectionPastTheLimitIsRefusedWithTheLimitMessage() throws Exception {
        openAlbum("{\"selectedPhotos\":\"[]\",\"maxCount\":2,\"ossCount\":0,\"isCutMode\":false}");
        app.tap("ivSel", 1);
        app.tap("ivSel", 2);
        app.tap("ivPhoto", 1);
        app.tap("tvSel");
        // A third pick past the limit of 2 is refused with a toast.
        assertEquals("最多只能选择2张图片", toast());
        app.back();
        RecyclerView list = (RecyclerView) app.find("recyclerView");
        // Adapter position 2, hill, which comes after the camera tile and cat, is still selected
        // after the refusal.
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView.findViewById(com.llgic.huiyou.R.id.ivSel).isSelected());
        assertEquals("2/2 确定", confirmText());
    }

    @Test
    public void imageReviewUploadsEachImageAndRepliesTheRemotePaths() {
        // imageReview takes a JSON array string of local paths and replies with a JSON array
        // string of remote keys.
        Object[] reply = callLater("imageReview", "[\"" + sea() + "\",\"" + cat() + "\"]");
        app.idleUntil(() -> reply[0] != null);
        // Each remote key is a user_log directory named by the server time plus the file's base
        // name with .png.
        String dir = "shunxi/user_log/" + FlutterDataManager.getInstance().getServerTime() + "/";
        assertEquals("[\"" + dir + "sea.png\",\"" + dir + "cat.png\"]", reply[0]);
        // The store lists cat before sea, while the reply keeps the request order.
        assertEquals(Arrays.asList(dir + "cat.png", dir + "sea.png"), app.storage.keys());
        byte[] stored = app.storage.object(dir + "sea.png");
        assertEquals(640, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
    }

    @Test
    public void aSecondImageReviewAnswersTheFirstAndUploadsOnlyItsOwn() {
        Object[] first = callLater("imageReview", "[\"" + sea() + "\"]");
        // This call starts before the first has finished: the first is answered with an error, and
        // only this call's image is uploaded.
        Object[] second = callLater("imageReview", "[\"" + cat() + "\"]");
        app.idleUntil(() -> second[0] != null);
        String dir = "shunxi/user_log/" + FlutterDataManager.getInstance().getServerTime() + "/";
        assertEquals("[\"" + dir + "cat.png\"]", second[0]);
        assertTrue(String.valueOf(first[0]).startsWith("error "));
    }

    @Test
    public void failedUploadRepliesTheErrorWithThePathsUploadedBefore() {
        // The middle path names no file, so the upload fails there.
        Object[] reply = callLater("imageReview", "[\"" + hill() + "\",\"" + hill() + ".gone\",\"" + cat() + "\"]");
        app.idleUntil(() -> reply[0] != null);
        String dir = "shunxi/user_log/" + FlutterDataManager.getInstance().getServerTime() + "/";
        // The error's details carry the keys uploaded before the failure; cat, which comes after
        // it, is never uploaded.
        assertEquals("error : [\"" + dir + "hill.png\"]", reply[0]);
        assertEquals(Arrays.asList(dir + "hill.png"), app.storage.keys());
    }

    @Test
    public void viewerSavesTheLongPressedPhotoWithTheWatermarkToPictures() {
        View anchor = app.current().getWindow().getDecorView();
        // The viewer shows cat, with the nickname for the watermark.
        ImagePreviewManager.getInstance().previewImages(anchor, Arrays.asList(cat()), "小禾");
        app.idle(0);
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        // The MojitoView is the first child of the dialog's content view.
        MojitoView shown = (MojitoView) ((ViewGroup) viewer.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        app.idleUntil(() -> shown.getImageView().getDrawable() != null);
        assertNotNull(shown.getImageView().getDrawable());
        shown.performLongClick();
        app.idle(0);
        // The watermark joins a fixed label and the nickname after "@".
        assertEquals("青禾  @小禾", ((TextView) app.find("tvWatermark")).getText().toString());
        app.tap("tvConfirm");
        app.idleUntil(() -> new File(Environment.getExternalStorageDirectory(), "Pictures/ShunXi").list() != null
                && new File(Environment.getExternalStorageDirectory(), "Pictures/ShunXi").list().length > 0);
        assertEquals("保存成功!", toast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/ShunXi").listFiles();
        // Exactly one file is saved to Pictures/ShunXi, and it decodes as an image.
        assertEquals(1, saved.length);
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
    }
}
