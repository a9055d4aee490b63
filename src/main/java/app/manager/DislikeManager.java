/*
 * Drives the bottom-sheet feedback dialog for one moment: setMoment stores the moment and stamps
 * markTime, setAiRecModel can supply recommendation data, and showDialog lets the user pick a
 * reason. Each choice records a dislike or unlike on a copy of the recommendation model through
 * AiBehaviorReporter, then submitFeedback posts the reason along with the user's uid and token.
 * After a successful response, an EventBus event carries the mark time and moment id that were
 * sent with that request. The submitting flag blocks a second request until the first one reaches
 * a callback.
 */
package app.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.llgic.huiyou.R;
import com.dradera.app.model.AiRecModel;
import com.dradera.app.model.MomentModel;
import com.dradera.zlhttp.model.BaseModel;

import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.network.UrlConfig;
import app.payload.StringPairD;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

public class DislikeManager {
    /**
     * The moment being reported. It must be set through setMoment before submitFeedback, which
     * refuses a null moment or one with an empty id.
     */
    public MomentModel moment;
    public DialogLayer dialog;
    /**
     * Millisecond timestamp string written by setMoment. It stays empty until the first setMoment
     * and is echoed back in the success event.
     */
    public String markTime = "";
    /**
     * True from the start of a request until its error or success callback, so taps in between
     * show the failure toast and send nothing.
     */
    public boolean submitting = false;
    /**
     * Optional recommendation data for the current moment. It is cleared when the dialog is
     * dismissed.
     */
    public AiRecModel aiRecModel;

    public static volatile DislikeManager instance;

    public DislikeManager() {
    }

    /**
     * Lazy double-checked singleton; the volatile field lets the unsynchronized first check see a
     * fully built instance.
     */
    public static DislikeManager getInstance() {
        if (instance == null) {
            synchronized (DislikeManager.class) {
                if (instance == null) {
                    instance = new DislikeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a copy so that setting bhv_value for one report does not change the stored model.
     * With no stored model, it builds a fresh one from the current moment.
     */
    public final AiRecModel getAiRecModelCopy() {
        return EmptyUtils.isNotEmpty(aiRecModel) ?
                aiRecModel.copy() : new AiRecModel(moment);
    }

    /**
     * text is the label of the tapped option. more selects the form field: true sends the label as
     * feedback_content, false sends it as dislike_type.
     */
    public final void submitFeedback(String text, boolean more) {
        // The same toast covers a request still in flight and missing moment data.
        if (submitting || moment == null || TextUtils.isEmpty(moment.getId())) {
            ToastHelper.showMessage("\u4e3e\u62a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
            return;
        }
        submitting = true;
        final String sentMarkTime = markTime;
        final String sentMomentId = moment.getId();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("be_content_id", moment.getId());
        params.put("author_uid", moment.getUid());
        params.put(more ? "feedback_content" : "dislike_type", text);

        // The request runs asynchronously. Both callbacks below reset submitting, so a later tap
        // can send again.
        HttpUtil.post(UrlConfig.ApiEndpoints.getEndpoint2022111501())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                        submitting = false;
                    }

                    @Override
                    public void onSuccess(BaseModel data) {
                        // The server message is shown only when a response body is present; the
                        // event below is posted either way.
                        if (EmptyUtils.isNotEmpty(data)) {
                            ToastHelper.showMessage(data.getMessage());
                        }
                        submitting = false;
                        // markTime and the moment id are captured when the request is sent, so a
                        // later setMoment does not change what is posted.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new StringPairD(sentMarkTime, sentMomentId));
                    }
                });
    }

    public void setAiRecModel(AiRecModel aiRecModel) {
        this.aiRecModel = aiRecModel;
    }

    public void setMoment(MomentModel moment) {
        this.moment = moment;
        // Each setMoment call gets a fresh mark, so a success event can be matched to the
        // setMoment call that preceded its request.
        this.markTime = String.valueOf(System.currentTimeMillis());
    }

    public void showDialog() {
        // A new dialog is built on every call against the current top activity, replacing the
        // previous dialog reference.
        dialog = DialogUtils.createSlideDialog(ActivityUtils.getTopActivity(), R.layout.dialog_uninterested);
        dialog.onVisibleChangeListener(new Layer.OnVisibleChangeListener() {
            @Override
            public void onShow(Layer layer) {
                Activity theAct = ActivityUtils.getTopActivity();
                // Hides any open soft keyboard when the sheet appears, and skips this if the top
                // activity is no longer alive.
                if (ActivityUtils.isActivityAlive(theAct)) {
                    KeyboardUtils.hideSoftInput(theAct);
                }
            }

            @Override
            public void onDismiss(Layer layer) {
                // Dropping the model means the next getAiRecModelCopy falls back to new
                // AiRecModel(moment) unless setAiRecModel is called again.
                aiRecModel = null;
            }
        });
        dialog.onClickToDismiss(new Layer.OnClickListener() {
                    @Override
                    public void onClick(Layer layer, View view) {
                        // Marks the tapped option as selected before its report is sent.
                        view.setSelected(true);
                        switch (view.getId()) {
                            case R.id.tvDislikeDynamic:
                                // 不喜欢该内容
                                AiRecModel aiRecModel = getAiRecModelCopy();
                                aiRecModel.bhv_value = "dislike_item";
                                AiBehaviorReporter.getInstance().recordDislike(aiRecModel);
                                // The two dislike options send their label as dislike_type; the
                                // remaining options below send it as feedback_content.
                                submitFeedback(((TextView) view).getText().toString(), false);
                                break;
                            case R.id.tvDislikeUser:
                                // 不喜欢该作者
                                AiRecModel aiRecModel2 = getAiRecModelCopy();
                                // Appends the moment user's uid, or an empty string when the
                                // moment or its user is missing, which gives
                                // "dislike_class:author=" with nothing after it.
                                aiRecModel2.bhv_value = "dislike_class:author=" +
                                        (EmptyUtils.isNotEmpty(moment) &&
                                                EmptyUtils.isNotEmpty(moment.getUser()) ?
                                                moment.getUser().getUid() : "");
                                AiBehaviorReporter.getInstance().recordDislike(aiRecModel2);
                                submitFeedback(((TextView) view).getText().toString(), false);
                                break;
                            // Both labels share one path: an unlike record on an unmodified copy,
                            // then the label sent as feedback_content.
                            case R.id.tvContentUnsuited:
                            case R.id.tvLower:
                                AiRecModel aiRecModel3 = getAiRecModelCopy();
                                AiBehaviorReporter.getInstance().recordUnlike(aiRecModel3);
                                submitFeedback(((TextView) view).getText().toString(), true);
                                break;
                            case R.id.tvAlikeMuch:
                                AiRecModel aiRecModel5 = getAiRecModelCopy();
                                AiBehaviorReporter.getInstance().recordUnlike(aiRecModel5);
                                submitFeedback(((TextView) view).getText().toString(), true);
                                break;
                            case R.id.tvAd:
                                AiRecModel aiRecModel4 = getAiRecModelCopy();
                                AiBehaviorReporter.getInstance().recordUnlike(aiRecModel4);
                                submitFeedback(((TextView) view).getText().toString(), true);
                                break;
                        }
                    }
                }, R.id.tvDislikeDynamic, R.id.tvDislikeUser,
                R.id.tvContentUnsuited, R.id.tvLower, R.id.tvAlikeMuch,
                R.id.tvAd);
        dialog.show();
    }
}
