/*
 * Runs an in-app payment through WeChat or Alipay with one shared instance. showPayDialog binds a
 * method chooser whose pay button calls startPay, which builds scene-specific parameters, stores
 * the scene and hands off to requestPayOrder. That request saves the order id and type for the
 * scene and passes SDK parameters to FlutterBridge.flutterPay. onPayResult receives the SDK
 * outcome and calls queryPayStatus, which polls the status endpoint up to three more times, 3 s
 * apart, through handler and pollTask. The scene, orderId, orderType, callback, retryCount, paying
 * and loadingDialog fields hold the current payment; reset clears most of them.
 */
package app.manager;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.llgic.huiyou.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dradera.app.App;
import com.dradera.app.model.PayOrderMsgModel;
import com.dradera.app.model.PayOrderStatusModel;

import app.dialog.LoadingDialog;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.network.UrlConfig;
import app.ui.widget.DelayedTaskScheduler;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.SpanUtils2;
import app.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import per.goweii.anylayer.dialog.DialogLayer;

public class PayManager {

    /**
     * Built in the constructor; the shown code uses it only to check whether WeChat is installed.
     */
    public IWXAPI wxApi;

    public static volatile PayManager instance;

    /**
     * The scene must be set before getPayOrderUrl, getStatusUrl or buildStatusParams run, because
     * all three pick their result from it.
     */
    public String scene;
    public String orderId;
    public String orderType;

