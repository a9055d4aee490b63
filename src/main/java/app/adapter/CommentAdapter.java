/*
 * Binds a mixed comment list through numeric item types: 1 for top-level comments, 2 for replies,
 * 3 for second-level replies, 4 for an "expand more replies" row and 5 for an empty placeholder.
 * convert casts each entity to the model matching its type and hands it to a bind method. Those
 * methods share the same steps for avatar, nickname, rich text with @ mentions, emoticon image,
 * month-day time, province, delete button, highlight tag and like count. Clicks on mentioned users
 * are routed through atUserListener into a Flutter page. Taps and long presses on the registered
 * child views are left to the adapter's click listeners.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.shuyu.atutillib.RichTextView;
import com.shuyu.atutillib.listener.SpanAtUserCallBack;
import com.shuyu.atutillib.model.UserModel;
import com.dradera.app.model.CommentMoreModel;
import com.dradera.app.model.CommentParentModel;
import com.dradera.app.model.CommentReplyModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.manager.FlutterDataManager;
import app.prefs.JsonUtils;
import app.util.CountFormatter;
import app.util.EmptyUtils;
import app.util.StringTruncator;
import app.util.UrlRouter;
import imageloader.ImageLoader;

/**
 * 评论列表
 */

public class CommentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements LoadMoreModule {

    /**
     * Each item type is tied to its own layout here. The casts in convert assume that every entity
     * returning a given type is the model class used by that type's bind method.
     */
    public CommentAdapter() {
        super(new ArrayList<>());
        addItemType(1, R.layout.item_comment2);
        addItemType(2, R.layout.item_comment_replay2);
        addItemType(3, R.layout.item_comment_replay_level2_2);
        addItemType(4, R.layout.item_comment_more2);
        addItemType(5, R.layout.item_common_empty);

        // Only these view ids raise child-click events. Not every layout has every id; for
        // example, tvReplyName is bound only for second-level replies.
        addChildClickViewIds(R.id.ivHeader, R.id.tvName, R.id.tvReplyName,R.id.tvContent, R.id.ivEmoticon, R.id.vReply, R.id.vDel, R.id.lvLike, R.id.lvInfo);
        // Long presses are registered only on the text and emoticon views.
        addChildLongClickViewIds(R.id.tvContent, R.id.ivEmoticon);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        int type = item.getItemType();
        // Type 5 has no case, so the empty placeholder row shows its layout as inflated with
        // nothing bound.
        switch (type) {
            case 1://父评论
                bindParentComment(helper, (CommentParentModel) item);
                break;
            case 2://评论回复
                bindReplyComment(helper, (CommentReplyModel) item);
                break;
            case 3://评论的二级回复
                bindSubReplyComment(helper, (CommentReplyModel) item);
                break;
            case 4://更多
                bindMoreItem(helper, (CommentMoreModel) item);
                break;
        }
    }

    /**
     * 更多
     */
    public final void bindMoreItem(BaseViewHolder helper, CommentMoreModel item) {

        // The info row is hidden first and reappears only for states 0 and 2, so while loading
        // (state 1) only the spinner is visible.
        helper.setGone(R.id.lvInfo, true);

        if (item.getState() == 1) {//加载更多中...
            helper.setGone(R.id.lvLoading, false);
        } else {//加载更多...
            helper.setGone(R.id.lvLoading, true);
        }

        //显示加载更多～
        int state = item.getState();
        if (state == 0 || state == 2) {
            helper.setGone(R.id.lvInfo, false);
            // A positive remaining count shows the exact number; for example, a surplus of 3 gives
            // "展开3条回复". A count of zero or less falls back to the generic "展开更多回复".
            String loadMoreTxt = item.getSurplusNum() > 0 ? "展开" + item.getSurplusNum() + "条回复" : "展开更多回复";
            helper.setText(R.id.txReplyNum, loadMoreTxt);
        }

    }

