/*
 * Displays one moment with its type-specific header and a paged, threaded comment list. It handles
 * liking, following, blocking, reporting, pinning, changing visibility, editing and deleting the
 * moment, and adding, replying to, liking and deleting comments. initPage reads the launch extras,
 * applyBottomInit pulls the ids out of the passed JSON, and loadMomentDetail fetches the moment;
 * on success that callback builds the header, snapshots the follow, like and comment-count state,
 * and then loads the first comment page. The CommentAdapter holds one flat list in which a parent
 * comment (item type 1) is followed by its replies (types 2 and 3) and a more-replies item (type
 * 4), and the thread lookups walk that list by index. Changes are mirrored to the Flutter side
 * through FlutterBridge, with the summary sent from onDestroy, while EventBus events stamped with
 * a different trackId update this page in place.
 */
package com.dradera.app.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lihang.ShadowLayout;
import com.llgic.huiyou.R;
import com.shuyu.atutillib.RichTextView;
import com.shuyu.atutillib.listener.SpanAtUserCallBack;
import com.shuyu.atutillib.model.UserModel;
import com.dradera.app.model.AiRecModel;
import com.dradera.app.model.CommentBottomInitModel;
import com.dradera.app.model.CommentListModel;
import com.dradera.app.model.CommentMoreModel;
import com.dradera.app.model.CommentParentModel;
import com.dradera.app.model.CommentReplyListModel;
import com.dradera.app.model.CommentReplyModel;
import com.dradera.app.model.CommentUserModel;
import com.dradera.app.model.DingDiaryModel;
import com.dradera.app.model.MedalSimpleModel;
import com.dradera.app.model.MomentBaseModel;
import com.dradera.app.model.MomentModel;
import com.dradera.app.model.ShareConfigMenuModel;
import com.dradera.app.model.ShareMedalExtraModel;
import com.dradera.app.model.ShareMedalHonorExtraModel;
import com.dradera.app.model.TimeModel;
import com.dradera.zlhttp.model.BaseModel;

import app.prefs.ClipboardUtil;
import app.prefs.JsonUtils;
import app.prefs.LogUtils;
import app.adapter.CommentAdapter;
import app.adapter.MomentDiaryPhotoAdapter;
import app.adapter.SquarePhotoAdapter;
import app.widget.BaseLayoutActivity;
import app.menu.ShareConfigProvider;
import app.comment.ui.CommentDialog;
import app.payload.CommentNumEvent;
import app.payload.FollowStatusEvent;
import app.payload.IntValue;
import app.payload.LikeStatusEvent;
import app.payload.StringPairD;
import app.image.ImageScaler;
import app.image.ImageLoader;
import app.dialog.ResultCallback;
import app.dialog.UserListCallback;
import app.manager.AiBehaviorReporter;
import app.manager.AppState;
import app.manager.DislikeManager;
import app.manager.FlutterBridge;
import app.manager.FlutterDataManager;
import app.manager.ImageLoaderManager;
import app.manager.ImagePreviewManager;
import app.manager.MentionPicker;
import app.manager.MomentStyleProvider;
import app.manager.PetShowManager;
import app.network.UrlConfig;
import app.network.UrlConfig.ApiEndpoints;
import app.share.MedalShareDialog;
import lib.app.core.util.CommentItemConverter;
import app.util.CountFormatter;
import app.util.DateUtils;
import app.util.DialogUtils;
import lib.app.core.util.DrawableHelper;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.MathUtils;
import app.util.StringUtils;
import app.util.ToastHelper;
import app.util.UrlRouter;
import app.util.ViewHelper;
import app.ui.widget.DebouncedClickListener;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.DebouncedItemChildClickListener;
import app.ui.widget.LoadMoreView;
import app.ui.widget.RecyclerItemClickHelper;
import app.recycler.spacing.UniformSpacingDecoration;
import app.widget.drawable.SingleStateDrawable;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;
import per.goweii.anylayer.popup.PopupLayer;
import per.goweii.anylayer.utils.AnimatorHelper;

/**
 * The activity registers itself as the send listener and the panel listener of every CommentDialog
 * it opens, so typed comments, picked images and keyboard changes all come back through
 * onSendText, onSendImage and onKeyboardChange. Most state lives in public fields shared between
 * click handlers and asynchronous request callbacks. A handler that sets a field, such as
 * clickedPosition or deleteCommentId, must therefore run before the request whose callback reads
 * it.
 */
public class MomentDetailActivity extends BaseLayoutActivity implements UserListCallback, ResultCallback {
    /**
     * Set to true in inflateContentHeader only for item types 0, 1 and 5. When it is false, the
     * author's menu hides the pinning, visibility and edit entries.
     */
    public boolean canTop = false;
    public boolean isCanTiming;
    /**
     * Read from the "isMineTab" extra. When true, the loaded moment is pushed to Flutter through
     * momentRefreshItemEvent, and editing uses launchFromTab instead of launch.
     */
    public boolean isMineTab = false;
    /**
     * Parsed from the "airec" extra and null when that extra is empty. Every behavior report
     * checks it first, and most reports send a copy so that this instance keeps its own fields.
     */
    public AiRecModel aiRecModel;
    public RecyclerView recyclerView;
    /**
     * Raw JSON from the "data" extra. An empty value finishes the page in initPage; otherwise
     * applyBottomInit parses it, and it is handed back to the edit screen through
     * setJsonCommentInit.
     */
    public String momentJson;
    /**
     * Null until the detail request succeeds, and it stays null when that request fails or returns
     * no data. Event handlers and several actions return early while it is null.
     */
    public MomentModel moment;
    /**
     * Count shown in the comment title. updateCommentTitle copies it into moment so that
     * reportChangedStates can compare it with the snapshot.
     */
    public int commentCount = 0;
    /**
     * One-based comment page. The load-more listener increments it before requesting, and a failed
     * request for a page above 1 decrements it again, so the next attempt asks for the same page.
     */
    public int pageNum = 1;
    /**
     * Author uid taken from the launch JSON. The comment popup offers deletion only when the
     * current user has this uid, and the not-interested entry acts only when the current user does
     * not.
     */
    public String ownerUid;
    /**
     * Chooses between replyComment and sendComment in submitComment. replyToComment sets it, and
     * tapping the input bar clears it.
     */
    public boolean isReplying = false;
    /**
     * The row view being replied to, together with its global visible bounds captured when the
     * reply started. onKeyboardChange measures how far that row moved while the keyboard was up.
     */
    public View anchorView;
    public final Rect visibleRect = new Rect();
    /**
     * Maps a parent comment id to the last reply page loaded for it, so repeated taps on the
     * more-replies item continue with the next page.
     */
    public final HashMap<String, Integer> replyPositions = new HashMap<>();
    public RecyclerView photosRecyclerView;
    public View emptyView;
    public CommentAdapter commentAdapter;
    public View editView;
    public TextView inputEdit;
    public TextView sendView;
    /**
     * Data index where a sent reply is inserted, one past the row that was tapped.
     */
    public int replyPosition;
    /**
     * Last keyboard state seen, used to ignore repeated notifications that report the same state.
     */
    public boolean keyboardShown = false;
    public String eventParams;
    public String parentCommentId;
    public String replyCommentId;
    /**
     * Built on the first menu tap and reused afterwards. Tapping the more icon again while the
     * menu is shown dismisses it.
     */
    public DialogLayer moreMenuLayer;
    public View followView;
    public TextView commentCountView;
    public View likeView;
    public TextView likeCountView;
    public ImageView likeIcon;
    public TextView provinceView;
    public TextView tagView;
    /**
     * Raw screen coordinates of the latest touch, recorded in dispatchTouchEvent before any view
     * handles it, so the long-press popup can be anchored where the finger is.
     */
    public int touchX;
    public int touchY;
    /**
     * Snapshot of the follow, like and comment-count values, taken by cacheOriginalStates after
     * loading; reportChangedStates reports only the fields that differ from it. oldCommentCount is
     * first seeded from the launch JSON and then overwritten by the snapshot.
     */
    public int oldFollow = 0;
    public int oldLike = 0;
    public int oldCommentCount = 0;
    /**
     * Data index of the comment chosen for deletion, set by the delete button and by the long
     * press. getSelectedThread resolves the thread from it.
     */
    public int itemPosition;
    /**
     * Set after the moment is deleted, so that reportChangedStates sends only the delete event.
     */
    public boolean hasDeleted;
    /**
     * The more-replies item currently being expanded. The loadReplyList callbacks share it to
     * update its state and counts.
     */
    public CommentMoreModel moreModel;
    /**
     * Page requested by loadReplyList. It is the recorded page for pid plus one, and it is rolled
     * back by one on failure.
     */
    public int replyPage;
    /**
     * Data index of the last tapped comment row. Reply loading inserts at it, getReplyChain walks
     * up from it, and replyToComment derives the anchor and the insert position from it.
     */
    public int clickedPosition;
    /**
     * Id of the parent comment whose replies are being loaded. It is sent as the request's pid and
     * used as the replyPositions key.
     */
    public String pid;
    public ImageView publicMarkView;
    /**
     * Author of the reply being answered, or null when answering a parent comment.
     * createReplyComment reads it to pick the item type and then clears it.
     */
    public CommentUserModel replyUser;
    /**
     * Id sent by requestDeleteComment; it is set before the confirmation dialog opens.
     */
    public String deleteCommentId;
    /**
     * Timestamp from onResume, used by onStop to compute how long the page was visible.
     */
    public long resumeTime;
    /**
     * Author nickname taken from the header and passed to the image previewers; it stays null when
     * the moment has no user.
     */
    public String authorNickname;
    /**
     * Set in initPage to the current time in milliseconds and attached to every bridge event.
     * Incoming EventBus events carrying the same value came from this page and are skipped.
     */
    public String trackId = "";
    /**
     * Ids parsed from the launch JSON. commentId and replyId, when present, are added to every
     * comment-list request.
     */
    public String momentId;
    public String commentId;
    public String replyId;
    // 点击正文中的@用户，打开其主页
    public SpanAtUserCallBack atUserListener = new SpanAtUserCallBack() {
        @Override
        public void onClick(View view, UserModel model) {
            // The tapped mention's uid is serialized with preventDuplicates set to false and
            // opened as the "private" route on the "flutter" target. The header and the comment
            // rows use the same pattern to open profiles.
            Map<String, Object> params = new HashMap<>();
            params.put("uid", model.getAit_uid());
            params.put("preventDuplicates", Boolean.FALSE);
            String routerUrl = UrlRouter.buildRouterUrl("private", JsonUtils.getInstance().toJson(params), "flutter");
            UrlRouter.getInstance().openUrl(MomentDetailActivity.this, routerUrl, "", "");
        }
    };

    @Override
    public void onSendText(String content, List<UserModel> aitUserList) {
        // When the user is not logged in and this activity is alive, the Flutter login flow is
        // requested and the typed text is dropped. Otherwise the text is sent as a comment with an
        // empty image URL.
        if (!FlutterDataManager.getInstance().isLoggedIn() && ActivityUtils.isActivityAlive(this)) {
            FlutterBridge.getInstance().needFlutterLogin();
            return;
        }
        submitComment(content, "", aitUserList);
    }

    public final void submitComment(String content, String imageUrl, List<UserModel> aitUserList) {
        // isReplying decides which request is built: replies carry reply_id and pid, and new
        // comments do not. Image comments take the same route with empty content.
        if (isReplying) {
            replyComment(content, imageUrl, aitUserList);
        } else {
            sendComment(content, imageUrl, aitUserList);
        }
    }

