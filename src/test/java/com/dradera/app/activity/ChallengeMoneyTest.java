/*
 * Walks the money challenge screens, opened by nativeRoute, from the amount through the rewards
 * and four confirmations to payment, with the order and its status on the test server. setUp
 * clears the PayManager singleton and launches with agreement given. It then sends user data,
 * captures what goes to the Dart side and sends the online params: the preset amounts, the rule
 * text with its percent and reward gears, and the rule page URL. Payment results come back through
 * flutterPayResult, which starts polling of the order status, and tests check texts, toasts, the
 * server's received params and the messages to Dart.
 */
package com.dradera.app.activity;

import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import app.manager.PayManager;
import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The money challenge as the Dart side opens it by route: the amount (step 1), the rewards (step 2),
 * the confirmations and the payment (step 3), with the order and its status on the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeMoneyTest {

    private AppDriver app;
    private List<String> toDart;

    @Before
    public void setUp() throws Exception {
        // Cleared so that getInstance builds a new manager and no orderId from an earlier test
        // remains.
        PayManager.instance = null;
        app = new AppDriver();
        app.launchAgreed();
        app.appData((Map<String, Object>) AppDriver.fromJson("{\"uid\":\"1001\",\"token\":\"t-1001\"}"));
        toDart = app.listenToApp();
        // Gears are chosen by amount range: percent_gear gives 60 for 2 to 99 and 90 for 100 to
        // 10000, and fail_vip gives 3 days in the lower range; the success entries have no range;
        // "money" in money_text is replaced by the amount.
        JSONObject rule = new JSONObject()
                .put("percent_gear", "[{\"start\":\"2\",\"end\":\"99\",\"percent\":\"60\"},{\"start\":\"100\",\"end\":\"10000\",\"percent\":\"90\"}]")
                .put("success_vip", "[{\"send_num\":\"7\"}]")
                .put("success_water", "[{\"send_num\":\"5\"}]")
                .put("fail_vip", "[{\"start\":\"2\",\"end\":\"99\",\"send_num\":\"3\"},{\"start\":\"100\",\"end\":\"10000\",\"send_num\":\"10\"}]")
                .put("fail_water", "[{\"send_num\":\"2\"}]")
                .put("money_text", "[{\"money\":\"50\",\"text\":\"money元挑战，坚持就是胜利！\"}]");
        // The preset amounts; the first, 10, is the one shown on opening.
        JSONArray gears = new JSONArray("[{\"money\":\"10\",\"text\":\"小试牛刀\"},{\"money\":\"50\",\"text\":\"稳稳拿下\"}]");
        app.call("sendOnlineParam", new JSONObject().put("CHALLENGE_MONEY_GEAR", gears.toString())
                .put("CHALLENGE_RULE_TEXT", rule.toString())
                .put("WEB_URL", "[{\"name\":\"challenge_rule\",\"url\":\"https://rules.example/challenge\"}]").toString());
        // The app the default pay method needs is made to appear installed; the other method's app
        // is not, which the last test relies on.
        app.install("com.eg.android.AlipayGphone", "支付宝");
    }

    @After
    public void tearDown() {
        app.close();
    }

    private void open(int chooseMode) throws Exception {
        // chooseMode 0 saves the amount without paying and 1 goes on to payment; cycle and
        // completeDay make the target line "30天内完成21天打卡".
        String bundle = new JSONObject().put("targetId", "88").put("completeDay", "21").put("cycle", "30天")
                .put("chooseMode", chooseMode).toString();
        app.call("nativeRoute", AppDriver.fromJson(new JSONObject().put("path", "activity.ChallengeMoneySetStep1Activity")
                .put("bundle", bundle).toString()));
        app.idle(100);
    }

    /** Types a custom amount in step 1 and goes on. */
    private void amount(String money) {
        // tvText switches to the custom amount field.
        app.tap("tvText");
        app.type("etSelfDefine", money);
        app.tap("tvPay");
    }

    /** From step 1 to step 3 with a custom amount, all four confirmations given. */
    private void toStepThree(int chooseMode, String money) throws Exception {
        open(chooseMode);
        amount(money);
        app.tap("tvPay");
        // Step 3 has four confirmation boxes, ivCheck_1 to ivCheck_4, and the next step needs all
        // of them.
        for (int i = 1; i <= 4; i++) app.tap("ivCheck_" + i);
    }

    private String text(String id) {
        View v = app.find(id);
        // A hidden view yields null, so each text assertion also checks visibility.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    private String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ShadowToast.getLatestToast().getView().<TextView>findViewById(com.llgic.huiyou.R.id.tvContent).getText().toString();
    }

    private String placeOrder() {
        app.tap("tvPay");
        // The order is placed once flutterPay reaches the Dart side, by which point PayManager
        // holds the order id.
        app.idleUntil(() -> toDart.toString().contains("flutterPay"));
        return PayManager.getInstance().orderId;
    }

    @Test
    public void stepOneOffersTheOnlineAmountsAndTakesACustomOne() throws Exception {
        open(1);
        assertTrue(app.current() instanceof ChallengeMoneySetStep1Activity);
        assertEquals("当前目标：30天内完成21天打卡", text("tvTargetRemind"));
        assertEquals("¥10", text("tvMoney"));
        assertEquals("小试牛刀", text("tvChallengeText"));
        // 10 falls in the 2 to 99 gear, so 60% shows.
        assertEquals("您的挑战决心超越了60%的人", text("tvChallengePercent"));
        app.tap("tv_confirm");
        assertEquals("https://rules.example/challenge", app.current().getIntent().getStringExtra("url"));
        app.back();

        app.tap("tvText");
        app.type("etSelfDefine", "100");
        // Typing 100 moves into the 100 to 10000 gear, and the percent changes before going on.
        assertEquals("您的挑战决心超越了90%的人", text("tvChallengePercent"));
        app.tap("tvPay");
        assertTrue(app.current() instanceof ChallengeMoneySetStep2Activity);
        assertEquals("100", text("tvChallengeMoney"));
    }

    @Test
    public void customAmountMustBeFrom2To10000() throws Exception {
        open(1);
        amount("1");
        // 1 is below the minimum of 2 and 10001 is above 10000, and both keep step 1 current; 2,
        // the bound itself, passes.
        assertEquals("挑战金金额不得小于2", toast());
        app.type("etSelfDefine", "10001");
        app.tap("tvPay");
        assertEquals("挑战金金额不得大于10000", toast());
        assertTrue(app.current() instanceof ChallengeMoneySetStep1Activity);
        app.type("etSelfDefine", "2");
        app.tap("tvPay");
        assertTrue(app.current() instanceof ChallengeMoneySetStep2Activity);
    }

    @Test
    public void stepTwoShowsTheRewardsForTheAmount() throws Exception {
        open(1);
        amount("50");
        assertEquals("50元现金", text("tvCash"));
        assertEquals("7天VIP", text("tvSucVip"));
        assertEquals("5滴水滴", text("tvSucWater"));
        assertEquals("3天VIP", text("tvFailVip"));
        assertEquals("100滴水滴", text("tvFailWater"));
        // The money placeholder in money_text is replaced by 50.
        assertEquals("50元挑战，坚持就是胜利！", text("tvTip"));
        app.tap("tvPay");
        assertTrue(app.current() instanceof ChallengeMoneySetStep3Activity);
    }

    @Test
    public void chooseModeZeroSavesTheAmountWithoutPaying() throws Exception {
        open(0);
        amount("50");
        app.tap("tvPay");
        app.tap("tvPay");
        // Without all four confirmations the tap only shows this toast, and in save mode the pay
        // choice stays hidden.
        assertEquals("请先确认全部选项再继续", toast());
        assertEquals(View.GONE, app.find("lvPayChoose").getVisibility());
        for (int i = 1; i <= 4; i++) app.tap("ivCheck_" + i);
        assertEquals("保存", text("tvPay"));
        app.idle(600); // taps on one view within 500 ms count once
        app.tap("tvPay");
        assertTrue(app.current() instanceof MainActivity);
        // Save mode hands the amount to Dart through setChallengeMoney, and no order request
        // reaches the server.
        assertTrue(toDart.toString(), toDart.contains("setChallengeMoney {\"money\":\"50\",\"text\":\"\"}"));
        assertTrue(app.server.received("/api/2022022402").isEmpty());
    }

    @Test
    public void paidOrderClosesTheStepsAndHandsTheModelToTheDartSide() throws Exception {
        toStepThree(1, "50");
        String orderId = placeOrder();
        // The order request carries the amount, the target from the route bundle and the default
        // pay method.
        ApiServer.Received order = app.server.received("/api/2022022402").get(0);
        assertEquals("50", order.params.get("fight_money"));
        assertEquals("88", order.params.get("target_id"));
        assertEquals("alipay", order.params.get("pay_method"));
        String pay = toDart.get(toDart.size() - 1);
        // The last message to Dart carries the pay params, with the order id as out_trade_no and
        // total_amount 50.
        assertTrue(pay, pay.startsWith("flutterPay {payWay=alipay, payParam=out_trade_no=" + orderId + "&") && pay.contains("&total_amount=50"));

        // The server sees the order as paid before the result arrives, so the status check
        // succeeds, unlike the unpaid test.
        app.server.markPaid(orderId);
        // errCode 9000 starts the status check; 6001, in the next test, shows a cancel toast and
        // sends no status request.
        app.call("flutterPayResult", AppDriver.fromJson("{\"payWay\":\"alipay\",\"errCode\":9000}"));
        app.idleUntil(() -> app.current() instanceof MainActivity);
        assertTrue(app.current() instanceof MainActivity);
        // The status request names the order by fight_orders_id.
        assertEquals(orderId, app.server.received("/api/2022022403").get(0).params.get("fight_orders_id"));
        assertTrue(toDart.toString(), toDart.contains("refreshPunchList null"));
        assertTrue(toDart.toString(), toDart.contains("setChallengeMoney {\"money\":\"50\",\"text\":\"\"}"));
    }

    @Test
    public void cancelledPaymentShowsTheToastAndAsksNoStatus() throws Exception {
        toStepThree(1, "50");
        placeOrder();
        app.call("flutterPayResult", AppDriver.fromJson("{\"payWay\":\"alipay\",\"errCode\":6001}"));
        assertEquals("用户取消了订单", toast());
        assertTrue(app.current() instanceof ChallengeMoneySetStep3Activity);
        assertTrue(app.server.received("/api/2022022403").isEmpty());
    }

    @Test
    public void unpaidOrderIsPolledThreeMoreTimesThenFails() throws Exception {
        toStepThree(1, "50");
        placeOrder();
        app.call("flutterPayResult", AppDriver.fromJson("{\"payWay\":\"alipay\",\"errCode\":9000}"));
        app.idle(1000);
        // The first status check comes within a second of the result.
        assertEquals(1, app.server.received("/api/2022022403").size());
        app.idle(9500);
        // After 9.5 s more there are 4 checks in all, the first and three more, then the failure
        // toast, with step 3 still current.
        assertEquals(4, app.server.received("/api/2022022403").size());
        assertEquals("支付失败", toast());
        assertTrue(app.current() instanceof ChallengeMoneySetStep3Activity);
        assertFalse(toDart.toString(), toDart.toString().contains("setChallengeMoney"));
    }

    @Test
    public void wechatPayNeedsWechatInstalled() throws Exception {
        toStepThree(1, "50");
        app.tap("rvWxCheck");
        app.tap("tvPay");
        app.idleUntil(() -> "未安装微信，请安装微信支付".equals(toast()));
        assertEquals("未安装微信，请安装微信支付", toast());
        // The order is still created with pay_method wechat before the missing app stops payment,
        // and nothing goes to Dart.
        assertEquals("wechat", app.server.received("/api/2022022402").get(0).params.get("pay_method"));
        assertFalse(toDart.toString().contains("flutterPay"));
    }
}