    /**
     * 父评论:level 1
     */
    public final void bindParentComment(BaseViewHolder helper, CommentParentModel item) {
        //头像
        if (EmptyUtils.isNotEmpty(item.getUser()) && !TextUtils.isEmpty(item.getUser().getAvatar()))
            ImageLoader.getLoader().load(item.getUser().getAvatar(), (ImageView) helper.getView(R.id.ivHeader), null);
        else
            helper.setImageDrawable(R.id.ivHeader, null);

        //昵称
        if (EmptyUtils.isNotEmpty(item.getUser()) && !TextUtils.isEmpty(item.getUser().getNickname()))
            helper.setText(R.id.tvName, item.getUser().getNickname());
        else
            helper.setText(R.id.tvName, "");

        //官方账号
        if (EmptyUtils.isNotEmpty(item.getUser()) && item.getUser().getSymbol() == 1) {
            helper.setGone(R.id.ivOfficialTag, false);
        } else {
            helper.setGone(R.id.ivOfficialTag, true);
        }

        // The content view is hidden when the content is empty, but setRichText below still runs
        // on it, so recycled text is overwritten either way.
        helper.setGone(R.id.tvContent, EmptyUtils.isEmpty(item.getContent()));
        RichTextView richTextView = helper.getView(R.id.tvContent);
        if (richTextView.getContext() != null) {
            // The mention color and click listener are set on every bind because recycled views
            // may come from any earlier row.
            richTextView.setAtColor(ContextCompat.getColor(richTextView.getContext(), R.color.color_67B39F));
        }
        richTextView.setSpanAtUserCallBackListener(atUserListener);
        richTextView.setRichText(item.getContent(), item.getComment_ait_info(), null);

        //表情
        helper.setGone(R.id.ivEmoticon, EmptyUtils.isEmpty(item.getComment_img()));

        if (EmptyUtils.isNotEmpty(item.getComment_img())) {
            ImageLoader.getLoader().load(item.getComment_img(), (ImageView) helper.getView(R.id.ivEmoticon), null);
        }

        //时间
        if (EmptyUtils.isNotEmpty(item.getCreated_at())) {
            helper.setVisible(R.id.tvTime, true);
            // The creation string is parsed with TimeUtils' default pattern and reformatted as
            // month-day only, so year and time of day are not shown.
            String strDate = TimeUtils.millis2String(TimeUtils.string2Millis(item.getCreated_at()), TimeUtils.getSafeDateFormat("MM-dd"));

            helper.setText(R.id.tvTime, strDate);
        } else {
            helper.setGone(R.id.tvTime, true);
        }

        //xx来自:地区
        if (EmptyUtils.isNotEmpty(item.getComment_province())) {
            // vReply shows the province text here, and it is also registered as a clickable child,
            // so tapping the location raises a child-click event.
            helper.setVisible(R.id.vReply, true);
            String formatTxt = "来自" + item.getComment_province();
            helper.setText(R.id.vReply, formatTxt);
        } else {
            helper.setGone(R.id.vReply, true);
        }

        // The delete control is shown only when the comment author's uid is the logged-in user
        // according to FlutterDataManager. Comments without a user never show it.
        helper.setVisible(R.id.vDel, EmptyUtils.isNotEmpty(item.getUser()) && FlutterDataManager.getInstance().isCurrentUser(item.getUser().getUid()));

        //本人评论或状态为2时,选中内容并显示标签
        boolean showTag = item.isUser() || item.getStatus() == 2;
        if (showTag) {
            helper.getView(R.id.tvContent).setSelected(true);
            helper.setVisible(R.id.tvTag, true);
        } else {
            helper.getView(R.id.tvContent).setSelected(false);
            helper.setVisible(R.id.tvTag, false);
        }

        //点赞
        helper.getView(R.id.lvLike).setSelected(item.getIs_like() == 1);
        helper.setText(R.id.tvLike, CountFormatter.formatCount(item.getLike_num()));
    }