    @Override
    public void onSendImage(String imageUrl) {
        // A null mention list means the ait_json parameter is left out of the request.
        submitComment("", imageUrl, null);
    }

    // 软键盘弹出或收起时滚动列表，使回复的条目保持可见
    @Override
    public void onKeyboardChange(boolean shown, int height) {
        // Only state changes are handled, so a repeated notification cannot scroll the list twice.
        if (keyboardShown == shown) {
            return;
        }
        keyboardShown = shown;
        if (shown) {
            // Scrolls the content by the amount the recorded bottom exceeds the keyboard height,
            // plus 50 px. Example: a recorded bottom of 1500 px and a keyboard of 800 px scroll by
            // 1500 - 800 + 50 = 750 px. For a new comment, visibleRect has never been set, so all
            // its fields are zero and the scroll is 50 - height.
            recyclerView.scrollBy(0, visibleRect.bottom - height + 50);
        } else if (anchorView != null) {
            // Scrolls back by how far the anchor moved from its recorded bottom, minus the same
            // 50. anchorView and visibleRect are set by replyToComment; a new comment has none.
            Rect rect = new Rect();
            anchorView.getGlobalVisibleRect(rect);
            recyclerView.scrollBy(0, rect.bottom - visibleRect.bottom - 50);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The coordinates are taken before super dispatches the event, so they are already current
        // when a long-press handler reads them.
        touchX = (int) event.getRawX();
        touchY = (int) event.getRawY();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void initPage(Bundle bundle) {
        //拿参数
        Intent intent = getIntent();
        String airecString = "";
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                momentJson = extras.getString("data");
                isMineTab = extras.getBoolean("isMineTab", false);
                eventParams = extras.getString("eventParams");
                isCanTiming = extras.getBoolean("isCanTiming", false);
                airecString = extras.getString("airec");
            }
        }
        if (EmptyUtils.isEmpty(momentJson)) {
            ToastHelper.showMessage("数据错误，请重试!");
            finish();
            return;
        }
        if (!TextUtils.isEmpty(airecString))
            aiRecModel = JsonUtils.getInstance().fromJson(airecString, AiRecModel.class);
        // A fresh stamp for each page instance, so two open detail pages each ignore only their
        // own events.
        trackId = String.valueOf(System.currentTimeMillis());
        //初始化控件
        initViews();
        initRecyclerView();
        initEmptyView();
        //初始化底部信息
        applyBottomInit(momentJson);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_moment_detail;
    }

// ================== LIFECYCLE ==================

    @Override
    public void onStart() {
        super.onStart();
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume, so onStop measures one visible stretch rather than the whole
        // lifetime.
        resumeTime = TimeUtils.getNowMills();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stay time is reported in whole seconds, and only when at least one second passed and a
        // recommendation model exists. Example: resumed at 10000 ms and stopped at 13700 ms gives
        // 3700 ms, reported as "3" by integer division. The copy keeps bhv_value off the shared
        // model.
        long view_time = TimeUtils.getNowMills() - this.resumeTime;
        if (view_time >= 1000 && EmptyUtils.isNotEmpty(aiRecModel)) {
            AiRecModel copy = aiRecModel.copy();
            copy.bhv_value = String.valueOf(view_time / 1000);
            AiBehaviorReporter.getInstance().recordStay(copy);
        }
    }

    /**
     * The summary of changes is sent here once, by comparing moment with the snapshot.
     * Unregistering afterwards balances the registration made in onStart.
     */
    @Override
    public void onDestroy() {
        // 统一上报所有变更
        reportChangedStates();
        super.onDestroy();
        // 注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

// ================== EVENT BUS EVENTS ==================

    /**
     * 点赞
     */
    @Subscribe
    public void onLikeStatus(LikeStatusEvent likeSetEvent) {
        // Events carrying this page's trackId were sent by this page and are skipped. For a
        // matching moment id, the like count and the selected state are updated from the event
        // without a network request.
        if (TextUtils.equals(likeSetEvent.trackId, this.trackId))
            return;
        if (EmptyUtils.isEmpty(moment))
            return;

        if (TextUtils.equals(likeSetEvent.momentId, moment.getId())) {
            moment.setLikeNum(likeSetEvent.likeNum);
            moment.setIs_like(likeSetEvent.isLike);

            //点赞信息
            likeCountView.setText(CountFormatter.formatCount(likeSetEvent.likeNum));
            likeView.setSelected(likeSetEvent.isLike == 1);
        }
    }

    /**
     * 关注状态
     */
    @Subscribe
    public void onFollowStatus(FollowStatusEvent followEvent) {
        // The follow button is hidden when the event's isFollow is 1 and shown for any other
        // value.
        if (TextUtils.equals(followEvent.trackId, this.trackId))
            return;
        if (EmptyUtils.isEmpty(moment))
            return;
        if (TextUtils.equals(followEvent.uid, moment.getUid())) {
            moment.setIs_follow(followEvent.isFollow);
            followView.setVisibility(followEvent.isFollow == 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 黑名单
     */
    @Subscribe
    public void onBlackList(IntValue intValue) {
        // Only the event's value is read, so it is written to this moment without checking which
        // user it concerns.
        if (moment != null) {
            moment.setIs_black(intValue.value);
        }
    }

    /**
     * 删除朋友圈
     */
    @Subscribe
    public void onDelEvent(StringPairD stringPair) {
        // The pair's first value is compared as a trackId and the second as a moment id. When this
        // moment is deleted elsewhere, the page closes.
        if (TextUtils.equals(stringPair.first, this.trackId))
            return;
        if (EmptyUtils.isEmpty(moment))
            return;
        if (TextUtils.equals(stringPair.second, moment.getId())) {
            ActivityUtils.finishActivity(this);
        }
    }


    @Subscribe
    public void onCommentNum(CommentNumEvent commentNumEvent) {
        // The count from the event replaces the local one, and the list is reloaded from page 1,
        // whose success callback replaces the adapter data instead of appending to it.
        if (TextUtils.equals(commentNumEvent.trackId, this.trackId))
            return;
        if (EmptyUtils.isEmpty(moment))
            return;
        if (TextUtils.equals(commentNumEvent.momentId, moment.getId())) {
            commentCount = commentNumEvent.commentNum;
            updateCommentTitle();
            pageNum = 1;
            loadCommentList();
        }
    }

// ================== VIEW INITIALIZATION ==================
    public final void initViews() {
        // Binds the toolbar and the bottom bar. Header views are bound later in bindMomentHeader,
        // because the header exists only after the detail request succeeds. Each view here gets
        // the inherited clickListener, and their ids are among those handled in onClick2.
        View ivBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        ImageView ivMore = findViewById(R.id.iv_more);
        recyclerView = findViewById(R.id.recyclerView);
        editView = findViewById(R.id.lvEdit);
        inputEdit = findViewById(R.id.txMsg);
        sendView = findViewById(R.id.sendMsg);
        likeCountView = findViewById(R.id.tvLike);
        likeView = findViewById(R.id.lvLike);
        likeIcon = findViewById(R.id.ivLike);

        tvTitle.setText("详情");
        ivBack.setVisibility(View.VISIBLE);

        ivMore.setVisibility(View.VISIBLE);
        ivMore.setImageResource(R.drawable.icon_more3);

        ivBack.setOnClickListener(clickListener);
        ivMore.setOnClickListener(clickListener);

        likeView.setOnClickListener(clickListener);
        inputEdit.setOnClickListener(clickListener);
        sendView.setOnClickListener(clickListener);
    }

    @Override
    public void onClick2(View view) {
        super.onClick2(view);
        // Dispatches by view id for the toolbar, the bottom bar and the header. Header ids can
        // only be clicked after inflateContentHeader has run, which needs moment, so those cases
        // read moment without a null check.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                showMoreMenu(view);
                break;
            case R.id.ivAvatar:
            case R.id.tvName: {
                HashMap<String, Object> params = new HashMap<>();
                params.put("uid", moment.getUid());
                params.put("preventDuplicates", false);
                String jsonParameters = JsonUtils.getInstance().toJson(params);
                String routerUrl = UrlRouter.buildRouterUrl("private", jsonParameters, "flutter");
                UrlRouter.getInstance().openUrl(this, routerUrl, "", "");
                break;
            }
            case R.id.lvTarget: {
                // The author's own moment opens the "punch_diary" route with the target id and
                // name. Anyone else's moment opens "punch_other_diary", which also carries the
                // author's uid, nickname and avatar.
                if (EmptyUtils.isEmpty(moment) || EmptyUtils.isEmpty(moment.getTarget())) {
                    ToastHelper.showMessage("数据错误!");
                    return;
                }
                if (FlutterDataManager.getInstance().isCurrentUser(moment.getUid())) {
                    HashMap<String, Object> params2 = new HashMap<>();
                    params2.put("targetId", moment.getTarget().getId());
                    params2.put("targetName", moment.getTarget().getTarget_name());

                    String jsonParameters2 = JsonUtils.getInstance().toJson(params2);
                    String routerUrl2 = UrlRouter.buildRouterUrl("punch_diary", jsonParameters2, "flutter");
                    UrlRouter.getInstance().openUrl(this, routerUrl2, "", "");
                    return;
                }

                //打卡ta的别人
                HashMap<String, Object> params2 = new HashMap<>();
                params2.put("targetId", moment.getTarget().getId());
                params2.put("targetName", moment.getTarget().getTarget_name());

                params2.put("uid", moment.getUser().getUid());
                params2.put("name", moment.getUser().getNickname());
                params2.put("avatar", moment.getUser().getAvatar());

                String jsonParameters2 = JsonUtils.getInstance().toJson(params2);
                String routerUrl2 = UrlRouter.buildRouterUrl("punch_other_diary", jsonParameters2, "flutter");

                UrlRouter.getInstance().openUrl(this, routerUrl2, "", "");
                break;
            }
            case R.id.fvFollow:
                requestFollow();
                // The subscribe behavior is recorded when the button is tapped, before the follow
                // request returns.
                if (EmptyUtils.isNotEmpty(aiRecModel)) {
                    AiBehaviorReporter.getInstance().recordSubscribe(aiRecModel.copy());
                }
                break;
            case R.id.lvLike:
                if (moment == null) {
                    return;
                }
                toggleLike();
                // toggleLike is asynchronous, so is_like here still holds the value from before
                // the tap. The like behavior is recorded only when that value was not 1, that is,
                // when the tap is a like.
                if (moment.getIs_like() != 1) {
                    if (EmptyUtils.isNotEmpty(aiRecModel)) {
                        AiBehaviorReporter.getInstance().recordLike(aiRecModel);
                    }
                }

                break;
            case R.id.tvTag://话题
                if (EmptyUtils.isNotEmpty(moment) && EmptyUtils.isNotEmpty(moment.getTags())) {
                    HashMap<String, Object> params3 = new HashMap<>();
                    params3.put("tagId", moment.getTags().getTag_id());
                    String jsonParameters3 = JsonUtils.getInstance().toJson(params3);
                    String routerUrl3 = UrlRouter.buildRouterUrl("circle/circle_detail", jsonParameters3, "flutter");
                    UrlRouter.getInstance().openUrl(this, routerUrl3, "", "");
                }
                break;
            case R.id.txMsg:
                // Clearing the flag makes whatever is typed next go out as a top-level comment.
                isReplying = false;
                openCommentInput("留下你的精彩评论吧");
                break;
            case R.id.sendMsg: {
                if (EmptyUtils.isEmpty(moment)) {
                    return;
                }
                String textTx = inputEdit.getText().toString();
                String imageTx = "";

                // A send needs both non-empty text and a selected send button; the button's
                // selected state is cleared after each successful send.
                if (TextUtils.isEmpty(textTx) || !sendView.isSelected()) {
                    ToastHelper.showMessage("请输入评论内容!");
                    return;
                }
                submitComment(textTx, imageTx, null);
                break;
            }
            case R.id.lvGroup: {
                String topicId = moment.getExtra().id;
                break;
            }
            case R.id.ivPetIcon:
            case R.id.tvCheckPet:
                ActivityUtils.startActivity(CutePetActivity.class);
                break;
            case R.id.tvCheckMedal:
                ActivityUtils.startActivity(MedalActivity.class);
                break;
            case R.id.lvWeekly:
                WebActivity.startWeb(this, moment.getExtra().url);
                break;
            case R.id.lvDiary: {
                // Uses the same routing as lvTarget, but a missing author shows a toast instead of
                // opening either route.
                if (EmptyUtils.isEmpty(moment.getUser())) {
                    ToastHelper.showMessage("该用户已去了火星");
                    return;
                }

                if (FlutterDataManager.getInstance().isCurrentUser(moment.getUid())) {

                    HashMap<String, Object> params2 = new HashMap<>();

                    params2.put("targetId", moment.getTarget().getId());
                    params2.put("targetName", moment.getTarget().getTarget_name());

                    String jsonParameters2 = JsonUtils.getInstance().toJson(params2);
                    String routerUrl2 = UrlRouter.buildRouterUrl("punch_diary", jsonParameters2, "flutter");
                    UrlRouter.getInstance().openUrl(this, routerUrl2, "", "");
                    return;
                }

                //打卡ta的别人
                HashMap<String, Object> params3 = new HashMap<>();
                params3.put("targetId", moment.getTarget().getId());
                params3.put("targetName", moment.getTarget().getTarget_name());

                params3.put("uid", moment.getUser().getUid());
                params3.put("name", moment.getUser().getNickname());
                params3.put("avatar", moment.getUser().getAvatar());

                String jsonParameters3 = JsonUtils.getInstance().toJson(params3);
                String routerUrl3 = UrlRouter.buildRouterUrl("punch_other_diary", jsonParameters3, "flutter");
                UrlRouter.getInstance().openUrl(this, routerUrl3, "", "");
                break;
            }

            case R.id.tvMedalTag:
                if (EmptyUtils.isNotEmpty(moment.getUser()) && EmptyUtils.isNotEmpty(moment.getUser().getUser_medal())) {
                    MedalSimpleModel medal = moment.getUser().getUser_medal();
                    // Only a medal whose medal_type is 2 opens the share dialog.
                    if (medal.getMedal_type() == 2) {
                        MedalShareDialog.getInstance().show(medal.toMedal());
                    } else {
                        medal.getMedal_type();
                    }
                }

                break;
            case R.id.tvPrestigeTag: {
                HashMap<String, Object> params4 = new HashMap<>();
                // The title is chosen by comparing the author's uid with the current uid, and the
                // author's credit score is passed along.
                params4.put("title", (TextUtils.equals(moment.getUser().getUid(), FlutterDataManager.getInstance().getUid())) ? "我的声望" : "ta的声望");
                params4.put("creditScore", moment.getUser().getCredit_score());
                String jsonParameters4 = JsonUtils.getInstance().toJson(params4);
                String routerUrl4 = UrlRouter.buildRouterUrl("prestige", jsonParameters4, "flutter");
                UrlRouter.getInstance().openUrl(this, routerUrl4, "", "");
                break;
            }
            case R.id.rvMedal: {
                // The medal data comes from the JSON string in extra.extra, parsed into
                // ShareMedalHonorExtraModel.
                ShareMedalHonorExtraModel shareMedalHonorExtraModel = JsonUtils.getInstance().fromJson(moment.getExtra().extra, ShareMedalHonorExtraModel.class);
                MedalShareDialog.getInstance().show(shareMedalHonorExtraModel.toMedal());
                break;
            }
        }
    }

// ================== DATA BINDING ==================

    public void applyBottomInit(String json) {
        // The launch JSON is read as CommentBottomInitModel, and its replayId field feeds replyId.
        // The comment count seeded here is replaced by cacheOriginalStates once the detail
        // arrives.
        CommentBottomInitModel bottomInit = JsonUtils.getInstance().fromJson(json, CommentBottomInitModel.class);

        this.momentId = bottomInit.momentId;
        this.commentId = bottomInit.commentId;
        this.replyId = bottomInit.replayId;
        this.oldCommentCount = bottomInit.comments;
        this.ownerUid = bottomInit.uid;

        loadMomentDetail();
    }

    public final void loadMomentDetail() {

        // On success the steps run in a fixed order. The header comes first, because it creates
        // followView and commentCountView, which later updates use. The snapshot comes next, then
        // the first comment page, which sends moment's uid. A failed or empty response sets the
        // adapter's common empty view instead.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("moment_id", this.momentId);
        HttpUtil.get(ApiEndpoints.momentDetail())
                .params(params)
                .parser(MomentBaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<MomentBaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                        showEmptyState();
                    }

                    @Override
                    public void onSuccess(MomentBaseModel response) {
                        if (EmptyUtils.isNotEmpty(response) && EmptyUtils.isNotEmpty(response.getData())) {
                            moment = response.getData();
                            inflateContentHeader();
                            cacheOriginalStates();
                            loadCommentList();
                            LogUtils.debug("test_", "isMineTab:" + isMineTab);
                            // The moment is pushed to Flutter only when the page was opened from
                            // the user's own tab.
                            if (isMineTab) {
                                FlutterBridge.getInstance().momentRefreshItemEvent(trackId, moment);
                            }
                        } else {
                            showEmptyState();
                        }
                    }
                });
    }

    public final void cacheOriginalStates() {
        // Taken right after loading, so later reports describe only what changed on this page.
        oldFollow = moment.getIs_follow();
        oldLike = moment.getIs_like();
        oldCommentCount = moment.getCommentNum();

    }

    public final void initRecyclerView() {
        // Change animations are turned off, so in-place updates such as comment likes and
        // more-reply state changes redraw without the change animation. setPreLoadNumber(2) asks
        // for the next page two items before the end, and the listener increments pageNum before
        // reloading.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        commentAdapter = new CommentAdapter();
        recyclerView.setAdapter(commentAdapter);

        commentAdapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());
        commentAdapter.getLoadMoreModule().setEnableLoadMore(true);
        commentAdapter.getLoadMoreModule().setPreLoadNumber(2);
        commentAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum++;
                loadCommentList();
            }
        });

        // The three listeners cover child clicks, child long presses that open the popup, and
        // whole-row clicks that start a reply.
        bindItemListener();
        bindItemClickListener();
        bindReplyListener();
    }