    public PayManager() {

        // The same app id string is passed to createWXAPI and registerApp, and this happens once,
        // when getInstance first builds the instance.
        wxApi = WXAPIFactory.createWXAPI(App.getInstance().getApplicationContext(), "YOUR_WECHAT_APP_ID");

        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /**
     * 显示支付弹窗
     *
     * @param activity 必传
     * @param targetId 目标id
     * @param money    充值金额
     * @param scene    支付所在场景
     */
    public void showPayDialog(Activity activity, String targetId, String money, String scene, PayCallback callback) {
        // The layer is shown first, then bindPayDialog looks up and wires its views.
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(activity, R.layout.dialog_pay_way_choose_center);

        dialogLayer.show();

        bindPayDialog(activity, dialogLayer, targetId, money, scene, callback);

    }

    /**
     * Runs pollTask after the 3 s delay set by queryPayStatus.
     */
    public DelayedTaskScheduler handler = new DelayedTaskScheduler();
    /**
     * Replaced only by a non-null argument to requestPayOrder; read by retryPoll and onPayResult,
     * and cleared by reset.
     */
    public PayCallback callback;
    public int retryCount = 0;

    /**
     * success is reached only when a status query reports the order paid; onError gets the network
     * exception, or null for empty data, aborts and exhausted retries.
     */
    public interface PayCallback {
        void success();

        void onError(Exception e);
    }

    /**
     * Reads the current fields, not the first call's arguments, so after reset the empty orderId
     * or null callback makes queryPayStatus return without a request.
     */
    private void retryPoll() {
        queryPayStatus(orderId, callback, true);
    }

    public Runnable pollTask = this::retryPoll;

    public LoadingDialog loadingDialog;

    /**
     * A new dialog is built with the passed activity whenever none is showing. Failures from
     * show() are only logged.
     */
    public final void showLoadingDialog(Activity activity) {
        // A dialog that exists but is not showing is replaced with one tied to the given activity.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even when nothing was showing, so the next show always builds a new dialog.
        loadingDialog = null;

    }

    public final void abortPay() {
        // The callback is notified before reset, because reset sets the field to null.
        if (callback != null) callback.onError(null);
        dismissLoadingDialog();
        reset();
    }

    /**
     * A poll already posted to handler still runs, but retryPoll then stops at the empty orderId
     * check; orderType is left as it was.
     */
    public void reset() {

        orderId = "";
        callback = null;
        retryCount = 0;
        paying = false;
        scene = "";
    }

    public final void bindPayDialog(Activity activity, DialogLayer dialogLayer, String targetId, String money, String scene, PayCallback callback) {

        View rvAli = dialogLayer.getView(R.id.rvAli);
        View rvWx = dialogLayer.getView(R.id.rvWx);
        ImageView ivAliCheck = (ImageView) dialogLayer.getView(R.id.ivAliCheck);
        ImageView ivWxCheck = (ImageView) dialogLayer.getView(R.id.ivWxCheck);
        TextView tvPayNum = (TextView) dialogLayer.getView(R.id.tvPayNum);

        // For example money "9.9" becomes "¥9.9", with the "¥" sized by highlightSize; a null span
        // falls back to the plain text.
        String payMoney = "¥" + money;
        SpannableString ss = SpanUtils2.highlightSize(payMoney, "¥", 21);

        if (ss != null)
            tvPayNum.setText(ss);
        else
            tvPayNum.setText(payMoney);

        ivWxCheck.setSelected(false);
        // Alipay starts selected.
        ivAliCheck.setSelected(true);

        // Tapping a selected row clears it and leaves neither row selected, while tapping an
        // unselected row selects it and clears the other, so at most one is selected.
        rvWx.setOnClickListener(v -> {
            if (ivWxCheck.isSelected()) {
                ivWxCheck.setSelected(false);
            } else {
                ivWxCheck.setSelected(true);
                ivAliCheck.setSelected(false);
            }
        });

        rvAli.setOnClickListener(v -> {
            if (ivAliCheck.isSelected()) {
                ivAliCheck.setSelected(false);
            } else {
                ivAliCheck.setSelected(true);
                ivWxCheck.setSelected(false);
            }
        });

        dialogLayer.getView(R.id.tvPay).setOnClickListener((v) -> {

            this.onPayClick(scene, ivAliCheck, targetId, money, activity, callback, dialogLayer, v);
        });

        // Closing only dismisses the layer; no callback is called and no state changes.
        dialogLayer.getView(R.id.ivClose).setOnClickListener(v -> dialogLayer.dismiss());
    }

    private void onPayClick(String scene, ImageView ivAliCheck, String targetId, String money, Activity activity, PayCallback callback, DialogLayer dialogLayer, View v) {
        // 1 微信，2 支付宝
        int payType = 1;

        // Only the Alipay check is read, so with neither row selected the payment goes through
        // WeChat.
        if (ivAliCheck.isSelected()) {
            payType = 2;
        }

        this.startPay(scene, payType, targetId, money, activity, callback);

        // The order request is asynchronous, so the dialog closes before the server replies.
        dialogLayer.dismiss();

    }

    public void payWithWechat(Activity activity, PayOrderMsgModel wxOrderMsgBean) {
        // Model and data must be present; the map keys are the fields of a WeChat pay request,
        // taken from the server's app_query block.
        if (wxOrderMsgBean != null && wxOrderMsgBean.getData() != null) {
            if (wxApi.isWXAppInstalled()) {
                Map<String, Object> payMap = new HashMap<>();
                Map<String, Object> wxPayMap = new HashMap<>();
                wxPayMap.put("partnerid", wxOrderMsgBean.getData().getApp_query().getPartnerid());
                wxPayMap.put("prepayid", wxOrderMsgBean.getData().getApp_query().getPrepayid());
                wxPayMap.put("package", wxOrderMsgBean.getData().getApp_query().getPackageX());
                wxPayMap.put("noncestr", wxOrderMsgBean.getData().getApp_query().getNoncestr());
                wxPayMap.put("timestamp", Integer.valueOf(wxOrderMsgBean.getData().getApp_query().getTimestamp()));
                wxPayMap.put("sign", wxOrderMsgBean.getData().getApp_query().getSign());
                // payWay names the SDK; payParam is a map for WeChat and a single query string for
                // Alipay.
                payMap.put("payWay", "wechat");
                payMap.put("payParam", wxPayMap);
                FlutterBridge.getInstance().flutterPay(payMap);

            } else {
                ToastHelper.showMessage("未安装微信，请安装微信支付");
                // reset clears the callback without calling it, so the caller gets no error on
                // this path.
                reset();
            }

        } else {
            reset();
            ToastHelper.showMessage("订单数据为空");
        }
    }

    public void payWithAlipay(Activity activity, PayOrderMsgModel aliOrderMsgBean) {
        // requestPayOrder has already rejected an empty model or data, so only the install check
        // is done here; a missing Alipay app resets without calling the callback.
        if (AppUtils.isAppInstalled("com.eg.android.AlipayGphone")) {
            String orderStr = aliOrderMsgBean.getData().getApp_query().getQuery_string();
            Map<String, Object> payMap = new HashMap<>();
            payMap.put("payWay", "alipay");
            payMap.put("payParam", orderStr);
            FlutterBridge.getInstance().flutterPay(payMap);
        } else {
            ToastHelper.showMessage("未安装支付宝，请安装支付宝支付");
            reset();
        }
    }

    /**
     * Set when an order is requested and cleared by reset.
     */
    public boolean paying = false;

    public void requestPayOrder(Activity activity, PayCallback callback, Map<String, Object> params, int payType) {
        this.paying = true;
        this.retryCount = 0;
        // A null argument keeps the callback left by an earlier payment, which reset may already
        // have cleared.
        if (callback != null) {
            this.callback = callback;
        }

        // payType 1 maps to wechat; any other value maps to alipay.
        params.put("pay_method", payType == 1 ? "wechat" : "alipay");    // pay_method=wechat微信支付, pay_method=alipay支付宝支付

        String url = getPayOrderUrl();

        // A scene outside the five known ones gives an empty URL, so the caller's callback gets
        // onError(null) and no request is sent.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) callback.onError(null);
            return;
        }
        HttpUtil.post(url).params(params).parser(PayOrderMsgModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<PayOrderMsgModel>() {
            @Override
            public void onSuccess(PayOrderMsgModel payOrderMsgModel) {
                // An empty model or empty data aborts the payment here.
                if (!EmptyUtils.isNotEmpty(payOrderMsgModel)) {
                    ToastHelper.showMessage("订单数据为空");
                    abortPay();
                    return;
                }
                if (!EmptyUtils.isNotEmpty(payOrderMsgModel.getData())) {
                    ToastHelper.showMessage("订单数据为空");
                    abortPay();
                    return;
                }

                // Only the five known scenes reach this point, since any other scene stopped at
                // the empty URL. Each stores the order id field the status query needs; for
                // example water_drop keeps data.water_orders_id and sets no type, because
                // buildStatusParams sends no type for it.
                if (TextUtils.equals(getScene(PayManager.this), "challenge_money")) {
                    // 挑战赚钱赛
//                    入参还是fight_money, target_id 两个字段
//                    出参目前只需要记录这个字段  data.fight_orders_id
                    setOrderId(PayManager.this, payOrderMsgModel.getData().getFight_orders_id());
                } else if (TextUtils.equals(getScene(PayManager.this), "water_drop")) {
//                    入参还是money, water_num 两个字段
//                    出参目前只需要记录这个字段 data.water_orders_id
                    setOrderId(PayManager.this, payOrderMsgModel.getData().getWater_orders_id());
                } else if (TextUtils.equals(getScene(PayManager.this), "attention_train")) {
//                    入参还是money ,game_id 两个字段
//                    出参目前只需要记录这个字段 data.order_id data.order_type
                    setOrderId(PayManager.this, payOrderMsgModel.getData().getOrder_id());
                    setOrderType(PayManager.this, payOrderMsgModel.getData().getOrder_type());
                } else if (TextUtils.equals(getScene(PayManager.this), "reciting_words")) {
                    setOrderId(PayManager.this, payOrderMsgModel.getData().getOrder_id());
                    setOrderType(PayManager.this, payOrderMsgModel.getData().getOrder_type());
                } else if (TextUtils.equals(getScene(PayManager.this), "first_charge")) {
                    //首冲 订单类型固定为 first_charge
                    setOrderId(PayManager.this, payOrderMsgModel.getData().getOrder_id());
                    // first_charge sends the fixed type "first_charge" instead of a type from the
                    // server.
                    setOrderType(PayManager.this, "first_charge");
                }

                // The same payType that chose pay_method picks the SDK handoff.
                if (payType == 1) {
                    payWithWechat(activity, payOrderMsgModel);
                } else {
                    payWithAlipay(activity, payOrderMsgModel);
                }
            }

            // This calls the callback passed to requestPayOrder, not the field; the state fields
            // stay as set.
            @Override
            public void onError(Exception exception) {
                // 下单报错时回调错误
                if (callback != null) callback.onError(exception);
            }
        });

    }