    /**
     * 评论回复:level 2
     */
    public final void bindReplyComment(BaseViewHolder helper, CommentReplyModel item) {
        //头像
        if (EmptyUtils.isNotEmpty(item.getUser()) && !TextUtils.isEmpty(item.getUser().getAvatar()))
            ImageLoader.getLoader().load(item.getUser().getAvatar(), (ImageView) helper.getView(R.id.ivHeader), null);
        else
            helper.setImageDrawable(R.id.ivHeader, null);

        //昵称
        if (EmptyUtils.isNotEmpty(item.getUser()) && !TextUtils.isEmpty(item.getUser().getNickname()))
            helper.setText(R.id.tvName, item.getUser().getNickname());
        else
            helper.setText(R.id.tvName, "");

        //官方账号
        if (EmptyUtils.isNotEmpty(item.getUser()) && item.getUser().getSymbol() == 1) {
            helper.setGone(R.id.ivOfficialTag, false);
        } else {
            helper.setGone(R.id.ivOfficialTag, true);
        }

        helper.setGone(R.id.tvContent, EmptyUtils.isEmpty(item.getContent()));

        // setRichText below replaces this plain text with the mention-aware version of the same
        // content.
        helper.setText(R.id.tvContent, item.getContent());

        RichTextView richTextView = helper.getView(R.id.tvContent);
        if (richTextView.getContext() != null) {
            richTextView.setAtColor(ContextCompat.getColor(richTextView.getContext(), R.color.color_67B39F));
        }
        richTextView.setSpanAtUserCallBackListener(atUserListener);
        richTextView.setRichText(item.getContent(), item.getComment_ait_info(), null);

        //表情
        helper.setGone(R.id.ivEmoticon, EmptyUtils.isEmpty(item.getComment_img()));

        if (EmptyUtils.isNotEmpty(item.getComment_img())) {
            ImageLoader.getLoader().load(item.getComment_img(), (ImageView) helper.getView(R.id.ivEmoticon), null);
        }

        //时间
        if (EmptyUtils.isNotEmpty(item.getCreated_at())) {
            helper.setVisible(R.id.tvTime, true);

            String strDate = TimeUtils.millis2String(TimeUtils.string2Millis(item.getCreated_at()), TimeUtils.getSafeDateFormat("MM-dd"));

            helper.setText(R.id.tvTime, strDate);
        } else {
            helper.setGone(R.id.tvTime, true);
        }

        //xx来自:地区
        if (EmptyUtils.isNotEmpty(item.getComment_province())) {
            helper.setVisible(R.id.vReply, true);
            String formatTxt = "来自" + item.getComment_province();
            helper.setText(R.id.vReply, formatTxt);
        } else {
            helper.setGone(R.id.vReply, true);
        }

        helper.setVisible(R.id.vDel, EmptyUtils.isNotEmpty(item.getUser()) && FlutterDataManager.getInstance().isCurrentUser(item.getUser().getUid()));

        //本人评论或状态为2时,选中内容并显示标签
        boolean showTag = item.isUser() || item.getStatus() == 2;
        if (showTag) {
            helper.getView(R.id.tvContent).setSelected(true);
            helper.setVisible(R.id.tvTag, true);
        } else {
            helper.getView(R.id.tvContent).setSelected(false);
            helper.setVisible(R.id.tvTag, false);
        }

        //点赞
        helper.getView(R.id.lvLike).setSelected(item.getIs_like() == 1);
        helper.setText(R.id.tvLike, CountFormatter.formatCount(item.getLike_num()));
    }