// ================== COMMENT HEADER ==================

    public final void inflateContentHeader() {
        // The request can finish after the page is gone, so no header is built for an activity
        // that is no longer alive. The header becomes the adapter's header view, which is why the
        // adapter position of a comment is its data index plus getHeaderLayoutCount().
        if (!ActivityUtils.isActivityAlive(this))
            return;
        View header = View.inflate(this, getHeaderLayoutId(), null);
        ViewHelper helper = new ViewHelper(header);
        publicMarkView = (ImageView) helper.getView(R.id.ivPublicMark);

        bindMomentHeader(helper);

        // Types 0, 1 and 5 also set canTop. Each other listed type binds only its own section, and
        // an unlisted type gets the common binding alone.
        switch (moment.getItemType()) {
            case 0:
                canTop = true;
                break;
            case 1://多张图片
                canTop = true;
                bindPhotoList(helper);
                break;
            case 2://打卡
                bindDiaryHeader(helper);
                break;
            case 3://周刊
                bindWeeklyHeader(helper);
                break;
            case 4:
                bindGroupHeader(helper);
                break;

            case 5://单张图片
                canTop = true;
                bindSinglePhoto(helper);
                break;
            case 6://宠物
                bindPetHeader(helper);
                break;
            case 8://勋章nor
                bindMedalHeader(helper);
                break;
            case 10://勋章cj
                bindMedalHonorHeader(helper);
                break;
            default:
                break;
        }

        commentAdapter.setHeaderView(header);
    }

    public final int getHeaderLayoutId() {
        // Must stay in step with inflateContentHeader, because each binder looks up ids in the
        // layout chosen here. Type 404 gets the error layout, and type 0 or any unlisted type gets
        // the plain text layout.
        switch (moment.getItemType()) {

            case 404:
                return R.layout.header_moment_error;

            case 1:
                return R.layout.header_moment_photos;
            case 5:
                return R.layout.header_moment_photo_one;
            case 2:
                return R.layout.header_moment_diary;
            case 3:
                return R.layout.header_moment_weekly;
            case 4:
                return R.layout.header_moment_group;
            case 6:
                return R.layout.header_moment_pet;
            case 8:
                return R.layout.header_moment_medal;
            case 10:
                return R.layout.header_moment_medal_honor;
            default:
                return R.layout.header_moment_tx;
        }
    }

    public final void bindMomentHeader(ViewHelper helper) {
        // Besides filling views, this stores followView and commentCountView and seeds
        // commentCount. updateCommentTitle and the follow handlers therefore work only after it
        // has run.
        followView = helper.getView(R.id.fvFollow);
        commentCountView = (TextView) helper.getView(R.id.discussNum);
        helper.setOnClickListener(R.id.ivAvatar, clickListener);
        helper.setOnClickListener(R.id.tvName, clickListener);
        helper.setOnClickListener(R.id.fvFollow, clickListener);
        helper.setOnClickListener(R.id.tvTag, clickListener);
        helper.setOnClickListener(R.id.lvTarget, clickListener);
        helper.setOnClickListener(R.id.tvMedalTag, clickListener);
        helper.setOnClickListener(R.id.tvPrestigeTag, clickListener);

        ImageView ivFollowIcon = (ImageView) helper.getView(R.id.ivFollow);

        if (EmptyUtils.isNotEmpty(MomentStyleProvider.getInstance().getFollowDrawable())) {
            ivFollowIcon.setImageDrawable(MomentStyleProvider.getInstance().getFollowDrawable());
        }

        MomentModel.UserDTO user = moment.getUser();
        boolean isNoderUser = EmptyUtils.isNotEmpty(user);
        if (isNoderUser) {
            this.authorNickname = user.getNickname();
            ImageLoaderManager.getInstance().loadImage(user.getAvatar(), (ImageView) helper.getView(R.id.ivAvatar), null);
            //设置用户名
            helper.setText(R.id.tvName, user.getNickname());
            helper.setVisible(R.id.tvPrestigeTag, true);
            helper.setText(R.id.tvPrestigeTag, user.getCredit_score() + " 声望");
            // Example: symbol 1 shows the official tag and hides the medal tag even when a medal
            // exists. Symbol 0 with a medal shows the medal tag, and vip_status 2 shows the VIP
            // tag. vInfoSpace is shown when any of the three applies.
            boolean hasNoderMedal = user.getSymbol() == 1;
            boolean hasUserMedal = user.getSymbol() != 1 && EmptyUtils.isNotEmpty(user.getUser_medal());
            boolean isShowIdentifyInfo = user.getVip_status() == 2 || hasNoderMedal || hasUserMedal;

            //显示会员勋章
            helper.setGone(R.id.lvMedal, false);
            helper.setGone(R.id.vInfoSpace, !isShowIdentifyInfo);
            //会员
            helper.setGone(R.id.ivVipTag, user.getVip_status() != 2);
            helper.setGone(R.id.ivOfficialTag, !hasNoderMedal);
            helper.setGone(R.id.fvMedalTag, !hasUserMedal);

            if (hasUserMedal) {
                ImageView ivMedalTag = (ImageView) helper.getView(R.id.ivMedalTag);
                ivMedalTag.setImageDrawable(new SingleStateDrawable(user.getUser_medal().getIcon_url(), R.drawable.icon_medal_none));
                helper.setText(R.id.tvMedalTag, user.getUser_medal().getAdornTitle());
            }

        } else {

            // Without a user, the medal row and the info spacer are hidden.
            helper.setGone(R.id.lvMedal, true);
            helper.setGone(R.id.vInfoSpace, true);

        }

        //内容
        if (EmptyUtils.isNotEmpty(moment.getContent())) {
            helper.setGone(R.id.tvContent, false);
            RichTextView tvContent = (RichTextView) helper.getView(R.id.tvContent);
            // The mention color is read from the top activity's resources, and only while that
            // activity is alive.
            if (ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity())) {
                tvContent.setAtColor(ActivityUtils.getTopActivity().getResources().getColor(R.color.color_67B39F));
            }
            tvContent.setSpanAtUserCallBackListener(atUserListener);
            tvContent.setRichText(moment.getContent(), moment.getMoment_ait_info(), null);
        } else {
            helper.setGone(R.id.tvContent, true);
        }

        TextView timeTagView = (TextView) helper.getView(R.id.tvTimeTag);
        provinceView = (TextView) helper.getView(R.id.tvProvince);

        tagView = (TextView) helper.getView(R.id.tvTag);

        if (EmptyUtils.isNotEmpty(moment.getTags())) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText("#" + moment.getTags().getTitle());
        } else {
            tagView.setVisibility(View.GONE);
        }

        if (EmptyUtils.isNotEmpty(moment.getMoment_province())) {
            provinceView.setVisibility(View.VISIBLE);
            provinceView.setText("来自" + moment.getMoment_province());
        } else {
            // INVISIBLE keeps the province's space in the row, unlike GONE.
            provinceView.setVisibility(View.INVISIBLE);
        }

        // Sets the tag visibility and text again, through the helper, with the same result as the
        // tagView calls above.
        helper.setGone(R.id.tvTag, EmptyUtils.isEmpty(moment.getTags()));
        helper.setText(R.id.tvTag, EmptyUtils.isNotEmpty(moment.getTags()) ? "#" + moment.getTags().getTitle() : "");
        //打卡的控件
        helper.setGone(R.id.lvTarget, moment.getType() != 2 && moment.getType() != 9 || EmptyUtils.isEmpty(moment.getTarget()));

        // The target row above is gone unless the moment type is 2 or 9 and a target exists; by
        // precedence, the condition reads "type is neither 2 nor 9, or the target is empty". The
        // target name goes through StringUtils.truncate with a limit of 5.
        if (EmptyUtils.isNotEmpty(moment.getTarget())) {
            helper.setText(R.id.tvTargetName, StringUtils.truncate(moment.getTarget().getTarget_name(), 5));
        }


        // The public mark is shown when is_open is not 1, and togglePublic applies the same rule
        // after a change.
        helper.setGone(R.id.ivPublicMark, moment.getIs_open() == 1);

        timeTagView.setText(DateUtils.formatDateTime(moment.getModified_at(), moment.getDefTime()));

        //是关注，或是我的作品，隐藏关注按钮
        if (moment.getIs_follow() == 1 || (isNoderUser && FlutterDataManager.getInstance().isCurrentUser(user.getUid()))) {
            // The follow button is hidden when the author is already followed or when the author
            // is the current user.
            helper.setGone(R.id.fvFollow, true);
        } else {
            helper.setGone(R.id.fvFollow, false);
        }

        //点赞评论
        boolean hasLike = moment.getIs_like() == 1;
        // The bottom-bar like state comes from the moment, and the style provider can replace the
        // icon and the text color list.
        likeView.setSelected(hasLike);
        likeCountView.setText(CountFormatter.formatCount(moment.getLikeNum()));

        if (EmptyUtils.isNotEmpty(MomentStyleProvider.getInstance().getLikeDrawable())) {
            likeIcon.setImageDrawable(MomentStyleProvider.getInstance().getLikeDrawable());
        }

        if (EmptyUtils.isNotEmpty(MomentStyleProvider.getInstance().getLikeColorStateList())) {
            likeCountView.setTextColor(MomentStyleProvider.getInstance().getLikeColorStateList());
        }

        // Seeds the count from the server value before the first title update.
        commentCount = moment.getCommentNum();
        updateCommentTitle();
    }


    public final void bindItemClickListener() {
        // Long presses on a comment's text or emoticon open the popup; other child views and item
        // types do nothing. The listener returns true in every case, so it consumes the press.
        commentAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {


            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity item = (MultiItemEntity) adapter.getData().get(position);
                if (view.getId() == R.id.tvContent || view.getId() == R.id.ivEmoticon) {

                    String content;
                    String uid;
                    String id;

                    switch (item.getItemType()) {
                        case 1:
                            CommentParentModel parent = (CommentParentModel) item;

                            content = parent.getContent();
                            uid = parent.getUid();
                            id = parent.getId();

                            break;
                        case 2:
                        case 3:

                            CommentReplyModel reply = (CommentReplyModel) item;

                            content = reply.getContent();
                            uid = reply.getUid();
                            id = reply.getId();

                            break;
                        default:
                            return true;
                    }

                    // Stored so that a delete chosen from the popup knows which thread to remove.
                    itemPosition = position;
                    showCommentPopup(view, content, uid, id);

                }
                return true;
            }
        });
    }


    /**
     * The popup opens only when the visible part of the pressed view passes a test based on
     * integer thirds of its height. Example: a 300 px view needs a local visible top of at most
     * 200 and a visible bottom of at least 100.
     */
    public final void showCommentPopup(View view, String content, String uid, String cid) {

        //判断当前view 是否在屏幕可显示区域内
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);

        //这个控件的高
        int viewHeight = view.getHeight();
        //控件上边剩下的部分
        int topRect = rect.top;
        //控件下边可见的位置
        int bottomRect = rect.bottom;
        if (topRect <= viewHeight / 3 * 2 && bottomRect >= viewHeight / 3) {
            //显示popup
            DialogLayer contentDialog = DialogUtils.createAnchoredDialog(getActivity(), view, R.layout.popup_comment, touchX, touchY);
            contentDialog.show();

            // Empty content, such as an image-only comment, hides the copy entry.
            if (EmptyUtils.isEmpty(content)) {
                contentDialog.getView(R.id.tvSave).setVisibility(View.GONE);
            }

            contentDialog.getView(R.id.tvSave).setOnClickListener(v -> {
                // Backspace characters are stripped from the copied text.
                ClipboardUtil.copyText(ActivityUtils.getTopActivity(), content.replace("\b", ""));
                ToastHelper.showMessage("已复制");
                contentDialog.dismiss();
            });


            // Deletion is offered to the moment's author, identified by ownerUid, for any comment.
            // Reporting is offered for every comment not written by the current user.
            if (!FlutterDataManager.getInstance().isCurrentUser(ownerUid)) {
                contentDialog.getView(R.id.tvDel).setVisibility(View.GONE);
                contentDialog.getView(R.id.vLinear).setVisibility(View.GONE);
            }
            contentDialog.getView(R.id.tvDel).setOnClickListener(v -> {

                deleteCommentFromPopup(cid, contentDialog, v);
            });
            if (TextUtils.equals(uid, FlutterDataManager.getInstance().getUid())) {
                contentDialog.getView(R.id.tvReport).setVisibility(View.GONE);
                contentDialog.getView(R.id.vLinear2).setVisibility(View.GONE);
            } else {
                contentDialog.getView(R.id.tvReport).setOnClickListener(v -> {

                    if (EmptyUtils.isNotEmpty(cid)) {
                        ReportActivity.start("comment", "举报评论", cid);
                    } else {
                        ToastHelper.showMessage("举报失败请重试");
                    }
                    contentDialog.dismiss();

                });
            }

        }

    }

    private void replyToItem(BaseQuickAdapter adapter, MultiItemEntity item, int position) {
        replyToComment(adapter, item, position);
    }

    /**
     * Only stores the id and opens the confirmation. requestDeleteComment runs on confirm and
     * reads deleteCommentId and itemPosition.
     */
    private void deleteCommentFromPopup(String cid, DialogLayer dialog, View view) {
        deleteCommentId = cid;
        showDeleteReplyDialog(false);
        dialog.dismiss();
    }

    public final void bindItemListener() {
        // Handles debounced child clicks. clickedPosition is recorded before the switch, so every
        // case and every later callback sees the tapped index.
        commentAdapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity item = (MultiItemEntity) adapter.getData().get(position);
                clickedPosition = position;
                Map<String, Object> params3;
                switch (view.getId()) {
                    case R.id.ivHeader:
                    case R.id.tvName: {
                        String uid;
                        switch (item.getItemType()) {
                            case 1: {
                                CommentParentModel parent = (CommentParentModel) item;
                                uid = parent.getUid();
                                break;
                            }
                            case 2:
                            case 3: {
                                CommentReplyModel reply = (CommentReplyModel) item;
                                uid = reply.getUid();
                                break;
                            }
                            default:
                                return;
                        }

                        params3 = new HashMap<>();
                        params3.put("uid", uid);
                        params3.put("preventDuplicates", false);
                        String jsonParameters3 = JsonUtils.getInstance().toJson(params3);
                        String routerUrl3 = UrlRouter.buildRouterUrl("private", jsonParameters3, "flutter");
                        UrlRouter.getInstance().openUrl(MomentDetailActivity.this, routerUrl3, "", "");
                        break;
                    }
                    case R.id.tvReplyName: {

                        CommentReplyModel reply = (CommentReplyModel) item;

                        params3 = new HashMap<>();
                        params3.put("uid", reply.getReply_uid());
                        params3.put("preventDuplicates", false);
                        String jsonParameters4 = JsonUtils.getInstance().toJson(params3);
                        String routerUrl4 = UrlRouter.buildRouterUrl("private", jsonParameters4, "flutter");
                        UrlRouter.getInstance().openUrl(MomentDetailActivity.this, routerUrl4, "", "");
                        break;
                    }
                    case R.id.vReply:
                    case R.id.ivEmoticon:
                    case R.id.tvContent:
                        ThreadUtils.runOnUiThread(() -> replyToItem(adapter, item, position));
                        break;
                    case R.id.lvInfo:
                        moreModel = (CommentMoreModel) adapter.getData().get(position);
                        // Only a collapsed item (state 0) or a partly loaded one (state 2) loads
                        // more. State 1 marks a load in progress, so further taps do nothing until
                        // it ends. Example: the first tap asks for page 1; after success,
                        // replyPositions holds 1 and the next tap asks for page 2.
                        if (moreModel.getState() == 0 || moreModel.getState() == 2) {
                            pid = moreModel.getId();
                            replyPage = lookupPositionOf(pid);
                            replyPage++;
                            moreModel.setState(1);
                            adapter.setData(clickedPosition, moreModel);
                            loadReplyList();
                        }
                        break;
                    case R.id.vDel: {
                        // Items marked isUser were created locally by this page and are refused
                        // with a toast. Deleting a parent uses comment wording, and deleting a
                        // reply uses reply wording.
                        itemPosition = position;
                        switch (item.getItemType()) {
                            case 1: {
                                CommentParentModel parent = (CommentParentModel) item;
                                if (parent.isUser()) {
                                    ToastHelper.showMessage("审核中~");
                                    return;
                                }
                                deleteCommentId = parent.getId();
                                showDeleteReplyDialog(false);
                                break;
                            }
                            case 2:
                            case 3: {
                                CommentReplyModel reply = (CommentReplyModel) item;
                                if (reply.isUser()) {
                                    ToastHelper.showMessage("审核中~");
                                    return;
                                }
                                deleteCommentId = reply.getId();
                                showDeleteReplyDialog(true);
                                break;
                            }

                        }
                        break;
                    }
                    case R.id.lvLike: {
                        String cid = "";
                        // Applies the same guard for pending items as delete. The current like
                        // flag is passed on, so requestLikeComment sends its opposite.
                        boolean isUser = false;
                        int isLike = 0;
                        switch (item.getItemType()) {
                            case 1: {
                                CommentParentModel parent = (CommentParentModel) item;
                                cid = parent.getId();
                                isUser = parent.isUser();
                                isLike = parent.getIs_like();
                                break;
                            }
                            case 2:
                            case 3: {
                                CommentReplyModel reply = (CommentReplyModel) item;
                                cid = reply.getId();
                                isUser = reply.isUser();
                                isLike = reply.getIs_like();
                                break;
                            }
                        }

                        if (isUser) {
                            ToastHelper.showMessage("审核中~");
                            return;
                        }

                        requestLikeComment(cid, isLike, position);

                        break;
                    }
                }
            }
        });
    }

    /**
     * Called from onDestroy. A deletion replaces every other report; otherwise follow, like and
     * comment count are each sent only when they differ from the snapshot.
     */
    public final void reportChangedStates() {
        if (EmptyUtils.isEmpty(moment)) {
            return;
        }
        if (hasDeleted) {
            FlutterBridge.getInstance().momentDelEvent(trackId, moment.getId());
            return;
        }
        // 关注状态变化
        if (oldFollow != moment.getIs_follow()) {
            FlutterBridge.getInstance().followNumEvent(trackId, moment.getUid(), moment.getIs_follow());
        }
        //点赞上报
        if (oldLike != moment.getIs_like()) {
            FlutterBridge.getInstance().likeStatusEvent(trackId, moment.getId(), moment.getLikeNum(), moment.getIs_like());
        }
        //评论数上报
        if (oldCommentCount != moment.getCommentNum()) {
            FlutterBridge.getInstance().commentNumEvent(trackId, moment.getId(), moment.getCommentNum());
        }
    }

    public final void bindReplyListener() {
        // Tapping anywhere on a row starts a reply, just like tapping its text.
        commentAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity item = (MultiItemEntity) adapter.getItem(position);
                clickedPosition = position;
                replyToItem(adapter, item, position);
            }
        });
    }

    /**
     * Example: a count of 0 or less shows "全部评论", and 12 shows "全部评论(" plus CountFormatter's text
     * for 12 plus ")". The count is written back into moment, so this needs both the header and a
     * loaded moment.
     */
    public final void updateCommentTitle() {
        String title = commentCount <= 0 ? "全部评论" : "全部评论(" + CountFormatter.formatCount(commentCount) + ")";
        commentCountView.setText(title);
        moment.setCommentNum(commentCount);
    }

    // 已展开回复的页码，未记录时为0
    public final int lookupPositionOf(String pid) {
        // A missing key returns null, and unboxing that null throws; the catch turns it into 0.
        try {
            return replyPositions.get(pid).intValue();
        } catch (Exception e) {
            return 0;
        }
    }


