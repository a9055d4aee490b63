/*
 * Drives the pay dialog through AppDriver with a logged-in user and an installed payment app. The
 * first test checks the amount shown, the params of the order request on the scene's endpoint, the
 * pay call forwarded to Dart, and then, once the order is marked paid and Dart reports a result,
 * the status request and the success callback. The second test checks the params kept with an
 * order paid by the other method and the values sent to Dart for it.
 */
package app.manager;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The generic pay dialog and its scenes (attention unlock uses scene "attention_train"): the order on
 * the scene's endpoint, the Dart side paying, the status on the shared status endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // Clears the singleton so that each test starts with a fresh manager and no orderId left
        // over from an earlier test.
        PayManager.instance = null;
        app = new AppDriver();
        app.launchAgreed();
        app.appData((Map<String, Object>) AppDriver.fromJson("{\"uid\":\"1001\",\"token\":\"t-1001\"}"));
        // With only this package installed, the first test expects pay_method "alipay".
        app.install("com.eg.android.AlipayGphone", "支付宝");
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void payDialogOrdersForTheSceneAndReportsThePaidStatus() throws Exception {
        List<String> toDart = app.listenToApp();
        // A one-element array lets the anonymous callback write the outcome back to the test.
        final String[] outcome = {null};
        PayManager.getInstance().showPayDialog(app.main(), "7", "9.9", "attention_train", new PayManager.PayCallback() {
            @Override
            public void success() {
                outcome[0] = "paid";
            }

            @Override
            public void onError(Exception e) {
                outcome[0] = "error";
            }
        });
        assertEquals("¥9.9", ((TextView) app.find("tvPayNum")).getText().toString());
        app.tap("tvPay");
        // A flutterPay message to Dart shows that the order request has finished.
        app.idleUntil(() -> toDart.toString().contains("flutterPay"));
        // Scene "attention_train" orders on this endpoint, and order_type in the later status
        // request carries the same number.
        ApiServer.Received order = app.server.received("/api/2022042799").get(0);
        assertEquals("9.9", order.params.get("money"));
        assertEquals("7", order.params.get("game_id"));
        assertEquals("alipay", order.params.get("pay_method"));

        String orderId = PayManager.getInstance().orderId;
        // The order has to be marked paid before Dart reports a result, so that the status check
        // that follows finds it paid.
        app.server.markPaid(orderId);
        app.call("flutterPayResult", AppDriver.fromJson("{\"payWay\":\"alipay\",\"errCode\":9000}"));
        app.idleUntil(() -> outcome[0] != null);
        assertEquals("paid", outcome[0]);
        ApiServer.Received status = app.server.received("/api/2022042788").get(0);
        assertEquals(orderId, status.params.get("order_id"));
        assertEquals("2022042799", status.params.get("order_type"));
    }

    @Test
    public void aWeChatOrderCarriesWhatTheWeChatPaymentNeeds() throws Exception {
        app.install("com.tencent.mm", "微信");
        List<String> toDart = app.listenToApp();
        // A null callback is passed, so the dialog must work without one.
        PayManager.getInstance().showPayDialog(app.main(), "88", "50", "challenge_money", null);
        // Tapping rvWx switches the method, which the request then sends as pay_method "wechat".
        app.tap("rvWx");
        app.tap("tvPay");
        app.idleUntil(() -> toDart.toString().contains("flutterPay"));
        ApiServer.Received order = app.server.received("/api/2022022402").get(0);
        assertEquals("wechat", order.params.get("pay_method"));
        // The server keeps orders keyed by the id that PayManager stored.
        ApiServer.Order kept = app.server.orders.get(PayManager.getInstance().orderId);
        assertEquals("50", kept.params.get("fight_money"));
        assertEquals("88", kept.params.get("target_id"));
        String pay = toDart.get(toDart.size() - 1);
        // The last message to Dart must carry a prepayid made of "wx" followed by the kept order's
        // id, along with the fixed package value.
        assertTrue(pay, pay.contains("payWay=wechat") && pay.contains("prepayid=wx" + kept.id) && pay.contains("package=Sign=WXPay"));
    }
}