    /**
     * Five scenes map to their order endpoints; any other scene, null included, gives "", which
     * requestPayOrder treats as an error.
     */
    public final String getPayOrderUrl() {
        return TextUtils.equals(scene, "water_drop") ? UrlConfig.ApiEndpoints.getEndpoint2022040601() : TextUtils.equals(scene, "challenge_money") ? UrlConfig.ApiEndpoints.getEndpoint2022022402() : TextUtils.equals(scene, "attention_train") ? UrlConfig.ApiEndpoints.getEndpoint2022042799() : TextUtils.equals(scene, "reciting_words") ? UrlConfig.ApiEndpoints.getEndpoint2022051099() : TextUtils.equals(scene, "first_charge") ? UrlConfig.ApiEndpoints.getEndpoint2023020708() : "";
    }

    // 按场景组装参数并下单
    public void startPay(String scene, int payType, String target_id, String money, Activity activity, PayCallback callback) {

        // uid and token are sent with every order, whatever the scene.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());

        // target_id fills a different key per scene: target_id for challenge_money, water_num for
        // water_drop and game_id for attention_train; reciting_words and first_charge do not send
        // it.
        if (TextUtils.equals(scene, "challenge_money")) {
            params.put("fight_money", money);
            params.put("target_id", target_id);
        } else if (TextUtils.equals(scene, "water_drop")) {
            params.put("money", money);
            params.put("water_num", target_id);
        } else if (TextUtils.equals(scene, "attention_train")) {
            params.put("money", money);
            params.put("game_id", target_id);
        } else if (TextUtils.equals(scene, "reciting_words")) {
            params.put("money", money);
        } else if (TextUtils.equals(scene, "first_charge")) {
            params.put("money", money);
            params.put("app_id", "20066");
        }

        // Stored before requestPayOrder because getPayOrderUrl reads this field, not the argument.
        this.scene = scene;

        requestPayOrder(activity, callback, params, payType);
    }