// ================== EMPTY STATE ==================

    public final void initEmptyView() {
        // Inflated once and reused, because addEmptyView and hideEmptyHeader add and remove this
        // exact view as a header. Load failures use a separate view set by showEmptyState.
        emptyView = View.inflate(this, R.layout.item_comment_empty, null);
        TextView emptyTx = emptyView.findViewById(R.id.tvEmpty);
        emptyTx.setText("暂无数据!");
    }

    public final void showEmptyState() {
        View emptyView2 = View.inflate(this, R.layout.item_common_empty, null);
        TextView emptyTx = emptyView2.findViewById(R.id.tvEmpty);
        emptyTx.setText("暂无数据!");
        commentAdapter.setEmptyView(emptyView2);
    }

    public final void addEmptyView() {
        // The guards let both methods run before initEmptyView. Adding and removing work by the
        // identity of the single view.
        if (EmptyUtils.isNotEmpty(commentAdapter) && EmptyUtils.isNotEmpty(emptyView)) {
            commentAdapter.addHeaderView(emptyView);
        }
    }

    public final void hideEmptyHeader() {
        if (EmptyUtils.isNotEmpty(commentAdapter) && EmptyUtils.isNotEmpty(emptyView)) {
            commentAdapter.removeHeaderView(emptyView);
        }
    }

