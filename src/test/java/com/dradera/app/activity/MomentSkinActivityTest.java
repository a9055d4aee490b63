package com.dradera.app.activity;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A moment's background skin (issue 9, job 2): chosen from the create screen and sent with the moment; a VIP skin
 * asks for VIP, a priced one is exchanged for water drops only when the balance covers it.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentSkinActivityTest extends MomentTestBase {

    private void openSkins() {
        route("MomentCreateActivity", "{}");
        app.tap("tvSkinName");
        app.idleUntil(() -> app.find("tvSkin") != null);
    }

    @Test
    public void theChosenSkinGoesBackToTheMomentAndToTheDartSide() {
        List<String> toDart = app.listenToApp();
        openSkins();
        app.tap("tvSkin", "清新绿");
        app.tap("tv_confirm");
        assertTrue(app.current() instanceof MomentCreateActivity);
        assertEquals("清新绿", ((TextView) app.find("tvSkinName")).getText().toString());
        assertTrue(toDart.toString(), toDart.toString().contains("momentBgSkinEvent"));
        app.type("editContent", "换个背景");
        app.tap("tvConfirm");
        app.idleUntil(() -> server.moments.size() == 2);
        assertEquals("b1", app.server.received("/api/getMomentSaveUrl").get(0).params.get("bg_id"));
    }

    @Test
    public void vipSkinsAskForVipAndPricedOnesForEnoughWater() {
        openSkins();
        app.tap("tvSkin", "星空");
        assertEquals("当前水滴余额不足，需先获取更多水滴再兑换", ((TextView) app.find("tvRemind")).getText().toString());
        app.back();
        Map<String, Object> water = new HashMap<>();
        water.put("propId", "1");
        water.put("num", 50);
        app.call("propNumUpdate", water);
        pause();
        app.tap("tvSkin", "星空");
        app.tap("tvConfirm");
        app.idleUntil(() -> server.boughtSkins.contains("1001>b2"));
        app.tapIn("推荐", "会员");
        app.idleUntil(() -> app.findWithText("tvSkin", "会员专属") != null);
        app.tap("tvSkin", "会员专属");
        assertEquals("兑换该背景需要开通会员，确定开通吗？", ((TextView) app.find("tvRemind")).getText().toString());
    }
}