    public void queryPayStatus(String orderId, PayCallback callback, boolean recursion) {

        // An empty order id or a null callback returns silently, without calling any callback.
        if (TextUtils.isEmpty(orderId))
            return;

        if (callback == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        // Adds the scene's id keys from buildStatusParams on top of uid and token.
        params.putAll(buildStatusParams(orderId));

        String url = getStatusUrl();

        if (EmptyUtils.isNotEmpty(url)) {
            HttpUtil.post(url).params(params).parser(PayOrderStatusModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<PayOrderStatusModel>() {
                @Override
                public void onSuccess(PayOrderStatusModel bean) {
                    // A null body or a missing date block reports onError(null); pay_status true
                    // reports success, and neither path calls reset.
                    if (!EmptyUtils.isNotEmpty(bean)) {
                        callback.onError(null);
                    } else if (EmptyUtils.isNotEmpty(bean.getDate())) {

                        if (bean.getDate().isPay_status()) {
                            callback.success();
                        } else {
                            // retryCount 0, 1 and 2 each schedule a poll. At 3 the query fails.
                            // retryCount is cleared by reset() and when a new order is requested.
                            if (recursion && getRetryCount(PayManager.this) < 3) {
                                if (getLoadingDialog(PayManager.this) == null || !getLoadingDialog(PayManager.this).isShowing())
                                    showLoadingFor(PayManager.this, ActivityUtils.getTopActivity());

                                incrementRetryCount(PayManager.this);
                                // Removing any pending poll before posting keeps at most one poll
                                // queued.
                                getHandler(PayManager.this).removeCallback(getPollTask(PayManager.this));
                                // A worked timing: an unpaid first query at 0 s posts polls at
                                // about 3, 6 and 9 s, and the query at 9 s finds retryCount 3 and
                                // fails, plus request time.
                                getHandler(PayManager.this).postDelayed(getPollTask(PayManager.this), 3000L);
                                // Returning skips the dismiss below, so the loading dialog stays
                                // up while the poll waits.
                                return;
                            } else {
                                if (recursion) {
                                    callback.onError(null);
                                    // The second dismiss below does nothing, since
                                    // dismissLoadingDialog has already set loadingDialog to null.
                                    dismissLoadingFor(PayManager.this);
                                } else {
                                    callback.onError(null);
                                }
                            }
                        }

                    } else {
                        callback.onError(null);
                    }
                    dismissLoadingFor(PayManager.this);
                }

                @Override
                public void onError(Exception e) {

                    // Network errors retry on the same retryCount as unpaid replies, so a mix of
                    // both still stops after three polls.
                    if (recursion && getRetryCount(PayManager.this) < 3) {
                        if (getLoadingDialog(PayManager.this) == null || !getLoadingDialog(PayManager.this).isShowing())
                            showLoadingFor(PayManager.this, ActivityUtils.getTopActivity());

                        incrementRetryCount(PayManager.this);
                        getHandler(PayManager.this).removeCallback(getPollTask(PayManager.this));
                        getHandler(PayManager.this).postDelayed(getPollTask(PayManager.this), 3000L);
                    } else {
                        if (recursion) {
                            dismissLoadingFor(PayManager.this);
                        }
                        callback.onError(e);
                    }

                }
            });
        } else {
            // An unknown scene has no status endpoint and reports onError(null).
            callback.onError(null);
        }

    }

    /**
     * attention_train, reciting_words and first_charge share one status endpoint; any other scene
     * gives "".
     */
    public final String getStatusUrl() {
        return TextUtils.equals(scene, "water_drop") ? UrlConfig.ApiEndpoints.getEndpoint2022040602() : TextUtils.equals(scene, "challenge_money") ? UrlConfig.ApiEndpoints.getEndpoint2022022403() : (TextUtils.equals(scene, "attention_train") || TextUtils.equals(scene, "reciting_words") || TextUtils.equals(scene, "first_charge")) ? UrlConfig.ApiEndpoints.getEndpoint2022042788() : "";

    }

    /**
     * The three order_id scenes also send the stored orderType; an unknown scene yields an empty
     * map.
     */
    public final Map<String, Object> buildStatusParams(String orderId) {
        Map<String, Object> params = new HashMap<>();
        if (TextUtils.equals(scene, "water_drop")) {
            params.put("water_orders_id", orderId);
        } else if (TextUtils.equals(scene, "challenge_money")) {
            params.put("fight_orders_id", orderId);
        } else if (TextUtils.equals(scene, "attention_train") || TextUtils.equals(scene, "reciting_words") || TextUtils.equals(scene, "first_charge")) {
            params.put("order_id", orderId);
            params.put("order_type", orderType);
        }
        return params;
    }

    public void onPayResult(Object payResult) {

        // With no callback, for example after reset, the result is ignored entirely.
        if (callback == null) {
            return;
        }
        try {


            if (payResult instanceof Map<?, ?>) {
                final String payWay = String.valueOf(((Map<?, ?>) payResult).get("payWay"));
                // A missing or non-Integer errCode throws on the cast or the unboxing, and the
                // catch below turns that into abortPay.
                int errCode = (Integer) ((Map<?, ?>) payResult).get("errCode");
                // WeChat cancel only shows a toast and leaves the callback and state in place.
                // Other failures abort the payment.
                if (TextUtils.equals(payWay, "wechat")) {
                    // 微信
                    if (errCode == 0) {

                        queryPayStatus(orderId, callback, true);

                    } else if (errCode == -2) {
                        ToastHelper.showMessage("用户取消支付");
                    } else {
                        ToastHelper.showMessage("支付失败");
                        abortPay();
                    }
                } else if (TextUtils.equals(payWay, "alipay")) {
                    // 支付宝

                    if (errCode == 9000) {
                        // Alipay 9000 leads to the status poll, just as WeChat 0 does.
                        queryPayStatus(orderId, callback, true);
                    } else if (errCode == 6001) {
                        ToastHelper.showMessage("用户取消了订单");
                        // Unlike the WeChat cancel branch, reset here clears the callback without
                        // calling it.
                        reset();
                    } else {
                        abortPay();
                    }

                } else {
                    // Any other payWay, or a result that is not a Map, aborts and reports
                    // onError(null).
                    abortPay();
                }
            } else {
                abortPay();
            }
        } catch (Exception e) {
            abortPay();
        }
    }

    /**
     * These static accessors give the anonymous HTTP callbacks access to the instance's fields and
     * methods.
     */
    public static String getScene(PayManager payManager) {
        return payManager.scene;
    }

    public static String setOrderId(PayManager payManager, String orderId) {
        return payManager.orderId = orderId;
    }

    public static String setOrderType(PayManager payManager, String orderType) {
        return payManager.orderType = orderType;
    }

    public static int getRetryCount(PayManager payManager) {
        return payManager.retryCount;
    }

    /**
     * Post-increment returns the old count: from 0 it returns 0 and leaves the field at 1.
     */
    public static int incrementRetryCount(PayManager payManager) {
        return payManager.retryCount++;
    }

    public static LoadingDialog getLoadingDialog(PayManager payManager) {
        return payManager.loadingDialog;
    }

    public static void showLoadingFor(PayManager payManager, Activity activity) {
        payManager.showLoadingDialog(activity);
    }

    public static Runnable getPollTask(PayManager payManager) {
        return payManager.pollTask;
    }

    public static DelayedTaskScheduler getHandler(PayManager payManager) {
        return payManager.handler;
    }

    public static void dismissLoadingFor(PayManager payManager) {
        payManager.dismissLoadingDialog();
    }
}