// ================== MORE MENU ==================

    public final void showMoreMenu(View view) {
        // Built on first use as a popup below the anchor, right-aligned, that outside touches do
        // not close. Entries are shown or hidden after show() on every opening, since the moment's
        // state may have changed in between.
        if (EmptyUtils.isEmpty(moment))
            return;

        if (EmptyUtils.isEmpty(moreMenuLayer)) {
            moreMenuLayer = AnyLayer.popup(view)
                    .align(PopupLayer.Align.Direction.VERTICAL, PopupLayer.Align.Horizontal.ALIGN_RIGHT, PopupLayer.Align.Vertical.BELOW, false)
                    .backgroundAlign(false)
                    .cancelableOnTouchOutside(false)
                    .outsideInterceptTouchEvent(true)
                    .contentView(R.layout.popup_moment_group)
                    .contentAnimator(new Layer.AnimatorCreator() {
                        @Override
                        public Animator createInAnimator(View target) {
                            return AnimatorHelper.createZoomAlphaInAnim(target, 0.5f, 0f);
                        }

                        @Override
                        public Animator createOutAnimator(View target) {
                            return AnimatorHelper.createZoomAlphaOutAnim(target, 0.5f, 0f);
                        }
                    });
            // Each listed entry routes to onMoreMenuClick.
            moreMenuLayer.onClickToDismiss(this::onMoreMenuClick, R.id.tvEdit, R.id.tvTopping,
                    R.id.tvDel, R.id.tvReport, R.id.tvBlack, R.id.tvPublic, R.id.tvUninterested);
        }

        if (moreMenuLayer.isShown()) {
            moreMenuLayer.dismiss();
        } else {
            moreMenuLayer.show();

            //我的动态
            if (FlutterDataManager.getInstance().isCurrentUser(moment.getUid())) {
                // For the author, report, block and not-interested are hidden, and pin, visibility
                // and edit are hidden too when canTop is false. The pin and visibility labels and
                // icons reflect the current is_top and is_open.
                moreMenuLayer.getView(R.id.tvReport).setVisibility(View.GONE);
                moreMenuLayer.getView(R.id.vLinearReport).setVisibility(View.GONE);
                moreMenuLayer.getView(R.id.tvBlack).setVisibility(View.GONE);
                moreMenuLayer.getView(R.id.vLinearBlack).setVisibility(View.GONE);
                moreMenuLayer.getView(R.id.tvUninterested).setVisibility(View.GONE);
                moreMenuLayer.getView(R.id.vLinearUninterested).setVisibility(View.GONE);

                if (!canTop) {
                    moreMenuLayer.getView(R.id.vLinearTopping).setVisibility(View.GONE);
                    moreMenuLayer.getView(R.id.tvTopping).setVisibility(View.GONE);
                    moreMenuLayer.getView(R.id.vLinearPublic).setVisibility(View.GONE);
                    moreMenuLayer.getView(R.id.tvEdit).setVisibility(View.GONE);
                }

                TextView toppingTxView = (TextView) moreMenuLayer.getView(R.id.tvTopping);
                boolean isTopping = moment.getIs_top() == 1;
                DrawableHelper.setTextDrawable(toppingTxView, isTopping ? R.drawable.icon_topping_no : R.drawable.icon_topping,
                        7);
                toppingTxView.setText(isTopping ? "取消置顶" : "置顶");


                TextView publicTxView = (TextView) moreMenuLayer.getView(R.id.tvPublic);
                boolean isPublic = moment.getIs_open() == 1;
                DrawableHelper.setTextDrawable(publicTxView, isPublic ? R.drawable.icon_private : R.drawable.icon_public,
                        7);
                publicTxView.setText(isPublic ? "仅自己可见" : "公开");

            } else { //别人的
                // For other users, edit, delete, pin and visibility are hidden, and the block
                // label reads unblock when is_black is 1.
                moreMenuLayer.getView(R.id.tvEdit).setVisibility(View.GONE);
                moreMenuLayer.getView(R.id.tvDel).setVisibility(View.GONE);
                moreMenuLayer.getView(R.id.vLinearTopping).setVisibility(View.GONE);
                moreMenuLayer.getView(R.id.vLinearReport).setVisibility(View.GONE);
                moreMenuLayer.getView(R.id.tvPublic).setVisibility(View.GONE);
                moreMenuLayer.getView(R.id.vLinearPublic).setVisibility(View.GONE);
                moreMenuLayer.getView(R.id.tvTopping).setVisibility(View.GONE);
                moreMenuLayer.getView(R.id.vLinearDel).setVisibility(View.GONE);

                TextView tvPrivate = (TextView) moreMenuLayer.getView(R.id.tvBubble);
                TextView tvBlack = (TextView) moreMenuLayer.getView(R.id.tvBlack);
                String tx = (moment.getIs_black() == 1) ? "解除拉黑" : "拉黑";
                tvPrivate.setText(tx);
                tvBlack.setText(tx);
            }
        }
    }

    private void onMoreMenuClick(final Layer dialog, View v) {
        // The tapped entry is made unclickable first. Only pin and visibility reach the explicit
        // dismiss at the end; every other case returns before it.
        v.setClickable(false);
        switch (v.getId()) {
            case R.id.tvBlack://拉黑
                if (moment.getIs_black() == 1) {
                    showUnblockDialog();
                } else {
                    showBlockDialog();
                }
                return;
            case R.id.tvReport:
                if (EmptyUtils.isNotEmpty(moment)) {
                    //举报类型moment 举报对象id moment.getId()
                    ReportActivity.start("moment", "举报动态", moment.getId());
                } else {
                    ToastHelper.showMessage("举报失败请重试");
                }

                return;
            case R.id.tvDel:
                showDeleteMomentDialog();
                return;
            case R.id.tvTopping:
                toggleTop();
                break;
            case R.id.tvPublic:
                togglePublic();
                break;
            case R.id.tvEdit:
                // The launch JSON is stored on the moment before serializing, so the edit screen
                // receives it.
                moment.setJsonCommentInit(momentJson);
                if (isMineTab) {
                    MomentCreateActivity
                            .launchFromTab(JsonUtils.getInstance().toJson(moment), true, eventParams);
                } else {
                    MomentCreateActivity.launch(JsonUtils.getInstance().toJson(moment), eventParams);
                }
                return;
            case R.id.tvUninterested:
                // Acts only when the current user is not the uid from the launch JSON.
                if (!TextUtils.equals(ownerUid, FlutterDataManager.getInstance().getUid())) {
                    showDislikeDialog();
                }
                return;
            default:
                return;
        }
        moreMenuLayer.dismiss();

    }

    public final void showDislikeDialog() {
        // DislikeManager is a shared instance, so the moment and the recommendation model are set
        // right before its dialog opens.
        DislikeManager.getInstance().setMoment(moment);
        DislikeManager.getInstance().setAiRecModel(aiRecModel);
        DislikeManager.getInstance().showDialog();
    }

