/*
 * Checks the moment background-skin picker: a chosen skin is saved for user 1001 and sent to the
 * Dart side, confirming with nothing chosen sends nothing, a priced skin asks for enough water
 * drops and a VIP skin asks for VIP. water sets the balance the screen checks, as the Dart side
 * would, while server.water holds the balance the purchase deducts from, so a test that buys must
 * set both.
 */
package com.dradera.app.activity;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.prefs.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A moment's background skin: the chosen skin is kept for the user and sent to the Dart side; a
 * VIP skin asks for VIP, a priced one is exchanged for water drops only when the balance covers it.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentSkinActivityTest extends MomentTestBase {

    /** The user's water drops, as the Dart side hands them over. */
    private void water(int drops) {
        // Sends propNumUpdate with propId 1 and the number of drops.
        Map<String, Object> water = new HashMap<>();
        water.put("propId", "1");
        water.put("num", drops);
        app.call("propNumUpdate", water);
    }

    /**
     * Returns only once the skin items are shown, so taps by skin name can find them.
     */
    private void openSkins() {
        route("MomentSkinActivity", "{}");
        app.idleUntil(() -> app.find("tvSkin") != null);
    }

    @Test
    public void theChosenSkinIsKeptAndSentToTheDartSide() {
        List<String> toDart = app.listenToApp();
        openSkins();
        app.tap("tvSkin", "清新绿");
        app.tap("tv_confirm");
        // The event carries the skin's image address on the test server together with its id and
        // title, and the saved choice goes under a key ending in the signed-in uid.
        assertTrue(toDart.toString(), toDart.toString().contains("momentBgSkinEvent {imgUrl=" + app.server.url() + "/static/skin/b1.png, id=b1, title=清新绿}"));
        assertTrue(SpUtil.getDefault().getString("HAIR_DYNAMIC_BG_1001", "").contains("\"id\":\"b1\""));
    }

    @Test
    public void confirmingWithNoSkinChosenClosesAndSendsNothing() {
        List<String> toDart = app.listenToApp();
        openSkins();
        app.tap("tv_confirm");
        // Confirming with no skin chosen still closes the screen, but no event is sent and the
        // saved value stays empty.
        assertTrue(!(app.current() instanceof MomentSkinActivity));
        assertTrue(toDart.toString(), !toDart.toString().contains("momentBgSkinEvent"));
        assertEquals("", SpUtil.getDefault().getString("HAIR_DYNAMIC_BG_1001", ""));
    }

    @Test
    public void vipSkinsAskForVipAndPricedOnesForEnoughWater() {
        // With 0 drops the priced skin only shows the insufficient-balance prompt.
        water(0);
        openSkins();
        app.tap("tvSkin", "星空");
        assertEquals("当前水滴余额不足，需先获取更多水滴再兑换", ((TextView) app.find("tvRemind")).getText().toString());
        app.back();
        // The screen's balance and the server's balance are both set to 50; the purchase leaves
        // 20, so this skin costs 30.
        water(50);
        app.server.water.put("1001", 50);
        pause();
        app.tap("tvSkin", "星空");
        app.tap("tvConfirm");
        app.idleUntil(() -> server.boughtSkins.contains("1001>b2"));
        assertEquals(20, (int) app.server.water.get("1001"));
        // Switches to the VIP tab, where the members-only skin asks the user to open VIP instead
        // of spending drops.
        app.tapIn("推荐", "会员");
        app.idleUntil(() -> app.findWithText("tvSkin", "会员专属") != null);
        app.tap("tvSkin", "会员专属");
        assertEquals("兑换该背景需要开通会员，确定开通吗？", ((TextView) app.find("tvRemind")).getText().toString());
    }
}
