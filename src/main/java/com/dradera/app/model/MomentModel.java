/*
 * Holds one feed moment for a multi-item list, where getItemType picks a view-type code from the
 * moment type, its images, its extra payload and any attached ad models. For type 2 moments with
 * empty content or images, getContent and getImg_list parse extra.extra as a DingDiaryModel and
 * store the results back into the fields, so the first read can change the object. Comment counts
 * live in a nested InfoDTO that is created on first write. Like counts live in a separate field
 * reached by two getter and setter pairs. Nested DTOs carry user, target, tag, count and
 * AirecArrDTO data.
 */
package com.dradera.app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.shuyu.atutillib.model.UserModel;
import com.dradera.basead.AdType;

import app.util.EmptyUtils;
import app.util.MenuWrapChecks;
import app.prefs.JsonUtils;

import java.util.List;

public class MomentModel implements MultiItemEntity {

    /**
     * id
     */
    private String id;
    /**
     * 标记类型
     */
    private int type;
    /**
     * 发表内容
     */
    private String content;
    /**
     * Plain int with no meaning applied in this class; status and del_flag are only read and
     * written through their getters and setters.
     */
    private int status;
    /**
     * 关联的ID
     */
    private String target_id;

    private int del_flag;
    /**
     * 更新时间
     */
    private String updated_at;
    /**
     * 操作用户的UID
     */
    private String uid;
    /**
     * Kept apart from content; getContent never falls back to ex_content.
     */
    private String ex_content;

    /**
     * is_black is a raw int with no checks; unset it reads as 0.
     */
    private int is_black;
    private String moment_province;
    /**
     * 用户信息
     */
    private UserDTO user;
    /**
     * May be filled lazily by getImg_list for type 2 moments, but getItemType reads this field
     * directly, so diary images affect the view type only after getImg_list has run once.
     */
    private List<String> img_list;
    private String bg_url;

    /**
     * 发布类型数据存放
     */
    private MomentExtraModel extra;
    /**
     * is_like is an int flag and like_num a count; like_num is distinct from InfoDTO.like_num, and
     * updating one never changes the other.
     */
    private int is_like;
    private int like_num;
    /**
     * 读取类型数据存放
     */
    private TargetDTO target;
    /**
     * 该字段点赞和评论的数量字段
     */
    private InfoDTO info;
    /**
     * is_open, is_follow and is_top are int flags with no range checks; unset they read as 0.
     */
    private int is_open;
    private int is_follow;
    private int is_top;
    /**
     * 被@的人信息
     */
    private List<UserModel> moment_ait_info;
    /**
     * modified_at, created_at and updated_at are kept as unparsed strings; no date handling
     * happens in this class.
     */
    private String modified_at;
    /**
     * 创建时间
     */
    private String created_at;
    /**
     * When set and the type is not one of the recognised moment types, getItemType returns 9 for
     * this model before it looks at adThirdModel.
     */
    private AdOmcModel adOmcModel;
    /**
     * getItemType uses this only when adOmcModel is empty and its menuWrap passes
     * MenuWrapChecks.hasPrimaryUrl.
     */
    private AdThirdModel adThirdModel;
    private TagsDTO tags;

    /**
     * Defaults to false; only isExpand and setExpand touch it.
     */
    private boolean isExpand;

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    /**
     * Only stored and returned; no logic in this class reads its contents.
     */
    private AirecArrDTO airec_arr;

    public AdOmcModel getAdOmcModel() {
        return adOmcModel;
    }

    public void setAdOmcModel(AdOmcModel adOmcModel) {
        this.adOmcModel = adOmcModel;
    }

    public AdThirdModel getAdThirdModel() {
        return adThirdModel;
    }

    public void setAdThirdModel(AdThirdModel adThirdModel) {
        this.adThirdModel = adThirdModel;
    }




    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    /**
     * Returns 0 when info is empty instead of creating it, so reading a count never allocates an
     * InfoDTO.
     */
    public int getCommentNum() {
        if (EmptyUtils.isNotEmpty(info)) {
            return info.getComment_num();
        } else {
            return 0;
        }
    }

    /**
     * Creates info on first write so the count has a place to live; for example, setCommentNum(3)
     * on a model without info leaves an InfoDTO with comment_num 3 and its other fields unset.
     */
    public void setCommentNum(int commentNum) {
        if (EmptyUtils.isEmpty(info)) {
            info = new InfoDTO();
        }
        this.info.setComment_num(commentNum);
    }

    /**
     * Only stored and returned; nothing here parses it.
     */
    private String jsonCommentInit;

    public String getJsonCommentInit() {
        return jsonCommentInit;
    }

    public String getDefTime() {
        return defTime;
    }

    public void setDefTime(String defTime) {
        this.defTime = defTime;
    }

    /**
     * Starts as an empty string, so getDefTime returns an empty string rather than null until it
     * is set.
     */
    private String defTime = "";

    public void setJsonCommentInit(String jsonCommentInit) {
        this.jsonCommentInit = jsonCommentInit;
    }