// ================== MORE ACTION REQUESTS ==================

    public final void togglePublic() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("moment_id", momentId);
        // Sends the flipped value and writes it to moment only on success. Example: is_open 1
        // sends 0, after which the public mark becomes visible and Flutter is told the new value.
        int public2 = moment.getIs_open() == 1 ? 0 : 1;
        params.put("is_open", public2);
        HttpUtil.post(ApiEndpoints.momentOpen())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(BaseModel response) {
                        ToastHelper.showMessage(response.getMessage());
                        moment.setIs_open(public2);
                        if (EmptyUtils.isNotEmpty(publicMarkView)) {
                            publicMarkView.setVisibility(moment.getIs_open() == 1 ? View.GONE : View.VISIBLE);
                        }
                        FlutterBridge.getInstance().momentPublicEvent(momentId, public2);
                    }
                });
    }

    public final void toggleTop() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("moment_id", momentId);
        // Uses the same flip as togglePublic. Nothing in the header changes, and the menu label
        // shows the new value the next time the menu opens.
        int top = moment.getIs_top() == 1 ? 0 : 1;
        params.put("is_top", top);
        HttpUtil.post(ApiEndpoints.momentTop())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(BaseModel response) {
                        ToastHelper.showMessage(response.getMessage());
                        moment.setIs_top(top);
                        FlutterBridge.getInstance().momentTopEvent();
                    }
                });
    }

    public final void requestDeleteMoment() {
        // On success, hasDeleted is set before finish, so onDestroy sends the delete event instead
        // of the other changes.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("ids", moment.getId());
        HttpUtil.post(ApiEndpoints.momentDelete())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        dismissLoading();
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(BaseModel response) {
                        dismissLoading();
                        hasDeleted = true;
                        ToastHelper.showMessage(response.getMessage());
                        finish();
                    }
                });
    }


    public final void requestFollow() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("target_uid", moment.getUid());
        // The button is visible only while the author is not followed, so this path sends 1 when
        // the button is tapped. Success hides the button without looking at the value sent.
        int follow = moment.getIs_follow() == 1 ? 0 : 1;

        params.put("is_follow", follow);
        HttpUtil.post(ApiEndpoints.getFollowStatusUrl())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(BaseModel response) {
                        ToastHelper.showMessage(response.getMessage());
                        moment.setIs_follow(follow);
                        followView.setVisibility(View.GONE);
                    }
                });

    }

    public final void toggleLike() {
        if (EmptyUtils.isEmpty(moment))
            return;

        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("moment_id", moment.getId());
        // Sends the flipped flag and updates the count locally on success. Example: 7 likes and
        // not liked sends 1 and shows 8; tapping again sends 0 and shows 7.
        int isLike = moment.getIs_like() == 1 ? 0 : 1;
        params.put("like", isLike);
        HttpUtil.post(ApiEndpoints.momentLike())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(BaseModel response) {
                        moment.setIs_like(isLike);
                        int likeNum = moment.getLikeNum();
                        likeNum = (isLike == 1) ? likeNum + 1 : likeNum - 1;
                        moment.setLikeNum(likeNum);

                        likeCountView.setText(CountFormatter.formatCount(moment.getLikeNum()));
                        likeView.setSelected(moment.getIs_like() == 1);

                    }
                });

    }


// ================== BLOCK ==================

    public final void showBlockDialog() {
        // Both the block and the unblock confirmations call requestToggleBlack, which flips the
        // current is_black.
        DialogLayer dialog = DialogUtils.createFadeDialog(this, R.layout.dialog_remind3);

        dialog.onClickToDismiss((dialog1, v) -> {
            if (v.getId() == R.id.tvConfirm) {
                requestToggleBlack();
            }
        }, R.id.tvCancel, R.id.tvConfirm);

        dialog.show();
        TextView tvRemind = (TextView) dialog.getView(R.id.tvRemind);
        tvRemind.setGravity(Gravity.START);
        tvRemind.setText("拉黑后将无法收到该用户的消息、动态以及评论，是否拉黑？");
        TextView tvConfirm = (TextView) dialog.getView(R.id.tvConfirm);
        tvConfirm.setText("拉黑");
    }

    public final void showUnblockDialog() {
        DialogLayer dialog = DialogUtils.createFadeDialog(this, R.layout.dialog_remind3);

        dialog.onClickToDismiss((dialog1, v) -> {
            if (v.getId() == R.id.tvConfirm) {
                requestToggleBlack();
            }
        }, R.id.tvCancel, R.id.tvConfirm);

        dialog.show();
        TextView textView = (TextView) dialog.getView(R.id.tvRemind);
        textView.setGravity(Gravity.START);
        textView.setText("取消拉黑后，将会收到Ta的消息、动态、推送等，是否将该用户从黑名单中移除？");
    }

// ================== REQUESTS ==================

    public final void requestToggleBlack() {

        // Sends the flipped flag. On success, moment is updated and Flutter receives both a
        // refresh and the new block status.
        if (EmptyUtils.isEmpty(moment))
            return;

        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("black_uid", moment.getUid());
        int isBlack = moment.getIs_black() == 1 ? 0 : 1;
        params.put("is_black", isBlack);
        HttpUtil.post(UrlConfig.getSetBlackUrl())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(BaseModel response) {
                        ToastHelper.showMessage(response.getMessage());
                        moment.setIs_black(isBlack);
                        FlutterBridge.getInstance().momentRefreshEvent();
                        FlutterBridge.getInstance().blackListEvent(isBlack);
                    }
                });

    }

    public final void requestLikeComment(String id, int isLike, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("comment_id", id);
        // position is the data index captured at tap time, and the callback reads the item at that
        // index when the response arrives. Example: a reply with 3 likes and not liked sends 1 and
        // ends with 4 likes and is_like 1. Any item other than type 1 is treated as a reply.
        int like = (isLike == 1) ? 0 : 1;
        params.put("like", like);
        HttpUtil.post(ApiEndpoints.commentLike())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(BaseModel response) {

                        MultiItemEntity item = (MultiItemEntity) commentAdapter.getData().get(position);

                        if (item.getItemType() == 1) {
                            CommentParentModel parent = (CommentParentModel) item;
                            parent.setLike_num(parent.getLike_num() + (like == 1 ? 1 : -1));
                            parent.setIs_like(like == 1 ? 1 : 0);

                        } else {
                            CommentReplyModel reply = (CommentReplyModel) item;
                            reply.setLike_num(reply.getLike_num() + (like == 1 ? 1 : -1));
                            reply.setIs_like(like == 1 ? 1 : 0);
                        }

                        // The change notification uses the adapter position, i.e. the data index
                        // shifted by getHeaderLayoutCount(), the same offset used in replyToComment.
                        commentAdapter.notifyItemChanged(position + commentAdapter.getHeaderLayoutCount());

                    }
                });

    }


