package com.dradera.app.activity;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import apiserver.PetRoutes;
import com.dradera.app.model.PetShowModel;
import app.http.HttpUtil;
import app.manager.PetShowManager;
import app.prefs.SpUtil;
import app.widget.pet.PetWidget;
import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pet home (opened by route): my pets and the exhibit slots, all pets, the floating pets shown and hidden
 * through the server at their saved levels; a background skin's exchange and use.
 */
@RunWith(RobolectricTestRunner.class)
public class CutePetActivityTest {

    private static final String SKIN = "{\"jsonData\":\"{\\\"store_id\\\":\\\"s1\\\",\\\"water_num\\\":150,\\\"shell_num\\\":40,"
            + "\\\"img_back\\\":\\\"s1_back.png\\\",\\\"img_top\\\":\\\"s1_top.png\\\"}\"}";

    private AppDriver app;
    private PetRoutes.Owner pets;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        pets = app.server.routes(PetRoutes.class).owner("1001");
        app.server.water.put("1001", 300);
        // The manager outlives a test: no pet views and no saved levels from an earlier one.
        PetShowManager.getInstance().reset();
        PetShowManager.getInstance().removeModel("101");
        PetShowManager.getInstance().removeModel("102");
        app.launchAgreed();
    }

    @After
    public void tearDown() {
        app.close();
    }

    private void start(int water) throws Exception {
        app.appData((Map<String, Object>) AppDriver.fromJson("{\"uid\":\"1001\",\"token\":\"t-1001\"}"));
        app.call("propNumUpdate", AppDriver.fromJson("{\"propId\":\"1\",\"num\":" + water + "}"));
        app.call("sendOnlineParam", "{\"WEB_URL\":\"[{\\\"name\\\":\\\"task_center\\\",\\\"url\\\":\\\""
                + app.server.url() + "/web/task_center.html\\\"}]\"}");
        PetShowModel saved = new PetShowModel();
        saved.id = "101";
        // appData loads the saved levels in the background.
        if (SpUtil.getDefault().getString("PET_SHOW_LEVELS", "").contains("\"101\"")) {
            app.idleUntil(() -> PetShowManager.getInstance().findModel(saved) != null);
        }
        open("CutePetActivity", "{}");
        app.idleUntil(() -> !app.server.received("/api/getPetDetailUrl").isEmpty());
    }

    private void open(String activity, String bundle) throws Exception {
        app.call("nativeRoute", AppDriver.fromJson("{\"path\":\"activity." + activity + "\",\"bundle\":" + org.json.JSONObject.quote(bundle) + "}"));
        app.idleUntil(() -> app.current().getClass().getSimpleName().equals(activity));
        app.idle(300);
    }

    /** The task center opens as a web page when the online config names one (else in the Flutter screen): back from it. */
    private void backFromTaskCenter() {
        if (app.current() instanceof WebActivity) app.back();
    }

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** The latest toast's text (ToastHelper's own toast view). */
    private String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.llgic.huiyou.R.id.tvContent)).getText().toString();
    }

    /** Taps the name shown with that text (a list row). */
    private void tapName(String name) {
        for (int i = 0; ; i++) {
            if (name.contentEquals(((TextView) app.shown("tvName", i)).getText())) {
                app.tap("tvName", i);
                return;
            }
        }
    }

    private ViewGroup floating() {
        return (ViewGroup) app.find("fvPet");
    }

    @Test
    public void myPetsOnTheExhibitSlotsAndAllPetsLockedAndUnlocked() throws Exception {
        start(20);
        assertEquals("小橘", text("tvName"));
        assertTrue(app.screen().contains("#tvName \"添加展览\"") && app.screen().contains("#tvName \"团子\""));
        // A locked slot: 20 water is too little for 30 (nothing is sent), 30 shells pay for it.
        tapName("未解锁");
        app.tap("tvWater");
        backFromTaskCenter();
        assertEquals(0, app.server.received("/api/2022080102").size());
        app.idle(600); // taps on one view within half a second count once
        tapName("未解锁");
        app.tap("tvShell");
        app.tap("tvConfirm");
        app.idleUntil(() -> pets.unlockedSlots == 1 && text("tvShellNum").equals("10"));
        assertEquals(10, pets.shell);
        assertEquals(10, PetShowManager.getInstance().getCanvasHeight());

        app.tap("tvAll");
        app.idleUntil(() -> app.server.received("/api/2022032266").size() == 2);
        app.idle(300);
        tapName("未解锁");
        assertEquals("该宠物还未解锁!", toast());
        tapName("团子");
        app.idleUntil(() -> text("tvPetName").equals("团子 Lv.1"));
    }

    @Test
    public void floatingPetsShowAndHideThroughTheServerAndMove() throws Exception {
        start(20);
        app.idleUntil(() -> PetShowManager.getInstance().findPetView("101") != null);
        assertEquals(1, floating().getChildCount());

        app.tap("ivDel");
        app.idleUntil(() -> !pets.petByUserId("101").shown && floating().getChildCount() == 0);
        // Hidden, the first pet not shown is selected again: its detail lands before another is chosen.
        app.idleUntil(() -> app.server.received("/api/getPetDetailUrl").size() == 2
                && HttpUtil.getClient().dispatcher().runningCallsCount() == 0);

        tapName("团子");
        app.idleUntil(() -> text("tvPetName").equals("团子 Lv.1"));
        app.tap("tvShow");
        app.idleUntil(() -> pets.petByUserId("102").shown && floating().getChildCount() == 1);
        assertTrue(pets.petByUserId("102").shown);
        PetWidget widget = PetShowManager.getInstance().findPetView("102");
        // It moves once its image has loaded (or failed to).
        app.idleUntil(() -> widget.activeLeftPath != null);
        // Each 5 s it stands or walks either way at random: it moves within a minute.
        float x = widget.getView().getX();
        boolean moved = false;
        for (int i = 0; i < 60 && !moved; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            moved = widget.getView().getX() != x;
        }
        assertTrue(moved);
    }

    @Test
    public void floatingPetsComeAtTheirSavedLevelsThatAppDataLoads() throws Exception {
        SpUtil.getDefault().putString("PET_SHOW_LEVELS",
                "[{\"id\":\"101\",\"level\":1,\"width\":77,\"actions\":[{\"action\":\"static\",\"img_url\":\"p1_1_static.png\"}]}]");
        start(20);
        app.idleUntil(() -> PetShowManager.getInstance().findPetView("101") != null);
        PetWidget widget = PetShowManager.getInstance().findPetView("101");
        assertEquals(77, widget.petWidth);
        assertEquals("p1_1_static.png", widget.getStaticAnimationPaths()[0]);

        // Hidden, the saved level goes; shown again, the level shown is saved.
        app.tap("ivDel");
        app.idleUntil(() -> floating().getChildCount() == 0);
        assertFalse(SpUtil.getDefault().getString("PET_SHOW_LEVELS", "").contains("\"101\""));
        tapName("小橘");
        app.idleUntil(() -> text("tvPetName").equals("小橘 Lv.2"));
        app.tap("tvShow");
        app.idleUntil(() -> floating().getChildCount() == 1);
        assertTrue(SpUtil.getDefault().getString("PET_SHOW_LEVELS", ""),
                SpUtil.getDefault().getString("PET_SHOW_LEVELS", "").matches(".*\"level\":2,\"width\":120,.*\"id\":\"101\".*"));
    }

    @Test
    public void backgroundSkinExchangeNeedsTheBalanceThenIsApplied() throws Exception {
        start(20);
        open("CutePetBackgroundSkinActivity", SKIN);
        app.tap("fvWater");
        assertEquals("水滴不足", toast());
        backFromTaskCenter();
        app.tap("fvShell");
        assertEquals("贝壳数量不足", text("tvRemind"));
        app.back();
        assertEquals(0, app.server.received("/api/2022072702").size());

        app.back();
        app.call("propNumUpdate", AppDriver.fromJson("{\"propId\":\"1\",\"num\":300}"));
        open("CutePetActivity", "{}");
        app.idleUntil(() -> text("tvWaterNum").equals("300"));
        open("CutePetBackgroundSkinActivity", SKIN);
        app.tap("fvWater");
        app.tap("tvConfirm");
        app.idleUntil(() -> app.find("fvUse").isShown());
        assertEquals(150, (int) app.server.water.get("1001"));
        app.tap("fvUse");
        app.idleUntil(() -> app.current() instanceof CutePetActivity);
        assertEquals(pets.skins.get(0).storeUserId, pets.appliedSkin);
    }
}