    // Maps the moment type (and ad data) to the list view type
    @Override
    public int getItemType() {
        // Image types 1, 2 and 9 with a non-empty img_list are checked first, so they win over
        // every later branch; for example, type 9 with three images returns 1.
        if ((getType() == 2 || type == 1 || type == 9) && EmptyUtils.isNotEmpty(img_list)) {
            // A list of exactly one image gets its own code, 5.
            if (img_list.size() == 1) {
                return 5;
            }
            return 1;

        } else if (getType() == 3 && EmptyUtils.isNotEmpty(extra)) {

            // Types 3, 4, 5, 7 and 8 need a non-empty extra and map to 3, 4, 6, 8 and 10
            // respectively, so type 5 returns 6, not 5.
            return 3;
        } else if (getType() == 4 && EmptyUtils.isNotEmpty(extra)) {
            return 4;
        } else if (getType() == 5 && EmptyUtils.isNotEmpty(extra)) {
            return 6;
        } else if (getType() == 7 && EmptyUtils.isNotEmpty(extra)) {
            return 8;
        } else if (getType() == 8 && EmptyUtils.isNotEmpty(extra)) {
            return 10;
        } else if (type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 7 || type == 8 || type == 9) {
            // Known types whose images or extra are missing fall back to 0; for example, type 4
            // with a null extra or type 1 with an empty list ends up here.
            return 0;
        } else if (EmptyUtils.isNotEmpty(adOmcModel) ) {
            // Ad models are considered only for types other than 1 to 5 and 7 to 9, such as 0 or
            // 6, and adOmcModel takes precedence over adThirdModel.
            return 9;
        }
        else if ( EmptyUtils.isNotEmpty(adThirdModel) && MenuWrapChecks.hasPrimaryUrl(adThirdModel.menuWrap)) {
            // When the current item's ad type is UNIFIED the code is 11; a null ad type or any
            // other type gives 12.
            if (adThirdModel.menuWrap.getCurrentItemWrap().getAdType() != null && adThirdModel.menuWrap.getCurrentItemWrap().getAdType().type == AdType.Type.UNIFIED){
                return 11;

            }else {
                return 12;

            }
        }

        else {
            // Any other combination returns 404, including a third-party ad whose menuWrap fails
            // the primary URL check.
            return 404;
        }
    }

    public MomentExtraModel getExtra() {
        return extra;
    }

    public void setExtra(MomentExtraModel extra) {
        this.extra = extra;
    }

    public TagsDTO getTags() {
        return tags;
    }

    public void setTags(TagsDTO tags) {
        this.tags = tags;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        // For type 2 with empty content, parses extra.extra as a DingDiaryModel and stores its
        // remark in content; later calls return the stored value without parsing again, unless the
        // remark was also empty.
        if (EmptyUtils.isEmpty(content) && type == 2 && EmptyUtils.isNotEmpty(extra)) {
            DingDiaryModel parse = JsonUtils.getInstance().fromJson(extra.extra, DingDiaryModel.class);
            content = parse.getRemark();
        }
        return content;
    }