// ================== COMMENTS & REPLIES ==================

    public final void showDeleteReplyDialog(boolean isReply) {
        // isReply changes only the wording; the id to delete is already in deleteCommentId.
        DialogLayer dialog = DialogUtils.createFadeDialog(this, R.layout.dialog_remind3);

        dialog.onClickToDismiss((dialog1, v) -> {
            if (v.getId() == R.id.tvConfirm) {
                requestDeleteComment();
            }
        }, R.id.tvCancel, R.id.tvConfirm);

        dialog.show();
        TextView textView = (TextView) dialog.getView(R.id.tvRemind);

        String tx = "是否确认删除此" + (isReply ? "回复" : "评论") + "？";

        textView.setText(tx);
        TextView tvCancel = (TextView) dialog.getView(R.id.tvCancel);
        tvCancel.setText("我再想想");
        TextView tvConfirm = (TextView) dialog.getView(R.id.tvConfirm);
        tvConfirm.setText("删除");

    }


    public final void loadCommentList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("moment_id", momentId);
        // Requests pages of 10 top-level comments, filtered by the optional comment and reply ids
        // from the launch JSON. moment must already be loaded, because the author uid is sent.
        params.put("page", pageNum);
        params.put("limit", 10);
        params.put("author_uid", moment.getUid());

        if (EmptyUtils.isNotEmpty(commentId))
            params.put("comment_id", commentId);

        if (EmptyUtils.isNotEmpty(replyId))
            params.put("reply_id", replyId);

        HttpUtil.get(ApiEndpoints.commentList())
                .params(params)
                .parser(CommentListModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<CommentListModel>() {
                    @Override
                    public void onError(Exception e) {
                        // When nothing is shown yet, a failed first page sets an empty list;
                        // otherwise load more is marked as failed. pageNum is rolled back, so a
                        // retry asks for the same page.
                        if (pageNum == 1 && EmptyUtils.isEmpty(commentAdapter.getData())) {
                            commentAdapter.setList(new ArrayList<>());
                        } else {
                            commentAdapter.getLoadMoreModule().loadMoreFail();
                        }
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onSuccess(CommentListModel response) {
                        if (EmptyUtils.isNotEmpty(response) && EmptyUtils.isNotEmpty(response.getData())) {
                            if (pageNum == 1) {
                                // Page 1 replaces the data and later pages append to it. A page
                                // with fewer than 10 items ends load more. Example: page 3
                                // returning 4 items appends them and stops further loading.
                                commentAdapter.setNewInstance(CommentItemConverter.toParentItems(response.getData()));
                            } else {
                                commentAdapter.addData(CommentItemConverter.toParentItems(response.getData()));
                            }
                            if (response.getData().size() < 10) {
                                commentAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                commentAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            hideEmptyHeader();
                        } else {
                            // An empty first page with no data disables load more and adds the
                            // empty header; an empty later page only ends load more.
                            if (pageNum == 1 && EmptyUtils.isEmpty(commentAdapter.getData())) {
                                commentAdapter.setList(new ArrayList<>());
                                commentAdapter.getLoadMoreModule().setEnableLoadMore(false);
                                addEmptyView();
                            } else {
                                commentAdapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }
                    }
                });
    }

    // ================== REPLY LOADING ==================

    public final void loadReplyList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        // Requests pages of 3 replies for the parent comment pid.
        params.put("page", replyPage);
        params.put("pid", pid);
        params.put("moment_id", momentId);
        params.put("limit", 3);
        params.put("author_uid", moment.getUid());
        HttpUtil.get(ApiEndpoints.commentReplyList())
                .params(params)
                .parser(CommentReplyListModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<CommentReplyListModel>() {
                    @Override
                    public void onError(Exception e) {
                        // On failure, the page is rolled back and recorded. The more item returns
                        // to state 0 when its count is 0, and to state 2 when some replies were
                        // already loaded through it.
                        replyPage--;
                        replyPositions.put(pid, replyPage);
                        moreModel.setState(moreModel.getCounts() == 0 ? 0 : 2);
                        commentAdapter.setData(clickedPosition, moreModel);

                    }

                    @Override
                    public void onSuccess(CommentReplyListModel response) {
                        if (EmptyUtils.isNotEmpty(response) && EmptyUtils.isNotEmpty(response.getData())) {
                            List<CommentReplyModel> modelList = response.getData();
                            List<CommentReplyModel> copyList = new ArrayList<>(modelList);
                            // Replies already shown above the more item, as collected by
                            // getReplyChain, are dropped by id, so the same reply is not added
                            // twice.
                            List<CommentReplyModel> qianList = getReplyChain();

                            for (CommentReplyModel replyModel : modelList) {
                                for (CommentReplyModel condition2 : qianList) {
                                    if (TextUtils.equals(replyModel.getId(), condition2.getId())) {
                                        copyList.remove(replyModel);
                                    }
                                }
                            }
                            modelList.clear();
                            modelList.addAll(copyList);

                            int size = modelList.size();
                            moreModel.changeSurplusNum(size);
                            int totalSize = moreModel.getCounts() + size;

                            // The more item closes (state 3) once the loaded total reaches
                            // getSurplusCounts(), read after changeSurplusNum. Example: with 8
                            // returned there, 3 already loaded and 3 new gives 6 and state 2, and
                            // a later page of 2 gives 8 and state 3.
                            moreModel.setState((totalSize >= moreModel.getSurplusCounts()) ? 3 : 2);
                            moreModel.setCounts(totalSize);
                            commentAdapter.setData(clickedPosition, moreModel);

                            // New replies are inserted at the more item's index, which pushes the
                            // more item down below them.
                            commentAdapter.addData(clickedPosition, CommentItemConverter.toReplyItems(modelList));

                            replyPositions.put(pid, replyPage);
                        } else {
                            // An empty response closes the more item.
                            moreModel.setState(3);
                            commentAdapter.setData(clickedPosition, moreModel);
                        }
                    }
                });
    }


    public final List<CommentReplyModel> getReplyChain() {
        // Walks upward from the row above clickedPosition and collects items until it meets a
        // parent. Example: with a parent at 4, replies at 5 and 6 and the more item at 7, it
        // returns the replies at 6 and then 5.
        int index = clickedPosition - 1;
        List<CommentReplyModel> replies = new ArrayList<>();
        while (commentAdapter.getItem(index).getItemType() != 1) {
            replies.add((CommentReplyModel) commentAdapter.getItem(index));
            index--;
        }
        return replies;
    }

    /**
     * 点击回复
     */
    public final void replyToComment(BaseQuickAdapter adapter, MultiItemEntity item, int position) {

        switch (item.getItemType()) {
            case 2:
            case 3:

                // Replying to a reply keeps the thread's pid and remembers the reply's author, so
                // the new item becomes type 3.
                CommentReplyModel reply = (CommentReplyModel) adapter.getData().get(position);

                if (reply.isUser()) {
                    ToastHelper.showMessage("审核中~");
                    return;
                }
                replyCommentId = reply.getId();
                parentCommentId = reply.getPid();
                isReplying = true;
                // The insert position and the anchor come from clickedPosition, which both click
                // listeners set to this same index before calling.
                replyPosition = clickedPosition + 1;
                // The anchor view is looked up at the adapter position, i.e. the data index
                // shifted by getHeaderLayoutCount(). Its on-screen bounds are captured now, for onKeyboardChange to
                // use.
                anchorView = adapter.getViewByPosition(clickedPosition + commentAdapter.getHeaderLayoutCount(), R.id.vLinear);
                anchorView.getGlobalVisibleRect(visibleRect);
                setReplyUser(reply.getUser());
                openCommentInput("回复@" + reply.getNickname() + ":");

                break;

            case 1:

                CommentParentModel parent = (CommentParentModel) adapter.getData().get(position);

                if (parent.isUser()) {
                    ToastHelper.showMessage("审核中~");
                    return;
                }

                // A parent is both the reply target and the thread. replyUser is cleared, so the
                // new item becomes type 2.
                replyCommentId = parent.getId();
                parentCommentId = parent.getId();
                isReplying = true;
                replyPosition = clickedPosition + 1;

                anchorView = adapter.getViewByPosition(clickedPosition + commentAdapter.getHeaderLayoutCount(), R.id.vLinear);
                anchorView.getGlobalVisibleRect(visibleRect);

                setReplyUser(null);

                openCommentInput("回复@" + parent.getNickname() + ":");

                break;
        }
    }

    public final void setReplyUser(CommentUserModel user) {
        replyUser = user;
    }

    /**
     * Counts the thread's replies that are not shown, minus one to cancel the more item already
     * counted in the thread size. It looks at the first type 4 item: state 0 uses the full surplus
     * count, state 2 subtracts the loaded replies, any other state gives -1, and a thread without
     * a more item gives 0. Example: state 2, with 8 in total and 3 loaded, returns 4.
     */
    public final int countRemainingReplies(List<MultiItemEntity> threadItems) {
        for (MultiItemEntity item : threadItems) {
            if (item.getItemType() == 4) {
                CommentMoreModel more = (CommentMoreModel) item;
                int surplusCount;
                if (more.getState() == 0) {
                    surplusCount = more.getSurplusCounts();
                } else if (more.getState() == 2) {
                    surplusCount = more.getSurplusCounts() - more.getCounts();
                } else {
                    return -1;
                }
                return surplusCount - 1;
            }
        }
        return 0;
    }

    public final void showDeleteMomentDialog() {
        // On confirm, the moment is deleted through requestDeleteMoment.
        DialogLayer dialog = DialogUtils.createFadeDialog(this, R.layout.dialog_remind);

        dialog.onClickToDismiss((dialog1, v) -> {
            if (v.getId() == R.id.tvConfirm) {
                requestDeleteMoment();
            }
        }, R.id.tvCancel, R.id.tvConfirm);

        dialog.show();
        TextView textView = (TextView) dialog.getView(R.id.tvRemind);
        textView.setText("确认删除该条内容？");

    }

    public final void requestDeleteComment() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("moment_id", momentId);
        params.put("comment_id", deleteCommentId);
        HttpUtil.post(ApiEndpoints.commentDelete())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(BaseModel response) {
                        // The thread is resolved from itemPosition, which is set by the vDel
                        // click and by the long press that opens the comment popup.
                        List<MultiItemEntity> threadItems = getSelectedThread();
                        // Three cases decide what is removed and how much the count drops. A
                        // thread as large as the whole list clears it and subtracts the full
                        // count; a single item is removed alone with a count of 1; otherwise the
                        // thread is removed and counted with countRemainingReplies. Example: a
                        // parent, 3 shown replies and a more item in state 2 with 8 in total give
                        // 5 + 4 = 9.
                        int commentToRemove;
                        if (threadItems.size() >= commentAdapter.getData().size()) {
                            commentToRemove = commentCount;
                            commentAdapter.setNewInstance(new ArrayList<>());
                            addEmptyView();
                        } else if (threadItems.size() == 1) {
                            commentToRemove = 1;
                            int position = commentAdapter.getData().indexOf(threadItems.get(0));
                            if (position > -1) {
                                commentAdapter.removeAt(position);
                            }
                        } else {
                            commentToRemove = threadItems.size() + countRemainingReplies(threadItems);
                            List<MultiItemEntity> allThreads = new ArrayList<>(commentAdapter.getData());
                            allThreads.removeAll(threadItems);
                            commentAdapter.setNewInstance(allThreads);
                        }
                        // The title update also writes the new count into moment for
                        // reportChangedStates.
                        commentCount -= commentToRemove;
                        updateCommentTitle();
                    }
                });
    }

    public final void openCommentInput(String hint) {

        if (EmptyUtils.isEmpty(moment)) {
            return;
        }
        CommentDialog dialog = new CommentDialog();
        dialog.setComment(inputEdit.getText().toString());
        dialog.setHint(hint);
        dialog.setSendListener(this);
        dialog.panelListener = this;
        ThreadUtils.runOnUiThreadDelayed(() -> dialog.show(this), 200);
    }

    // ================== DELETE COMMENT ==================

    public final List<MultiItemEntity> getSelectedThread() {
        // A parent yields itself and every following non-parent item, meaning its replies and its
        // more item. A reply yields only itself, and any other type yields an empty list.
        List<MultiItemEntity> threadItems = new ArrayList<>();
        MultiItemEntity item = commentAdapter.getItem(itemPosition);
        if (item.getItemType() == 1) {
            threadItems.add(item);
            threadItems.addAll(getNextReplies(itemPosition + 1));
        } else if (item.getItemType() == 2 || item.getItemType() == 3) {
            threadItems.add(item);
        }
        return threadItems;
    }

    public final List<MultiItemEntity> getNextReplies(int startIndex) {
        List<MultiItemEntity> replies = new ArrayList<>();
        int index = startIndex;
        // Stops at the next parent or at the end of the data.
        while (index < commentAdapter.getData().size() && commentAdapter.getItem(index).getItemType() != 1) {
            replies.add(commentAdapter.getItem(index));
            index++;
        }
        return replies;
    }

