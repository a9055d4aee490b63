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
    /** WeChat's signing certificate: the WeChat SDK takes WeChat as installed when the installed app carries it. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b30090603550406130238363112301006"
            + "0355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e74205465"
            + "63686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775"
            + "616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e6365"
            + "6e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b30090603550406130238363112301006"
            + "0355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e74205465"
            + "63686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775"
            + "616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e6365"
            + "6e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2"
            + "072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e93020301000130"
            + "0d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd"
            + "8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a0"
            + "53e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    @Before
    public void setUp() throws Exception {
        PayManager.instance = null;
        app = new AppDriver();
        app.launchAgreed();
        app.appData((Map<String, Object>) AppDriver.fromJson("{\"uid\":\"1001\",\"token\":\"t-1001\"}"));
        app.install("com.eg.android.AlipayGphone", "支付宝");
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void payDialogOrdersForTheSceneAndReportsThePaidStatus() throws Exception {
        List<String> toDart = app.listenToApp();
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
        app.idleUntil(() -> toDart.toString().contains("flutterPay"));
        ApiServer.Received order = app.server.received("/api/2022042799").get(0);
        assertEquals("9.9", order.params.get("money"));
        assertEquals("7", order.params.get("game_id"));
        assertEquals("alipay", order.params.get("pay_method"));

        String orderId = PayManager.getInstance().orderId;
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
        // WeChat on the device, signed as WeChat is.
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new android.content.pm.ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(WECHAT_CERT)};
        org.robolectric.Shadows.shadowOf(app.app().getPackageManager()).installPackage(wechat);
        List<String> toDart = app.listenToApp();
        PayManager.getInstance().showPayDialog(app.main(), "88", "50", "challenge_money", null);
        app.tap("rvWx");
        app.tap("tvPay");
        app.idleUntil(() -> toDart.toString().contains("flutterPay"));
        ApiServer.Received order = app.server.received("/api/2022022402").get(0);
        assertEquals("wechat", order.params.get("pay_method"));
        ApiServer.Order kept = app.server.orders.get(PayManager.getInstance().orderId);
        assertEquals("50", kept.params.get("fight_money"));
        assertEquals("88", kept.params.get("target_id"));
        String pay = toDart.get(toDart.size() - 1);
        assertTrue(pay, pay.contains("payWay=wechat") && pay.contains("prepayid=wx" + kept.id) && pay.contains("package=Sign=WXPay"));
    }
}