    public void setContent(String content) {

        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public int getDel_flag() {
        return del_flag;
    }

    public void setDel_flag(int del_flag) {
        this.del_flag = del_flag;
    }


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public UserDTO getUser() {
        // Creates and keeps an empty UserDTO when none is set, so callers can chain getters
        // without a null check; the returned object is the stored one, so changes to it persist.
        if (EmptyUtils.isEmpty(user)) {
            user = new UserDTO();
        }
        return user;
    }

    public String getWatermark() {
        // Reads the field directly instead of calling getUser, so no UserDTO is created; returns
        // an empty string when user is null, but null when a user exists without a nickname.
        String name = "";
        if (user != null) {
            name = user.nickname;
        }
        return name;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }

    public List<String> getImg_list() {
        // Same lazy pattern as getContent: for type 2 with no images, takes img_list from the
        // parsed extra.extra and keeps it in the field, so the parse runs again only while the
        // result stays empty.
        if (EmptyUtils.isEmpty(img_list) && getType() == 2 && EmptyUtils.isNotEmpty(extra)) {
            DingDiaryModel parse = JsonUtils.getInstance().fromJson(extra.extra, DingDiaryModel.class);
            img_list = parse.getImg_list();
        }
        return img_list;
    }

    public void setImg_list(List<String> img_list) {
        this.img_list = img_list;
    }


    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    /**
     * getLikeNum/setLikeNum and getLike_num/setLike_num read and write the same like_num field, so
     * either pair sees the other's updates.
     */
    public int getLikeNum() {
        return like_num;
    }

    public void setLikeNum(int like_nmu) {
        this.like_num = like_nmu;
    }

    public TargetDTO getTarget() {
        return target;
    }

    public void setTarget(TargetDTO target) {
        this.target = target;
    }

    public InfoDTO getInfo() {
        return info;
    }

    public void setInfo(InfoDTO info) {
        this.info = info;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public List<UserModel> getMoment_ait_info() {
        return moment_ait_info;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setMoment_ait_info(List<UserModel> moment_ait_info) {
        this.moment_ait_info = moment_ait_info;
    }

    public String getModified_at() {
        return modified_at;
    }

    public void setModified_at(String modified_at) {
        this.modified_at = modified_at;
    }

    public int getIs_black() {
        return is_black;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    public String getMoment_province() {
        return moment_province;
    }

    public void setMoment_province(String moment_province) {
        this.moment_province = moment_province;
    }


    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public AirecArrDTO getAirec_arr() {
        return airec_arr;
    }

    public void setAirec_arr(AirecArrDTO airec_arr) {
        this.airec_arr = airec_arr;
    }

    public String getEx_content() {
        return ex_content;
    }

    public void setEx_content(String ex_content) {
        this.ex_content = ex_content;
    }

    /**
     * Holds eleven string values with capitalized field names, each behind a plain getter and
     * setter; nothing in this class reads them.
     */
    public static class AirecArrDTO {

        private String FlowWeight;
        private String ItemId;
        private String ItemType;
        private String MatchInfo;
        private String Message;
        private String Position;
        private String RequestId;
        private String SceneId;
        private String TraceId;
        private String TraceInfo;
        private String Weight;

        public String getFlowWeight() {
            return FlowWeight;
        }

        public void setFlowWeight(String FlowWeight) {
            this.FlowWeight = FlowWeight;
        }

        public String getItemId() {
            return ItemId;
        }

        public void setItemId(String ItemId) {
            this.ItemId = ItemId;
        }

        public String getItemType() {
            return ItemType;
        }

        public void setItemType(String ItemType) {
            this.ItemType = ItemType;
        }

        public String getMatchInfo() {
            return MatchInfo;
        }

        public void setMatchInfo(String MatchInfo) {
            this.MatchInfo = MatchInfo;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public String getPosition() {
            return Position;
        }

        public void setPosition(String Position) {
            this.Position = Position;
        }

        public String getRequestId() {
            return RequestId;
        }

        public void setRequestId(String RequestId) {
            this.RequestId = RequestId;
        }

        public String getSceneId() {
            return SceneId;
        }

        public void setSceneId(String SceneId) {
            this.SceneId = SceneId;
        }

        public String getTraceId() {
            return TraceId;
        }

        public void setTraceId(String TraceId) {
            this.TraceId = TraceId;
        }

        public String getTraceInfo() {
            return TraceInfo;
        }

        public void setTraceInfo(String TraceInfo) {
            this.TraceInfo = TraceInfo;
        }

        public String getWeight() {
            return Weight;
        }

        public void setWeight(String Weight) {
            this.Weight = Weight;
        }
    }

    /**
     * Holds the related target's id, int target_type, status and status_text, and name; getTarget
     * can return null because nothing creates it on demand.
     */
    public static class TargetDTO {
        /**
         * id
         */
        private String id;
        private int target_type;
        private String status_text;
        private int status;
        /**
         * 关联目标
         */
        private String target_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getTarget_type() {
            return target_type;
        }

        public void setTarget_type(int target_type) {
            this.target_type = target_type;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTarget_name() {
            return target_name;
        }

        public void setTarget_name(String target_name) {
            this.target_name = target_name;
        }
    }

    /**
     * Created empty by getUser when missing; getWatermark reads its nickname field directly from
     * the outer class.
     */
    public static class UserDTO {
        /**
         * 用户的UID
         */
        private String uid;
        /**
         * 用户头像
         */
        private String avatar;
        /**
         * 用户昵称
         */
        private String nickname;
        private int vip_status;
        private MedalSimpleModel user_medal;
        private String vip_status_text;
        private int symbol;
        private int credit_score;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getVip_status() {
            return vip_status;
        }

        public void setVip_status(int vip_status) {
            this.vip_status = vip_status;
        }

        public String getVip_status_text() {
            return vip_status_text;
        }

        public void setVip_status_text(String vip_status_text) {
            this.vip_status_text = vip_status_text;
        }

        public int getSymbol() {
            return symbol;
        }

        public void setSymbol(int symbol) {
            this.symbol = symbol;
        }

        public MedalSimpleModel getUser_medal() {
            return user_medal;
        }

        public void setUser_medal(MedalSimpleModel user_medal) {
            this.user_medal = user_medal;
        }

        public int getCredit_score() {
            return credit_score;
        }

        public void setCredit_score(int credit_score) {
            this.credit_score = credit_score;
        }
    }

    /**
     * All four values are strings, including hot; no parsing happens here.
     */
    public static class TagsDTO {
        private String icon_url;
        private String title;
        private String tag_id;
        private String hot;
        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }
    }

    /**
     * getCommentNum and setCommentNum go through this for comment_num; its like_num is independent
     * of the outer like_num field.
     */
    public static class InfoDTO {
        /**
         * 动态id
         */
        private String moment_id;
        /**
         * 评论数量
         */
        private int comment_num;
        /**
         * 点赞数量
         */
        private int like_num;

        public String getMoment_id() {
            return moment_id;
        }

        public void setMoment_id(String moment_id) {
            this.moment_id = moment_id;
        }

        public int getComment_num() {
            return comment_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public int getLike_num() {
            return like_num;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }
    }
}