    /**
     * 评论的二级回复
     */
    public final void bindSubReplyComment(BaseViewHolder helper, CommentReplyModel item) {
        //头像
        if (EmptyUtils.isNotEmpty(item.getUser()) && !TextUtils.isEmpty(item.getUser().getAvatar()))
            ImageLoader.getLoader().load(item.getUser().getAvatar(), (ImageView) helper.getView(R.id.ivHeader), null);
        else
            helper.setImageDrawable(R.id.ivHeader, null);

        //昵称
        if (EmptyUtils.isNotEmpty(item.getUser()) && !TextUtils.isEmpty(item.getUser().getNickname()))
            helper.setText(R.id.tvName, StringTruncator.truncate(item.getUser().getNickname(), item.isUser() ? 3 : 5));
        else
            helper.setText(R.id.tvName, "");

        // The reply target's nickname is shown separately in tvReplyName. A missing target user or
        // nickname leaves it blank.
        if (EmptyUtils.isNotEmpty(item.getReply_user()) && !TextUtils.isEmpty(item.getReply_user().getNickname()))
            helper.setText(R.id.tvReplyName, StringTruncator.truncate(item.getReply_user().getNickname(), item.isUser() ? 3 : 5));
        else
            helper.setText(R.id.tvReplyName, "");

        helper.setGone(R.id.tvContent, EmptyUtils.isEmpty(item.getContent()));
        RichTextView richTextView = helper.getView(R.id.tvContent);
        if (richTextView.getContext() != null) {
            richTextView.setAtColor(ContextCompat.getColor(richTextView.getContext(), R.color.color_67B39F));
        }
        richTextView.setSpanAtUserCallBackListener(atUserListener);
        richTextView.setRichText(item.getContent(), item.getComment_ait_info(), null);
        //表情
        helper.setGone(R.id.ivEmoticon, EmptyUtils.isEmpty(item.getComment_img()));

        if (EmptyUtils.isNotEmpty(item.getComment_img())) {
            ImageLoader.getLoader().load(item.getComment_img(), (ImageView) helper.getView(R.id.ivEmoticon), null);
        }

        //时间
        if (EmptyUtils.isNotEmpty(item.getCreated_at())) {
            helper.setVisible(R.id.tvTime, true);

            String strDate = TimeUtils.millis2String(TimeUtils.string2Millis(item.getCreated_at()), TimeUtils.getSafeDateFormat("MM-dd"));

            helper.setText(R.id.tvTime, strDate);
        } else {
            helper.setGone(R.id.tvTime, true);
        }

        //xx来自:地区
        if (EmptyUtils.isNotEmpty(item.getComment_province())) {
            helper.setVisible(R.id.vReply, true);
            String formatTxt = "来自" + item.getComment_province();
            helper.setText(R.id.vReply, formatTxt);
        } else {
            helper.setGone(R.id.vReply, true);
        }

        helper.setVisible(R.id.vDel, EmptyUtils.isNotEmpty(item.getUser()) && FlutterDataManager.getInstance().isCurrentUser(item.getUser().getUid()));

        //本人评论或状态为2时,选中内容并显示标签
        boolean showTag = item.isUser() || item.getStatus() == 2;
        if (showTag) {
            helper.getView(R.id.tvContent).setSelected(true);
            helper.setVisible(R.id.tvTag, true);
        } else {
            helper.getView(R.id.tvContent).setSelected(false);
            helper.setVisible(R.id.tvTag, false);
        }

        //点赞
        helper.getView(R.id.lvLike).setSelected(item.getIs_like() == 1);
        helper.setText(R.id.tvLike, CountFormatter.formatCount(item.getLike_num()));
    }

    //@用户
    public SpanAtUserCallBack atUserListener = new SpanAtUserCallBack() {
        @Override
        public void onClick(View view, UserModel model) {
            // The mentioned user's id is serialized to JSON, wrapped by UrlRouter into a "private"
            // route for the "flutter" side, and opened with the adapter's context.
            // preventDuplicates is sent as false.
            Map<String, Object> params = new HashMap<>();
            params.put("uid", model.getAit_uid());
            params.put("preventDuplicates", false);

            String routerUrl = UrlRouter.buildRouterUrl("private", JsonUtils.getInstance().toJson(params), "flutter");

            UrlRouter.getInstance().openUrl(getContext(), routerUrl, "", "");
        }
    };
}