// ================== COMMENT SENDING ==================

    public final void sendComment(String commentContent, String imageUrl, List<UserModel> aitUsers) {
        // MentionPicker orders the mentions against the content before they are serialized into
        // ait_json.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("moment_id", momentId);
        params.put("content", commentContent);
        params.put("comment_img", imageUrl);

        if (EmptyUtils.isNotEmpty(aitUsers)) {
            params.put("ait_json", JsonUtils.getInstance().toJson(MentionPicker.getInstance().sortUsersByPosition(aitUsers, commentContent)));
        }
        HttpUtil.post(ApiEndpoints.commentAdd())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(BaseModel response) {
                        //如果有空布局取消空布局，可以显示评论
                        hideEmptyHeader();
                        //直接填入评论内容到界面
                        CommentParentModel parentModel = createParentComment(commentContent, imageUrl);
                        // The new comment is built locally rather than fetched again. If the list
                        // holds a single non-parent item, the new comment replaces it; otherwise
                        // it goes on top and the list scrolls there.
                        if (commentAdapter.getData().size() == 1 && ((MultiItemEntity) commentAdapter.getData().get(0)).getItemType() != 1) {
                            List<MultiItemEntity> commentItems = new ArrayList<>();
                            commentItems.add(parentModel);
                            commentAdapter.setNewInstance(commentItems);
                        } else {
                            commentAdapter.addData(0, parentModel);
                            recyclerView.scrollToPosition(0);
                        }
                        // The bottom input and the send button are reset, and the count grows by
                        // one.
                        inputEdit.setText("");
                        inputEdit.setSelected(false);
                        sendView.setSelected(false);
                        commentCount++;
                        updateCommentTitle();

                        if (EmptyUtils.isNotEmpty(aiRecModel)) {
                            AiBehaviorReporter.getInstance().recordComment(aiRecModel.copy());
                        }

                    }
                });
    }

    public final CommentParentModel createParentComment(String content, String imageUrl) {
        // isUser marks the item as local, so delete, like and reply refuse it with a toast. It has
        // no id, and its user comes from CommentUserModel.createUser.
        CommentParentModel model = new CommentParentModel();
        model.setContent(content);
        model.setComment_img(imageUrl);
        model.setIsUser(true);
        model.setCreated_at(TimeUtils.getNowString());
        model.setUser(new CommentUserModel().createUser());
        return model;
    }

    public final void replyComment(String commentContent, String imageUrl, List<UserModel> aitUsers) {
        // reply_id and pid come from replyToComment. On success, the locally built reply is
        // inserted at replyPosition, just below the tapped row.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("moment_id", momentId);
        params.put("content", commentContent);
        params.put("comment_img", imageUrl);
        params.put("reply_id", replyCommentId);
        params.put("pid", parentCommentId);

        if (EmptyUtils.isNotEmpty(aitUsers)) {
            params.put("ait_json", JsonUtils.getInstance().toJson(MentionPicker.getInstance().sortUsersByPosition(aitUsers, commentContent)));
        }

        HttpUtil.post(ApiEndpoints.commentAdd())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(BaseModel response) {
                        hideEmptyHeader();

                        CommentReplyModel replyModel = createReplyComment(commentContent, imageUrl);
                        commentAdapter.addData(replyPosition, replyModel);

                        inputEdit.setText("");
                        inputEdit.setSelected(false);
                        sendView.setSelected(false);
                        commentCount++;
                        updateCommentTitle();

                        if (EmptyUtils.isNotEmpty(aiRecModel)) {
                            AiBehaviorReporter.getInstance().recordComment(aiRecModel.copy());
                        }

                    }
                });
    }

    public final CommentReplyModel createReplyComment(String content, String imageUrl) {
        // Type 3 carries a copy of the replied-to user, and type 2 does not. replyUser is cleared
        // so that the next reply does not inherit it.
        CommentReplyModel model = new CommentReplyModel();
        model.setContent(content);
        model.setComment_img(imageUrl);
        model.setIsUser(true);
        model.setCreated_at(TimeUtils.getNowString());

        model.setUser(new CommentUserModel().createUser());
        if (EmptyUtils.isNotEmpty(replyUser)) {
            model.setReply_user(new CommentUserModel().copy(replyUser));
        }
        model.setItemType((EmptyUtils.isNotEmpty(replyUser)) ? 3 : 2);
        this.replyUser = null;
        return model;
    }

    // ================== HEADER BINDING ==================

    public final void bindPhotoList(ViewHelper helper) {
        // Exactly four images get a 2-column grid and any other count gets 3 columns, both with 5
        // dp spacing. Tapping a photo opens the preview at that position.
        photosRecyclerView = (RecyclerView) helper.getView(R.id.recyclerViewPhotos);
        if (moment.getImg_list().size() == 4) {
            photosRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

            // 添加间距
            photosRecyclerView.addItemDecoration(new UniformSpacingDecoration(2, SizeUtils.dp2px(5.0F)));
        } else {
            photosRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

            // 添加间距
            photosRecyclerView.addItemDecoration(new UniformSpacingDecoration(3, SizeUtils.dp2px(5.0F)));
        }

        ((SimpleItemAnimator) photosRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        BaseQuickAdapter<String, BaseViewHolder> adapter = new SquarePhotoAdapter();

        photosRecyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AppState.getInstance().setShown(false);
                ImagePreviewManager.getInstance().previewRecyclerImages(photosRecyclerView, R.id.ivPhoto, position, moment.getImg_list(), authorNickname);
            }
        });
        adapter.setList(moment.getImg_list());
    }

    /**
     * The weekly and group headers both fill their title and description from extra, and the group
     * icon is loaded only when it is present.
     */
    public final void bindWeeklyHeader(ViewHelper helper) {
        helper.setOnClickListener(R.id.lvWeekly, clickListener);
        helper.setText(R.id.tvTitle, moment.getExtra().title);
        helper.setText(R.id.tvDesc, moment.getExtra().description);
    }

    public final void bindGroupHeader(ViewHelper helper) {
        helper.setOnClickListener(R.id.lvGroup, clickListener);
        helper.setText(R.id.tvTitle, moment.getExtra().title);
        helper.setText(R.id.tvDesc, moment.getExtra().description);
        ImageView groupIcon = (ImageView) helper.getView(R.id.ivGroup);
        if (!TextUtils.isEmpty(moment.getExtra().icon)) {
            ImageLoaderManager.getInstance().loadImage(moment.getExtra().icon, groupIcon, null);
        }
    }

    public final void bindDiaryHeader(ViewHelper helper) {
        // Without extra, a default description is shown and the title comes from updated_at when
        // that value parses. With extra, the diary JSON supplies the date. Diary item type 2 shows
        // a fixed checked-in text, and any other type shows its remark and photos, each hidden
        // when empty.
        helper.setOnClickListener(R.id.lvDiary, clickListener);
        if (EmptyUtils.isEmpty(moment.getExtra())) {
            helper.setText(R.id.tvDesc, "快来查看我的进步日志吧!");
            TimeModel timeModel = new TimeModel(moment.getUpdated_at()).analyzingFull();
            if (timeModel.isValid()) {
                helper.setText(R.id.tvTitle, timeModel.getFullTimeTx2());
            }
        } else {
            DingDiaryModel diary = JsonUtils.getInstance().fromJson(moment.getExtra().extra, DingDiaryModel.class);
            TimeModel timeModel = new TimeModel(diary.getCreated_at()).analyzingFull();
            if (timeModel.isValid()) {
                helper.setText(R.id.tvTitle, timeModel.getFullTimeTx2());
            }

            if (diary.getItemType() == 2) {
                helper.setText(R.id.tvDesc, "已打卡");
            } else {
                helper.setGone(R.id.tvDesc, EmptyUtils.isEmpty(diary.getRemark()));
                helper.setGone(R.id.recyclerView, EmptyUtils.isEmpty(diary.getImg_list()));
                if (EmptyUtils.isNotEmpty(diary.getRemark())) {
                    helper.setText(R.id.tvDesc, diary.getRemark());
                }
                if (EmptyUtils.isNotEmpty(diary.getImg_list())) {
                    bindDiaryPhotos(helper, diary.getImg_list());
                }
            }

        }
    }

    public final void bindDiaryPhotos(ViewHelper helper, List<String> photos) {
        // An existing adapter is reused, so the layout manager and the spacing are added only
        // once. Taps on a photo or on the list itself are forwarded to lvDiary, which onClick2
        // routes to the diary pages.
        RecyclerView photosRecyclerView = (RecyclerView) helper.getView(R.id.recyclerView);
        BaseQuickAdapter<String, BaseViewHolder> adapter;
        if (EmptyUtils.isNotEmpty(photosRecyclerView.getAdapter())) {
            adapter = (MomentDiaryPhotoAdapter) photosRecyclerView.getAdapter();
        } else {
            photosRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

            // 添加间距
            photosRecyclerView.addItemDecoration(new UniformSpacingDecoration(3, SizeUtils.dp2px(5.0F)));

            adapter = new MomentDiaryPhotoAdapter();

            photosRecyclerView.setAdapter(adapter);
        }

        adapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                helper.getView(R.id.lvDiary).performClick();
            }
        });

        //点击列表本身也触发打卡日记的点击
        RecyclerItemClickHelper.attachClickListener(photosRecyclerView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.getView(R.id.lvDiary).performClick();
            }
        });
        adapter.setList(photos);
    }

    public final void bindSinglePhoto(ViewHelper helper) {
        //点击打开相册
        ImageView ivPhoto = (ImageView) helper.getView(R.id.ivPhotoOne);
        // Only the first image is shown. ImageScaler receives the frame, the image, the long-photo
        // label and the temp image view, and tapping opens the preview with every image.
        String photoUrl = (String) moment.getImg_list().get(0);
        ImageScaler.getInstance().loadImage(this, helper.getView(R.id.fvPhotoOne),
                ivPhoto, helper.getView(R.id.tvLongPhoto), helper.getView(R.id.ivPhotoOneTemp), photoUrl);
        ivPhoto.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                AppState.getInstance().setShown(false);
                ImagePreviewManager.getInstance().previewImages(ivPhoto, moment.getImg_list(), authorNickname);
            }
        });
    }

    public final void bindMedalHeader(ViewHelper helper) {

        helper.setOnClickListener(R.id.tvCheckMedal, clickListener);

        // The background width is the app screen width minus 40 dp. An unparsable color string
        // leaves the check button's background unchanged, because the exception is caught and
        // ignored.
        int medalWidth = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(40.0F);
        ShareMedalExtraModel shareMedalExtraModel = JsonUtils.getInstance().fromJson(moment.getExtra().extra, ShareMedalExtraModel.class);

        ImageView ivMedalBg = (ImageView) helper.getView(R.id.ivMedalPhotoBg);
        ImageLoader.loadWithWidth(ActivityUtils.getTopActivity(), ivMedalBg, shareMedalExtraModel.moment_bg, medalWidth);

        ImageView ivMedal = (ImageView) helper.getView(R.id.ivMedalPhoto);
        ImageLoaderManager.getInstance().loadImage(moment.getExtra().icon, ivMedal, null);
        helper.setText(R.id.tvMedalTitle, moment.getExtra().title);
        helper.setText(R.id.tvMedalDes, moment.getExtra().description);
        helper.setText(R.id.tvMedalLevel, "Lv." + shareMedalExtraModel.level);

        try {
            int color = Color.parseColor(shareMedalExtraModel.color);

            ShadowLayout shadowLayout = (ShadowLayout) helper.getView(R.id.shadowLayoutCheck);
            shadowLayout.setLayoutBackground(color);
        } catch (Exception ignored) {

        }

    }

    public final void bindMedalHonorHeader(ViewHelper helper) {
        // Works like the medal header but without the level text, and the medal area also opens
        // the share dialog through rvMedal.
        helper.setOnClickListener(R.id.tvCheckMedal, clickListener);
        helper.setOnClickListener(R.id.rvMedal, clickListener);
        int medalWidth = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(40.0F);

        ShareMedalHonorExtraModel shareMedalHonorExtraModel = JsonUtils.getInstance().fromJson(moment.getExtra().extra, ShareMedalHonorExtraModel.class);

        ImageView ivMedalBg = (ImageView) helper.getView(R.id.ivMedalPhotoBg);
        ImageLoader.loadWithWidth(ActivityUtils.getTopActivity(), ivMedalBg, shareMedalHonorExtraModel.moment_bg, medalWidth);

        ImageView ivMedal = (ImageView) helper.getView(R.id.ivMedalPhoto);
        ImageLoaderManager.getInstance().loadImage(moment.getExtra().icon, ivMedal, null);
        helper.setText(R.id.tvMedalTitle, moment.getExtra().title);
        helper.setText(R.id.tvMedalDes, moment.getExtra().description);

        try {
            int color = Color.parseColor(shareMedalHonorExtraModel.color);

            ShadowLayout shadowLayout = (ShadowLayout) helper.getView(R.id.shadowLayoutCheck);
            shadowLayout.setLayoutBackground(color);
        } catch (Exception ignored) {

        }

    }

    public final void bindPetHeader(ViewHelper helper) {
        helper.setOnClickListener(R.id.ivPetIcon, clickListener);
        helper.setOnClickListener(R.id.tvCheckPet, clickListener);
        helper.setText(R.id.tvPetName, moment.getExtra().title);

        ImageView ivPetIcon = (ImageView) helper.getView(R.id.ivPetIcon);

        ImageView ivPet = (ImageView) helper.getView(R.id.ivPet);

        ImageView ivPetRare = (ImageView) helper.getView(R.id.ivPetRare);
        // The rarity badge is looked up only when extra.id is present, and the small icon comes
        // from the share configuration when one exists.
        if (!TextUtils.isEmpty(moment.getExtra().id)) {
            ivPetRare.setImageResource(PetShowManager.getInstance().getBadgeIcon(moment.getExtra().id));
        }

        ShareConfigProvider provider = new ShareConfigProvider(this);
        ShareConfigMenuModel configMenuModel = provider.getSharePetInnerConfig();
        if (configMenuModel != null) {
            String icon = configMenuModel.icon;
            ImageLoaderManager.getInstance().loadImage(icon, ivPetIcon, null);
        }

        ivPetIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the sizing runs once, after the first
                // layout, when the icon width is known. Example: a 200 px icon sets the pet image
                // to 70 x 70 px (0.35 each way), and then the pet image loads.
                ivPetIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivPet.getLayoutParams();
                layoutParams.width = (int) MathUtils.multiply(ivPetIcon.getWidth(), 0.35);
                layoutParams.height = (int) MathUtils.multiply(ivPetIcon.getWidth(), 0.35);
                ivPet.setLayoutParams(layoutParams);


                if (!TextUtils.isEmpty(moment.getExtra().icon)) {
                    ImageLoaderManager.getInstance().loadImage(moment.getExtra().icon, ivPet, null);
                }

            }
        });


    }


}
