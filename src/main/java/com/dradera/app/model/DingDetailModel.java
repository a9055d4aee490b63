/*
 * Wraps a check-in goal detail response in a single Data object. Data holds the goal's settings,
 * counters, string state codes and optional sub-objects for an activity flag, a tag, a time window
 * and a skin, plus the list of past diary entries. The helper methods turn the string codes into
 * booleans or display text by exact comparison with TextUtils.equals, which treats two nulls as
 * equal and null against a literal as unequal. setDing writes the same code that isDing reads, so
 * a local toggle shows up in later reads without a new response. getSignString reduces the diary
 * list to one concatenated string.
 */
package com.dradera.app.model;

import android.text.TextUtils;

import app.util.EmptyUtils;

import com.dradera.zlhttp.model.BaseModel;

import com.blankj.utilcode.util.TimeUtils;

import java.util.Iterator;
import java.util.List;

public class DingDetailModel extends BaseModel {

    /**
     * The whole payload, null until set, so callers check it before reading any Data member.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Goal detail. The int fields read 0 when unset, while every string and object field reads
     * null, which the helpers below treat as "not the expected code".
     */
    public static class Data {
        private String abandon_text;
        /**
         * Optional activity-flag block; null when absent, so FlagInfo getters need a check first.
         */
        private FlagInfo act_flag_info;
        /**
         * check_status, complete_day, continuousdays, cycle and punch_times are ints, so an absent
         * value and a real zero look the same.
         */
        private int check_status;
        private int complete_day;
        private int continuousdays;
        private String created_at;
        private int cycle;
        private String date;
        private String edit_text;
        private String expire_time;
        private String fight_money;
        private String fight_status;
        private String fight_status_text;
        private String is_can_abandon;
        private String is_can_edit;
        private int punch_times;
        private String remind_time;
        private String remind_week;
        private String start_time;
        /**
         * Text status code. isFinish returns false only for "1" and isComplete returns true only
         * for "2"; status_text carries the display string separately.
         */
        private String status;
        private String status_text;
        /**
         * Tag and time sub-objects each stay null when the response lacks them.
         */
        private TagsInfo tags_info;
        private String target_color;
        private String target_name;
        private int target_type;
        /**
         * Holds "1" or "0" after setDing; until then it holds whatever string was set, and isDing
         * accepts only "1".
         */
        private String today_is_punch;
        private TimeDTO time;
        private String uid;
        /**
         * Skin is kept as a DingSkinModel, whose equality depends only on its group_title.
         */
        private DingSkinModel skin;
        /**
         * Past diary entries, consumed by getSignString; null or empty when none were set.
         */
        private List<DingDiaryModel> sign;
        /**
         * True only when target_type is 1; an unset value of 0 gives false.
         */
        public boolean isNormalType(){
            return target_type==1;
        }

        /**
         * Prefers fight_status_text. When that is null or empty, it falls back to "发放中" if
         * fight_status is exactly "1" and to "已发放" for any other value, null included. Example:
         * empty text with fight_status "2" returns "已发放"; the same with "1" returns "发放中".
         */
        public String getFightStatusText() {
            if (TextUtils.isEmpty(fight_status_text)) {
                if (TextUtils.equals(fight_status, "1")) return "发放中";
                return "已发放";
            }
            return fight_status_text;
        }

        /**
         * Writes the field that getFightStatusText checks first, so setting any non-empty text
         * here bypasses its fallback labels.
         */
        public void setFightStatusText(String fight_status_text) {
            this.fight_status_text = fight_status_text;
        }

        public DingSkinModel getSkin() {
            return skin;
        }

        public void setSkin(DingSkinModel skin) {
            this.skin = skin;
        }

        /**
         * False for null, empty, "0.00" and "0", true for any other string. The test compares
         * text, not numbers, so "0.0" counts as set, as does "5.00".
         */
        public boolean isSetFightMoney(){
            return !TextUtils.isEmpty(fight_money) && !TextUtils.equals(fight_money, "0.00") && !TextUtils.equals(fight_money, "0");
        }
        public void setFightStatus(String fight_status) {
            this.fight_status = fight_status;
        }

        public String getAbandon_text() {
            return abandon_text;
        }

        public FlagInfo getAct_flag_info() {
            return act_flag_info;
        }

        public int getCheck_status() {
            return check_status;
        }

        public int getComplete_day() {
            return complete_day;
        }

        public int getContinuousdays() {
            return continuousdays;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getCycle() {
            return cycle;
        }

        public String getDate() {
            return date;
        }

        public String getEdit_text() {
            return edit_text;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public String getFight_money() {
            return fight_money;
        }

        public String getFight_status() {
            return fight_status;
        }

        public String getIs_can_abandon() {
            return is_can_abandon;
        }

        public String getIs_can_edit() {
            return is_can_edit;
        }

        public int getPunch_times() {
            return punch_times;
        }

        public String getRemind_time() {
            return remind_time;
        }

        public String getRemind_week() {
            return remind_week;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_text() {
            return status_text;
        }

        public TagsInfo getTags_info() {
            return tags_info;
        }

        public String getTarget_color() {
            return target_color;
        }

        public String getTarget_name() {
            return target_name;
        }

        public int getTarget_type() {
            return target_type;
        }

        public TimeDTO getTime() {
            return time;
        }

        public String getToday_is_punch() {
            return today_is_punch;
        }

        public String getUid() {
            return uid;
        }

        /**
         * True only when today_is_punch is exactly "1"; null, "0" or any other value gives false.
         */
        public boolean isDing(){
            return TextUtils.equals(today_is_punch, "1");
        }

        /**
         * Overwrites today_is_punch with "1" or "0" so that isDing returns the boolean just passed
         * in.
         */
        public void setDing(boolean ding) {
            this.today_is_punch = ding ? "1" : "0";
        }

        /**
         * True only for status "2". Read together with isFinish: "1" is neither, "2" is both, and
         * any other value, null included, is finished but not complete.
         */
        public boolean isComplete(){
            return TextUtils.equals(status,"2");
        }

        /**
         * Negated match on "1", so a null status or an unknown code counts as finished.
         */
        public boolean isFinish(){
            return !TextUtils.equals(status, "1");
        }

        public void setComplete_day(int complete_day) {
            this.complete_day = complete_day;
        }

        public List<DingDiaryModel> getSign() {
            return sign;
        }

        public void setSign(List<DingDiaryModel> sign) {
            this.sign = sign;
        }

        /**
         * Parses each entry's clock_in_date with the yyyy-MM-dd pattern and appends the resulting
         * Date through string concatenation, which uses Date.toString. The output therefore holds
         * the default Date text rather than the original date strings, with no separator between
         * entries. A null or empty list returns an empty string.
         */
        public String getSignString() {
            String string = "";
            if (EmptyUtils.isNotEmpty(sign)) {
                for (DingDiaryModel dingDiaryModel : sign) {
                    string += TimeUtils.string2Date(dingDiaryModel.getClock_in_date(), "yyyy-MM-dd");
                }
            }
            return string;
        }

        /**
         * True only when is_can_abandon is exactly "0"; null or any other value makes this return
         * false.
         */
        public boolean isNotAbandonDing(){
            return TextUtils.equals(is_can_abandon, "0");
        }
        /**
         * Same rule for is_can_edit: only the exact string "0" makes this return true.
         */
        public boolean isNotEditDing(){
            return TextUtils.equals(is_can_edit, "0");
        }

        public void setAbandon_text(String abandon_text) {
            this.abandon_text = abandon_text;
        }

        public void setAct_flag_info(FlagInfo act_flag_info) {
            this.act_flag_info = act_flag_info;
        }

        public void setCheck_status(int check_status) {
            this.check_status = check_status;
        }

        public void setContinuousdays(int continuousdays) {
            this.continuousdays = continuousdays;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setCycle(int cycle) {
            this.cycle = cycle;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setEdit_text(String edit_text) {
            this.edit_text = edit_text;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public void setFight_money(String fight_money) {
            this.fight_money = fight_money;
        }
        public void setIs_can_abandon(String is_can_abandon) {
            this.is_can_abandon = is_can_abandon;
        }

        public void setIs_can_edit(String is_can_edit) {
            this.is_can_edit = is_can_edit;
        }

        public void setPunch_times(int punch_times) {
            this.punch_times = punch_times;
        }

        public void setRemind_time(String remind_time) {
            this.remind_time = remind_time;
        }

        public void setRemind_week(String remind_week) {
            this.remind_week = remind_week;
        }
        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public void setTags_info(TagsInfo tags_info) {
            this.tags_info = tags_info;
        }

        public void setTarget_color(String target_color) {
            this.target_color = target_color;
        }

        public void setTarget_name(String target_name) {
            this.target_name = target_name;
        }

        public void setTarget_type(int target_type) {
            this.target_type = target_type;
        }

        public void setTime(TimeDTO time) {
            this.time = time;
        }

        public void setToday_is_punch(String today_is_punch) {
            this.today_is_punch = today_is_punch;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * Activity-flag block: a nested GuideFlagModel.Data, three separate string lists for
         * messages, and plain text and url fields. Each list is null when absent, not empty.
         */
        public static class FlagInfo {
            private GuideFlagModel.Data act_flag;
            private List<String> act_flag_msg1;
            private List<String> act_flag_msg2;
            private List<String> act_flag_msg3;
            private String can_per;
            private String description;
            private String goto_url;
            private String icon;
            private String not_can_per;
            private String title;

            public GuideFlagModel.Data getAct_flag() {
                return act_flag;
            }

            public List<String> getAct_flag_msg1() {
                return act_flag_msg1;
            }

            public List<String> getAct_flag_msg2() {
                return act_flag_msg2;
            }

            public List<String> getAct_flag_msg3() {
                return act_flag_msg3;
            }

            public String getCan_per() {
                return can_per;
            }

            public String getDescription() {
                return description;
            }

            public String getGoto_url() {
                return goto_url;
            }

            public String getIcon() {
                return icon;
            }

            public String getNot_can_per() {
                return not_can_per;
            }

            public String getTitle() {
                return title;
            }

            public void setAct_flag(GuideFlagModel.Data act_flag) {
                this.act_flag = act_flag;
            }

            public void setAct_flag_msg1(List<String> act_flag_msg1) {
                this.act_flag_msg1 = act_flag_msg1;
            }

            public void setAct_flag_msg2(List<String> act_flag_msg2) {
                this.act_flag_msg2 = act_flag_msg2;
            }

            public void setAct_flag_msg3(List<String> act_flag_msg3) {
                this.act_flag_msg3 = act_flag_msg3;
            }

            public void setCan_per(String can_per) {
                this.can_per = can_per;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setGoto_url(String goto_url) {
                this.goto_url = goto_url;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setNot_can_per(String not_can_per) {
                this.not_can_per = not_can_per;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Tag attached to the goal. Its own created_at and sign strings are independent of the
         * same-named data on the outer object; del_flag and hot are ints that read 0 when absent.
         */
        public static class TagsInfo {
            private String created_at;
            private int del_flag;
            private String desc;
            private int hot;
            private String icon_url;
            private String key_value;
            private String sign;
            private String tag_id;
            private String title;
            private String updated_at;

            public String getCreated_at() {
                return created_at;
            }

            public int getDel_flag() {
                return del_flag;
            }

            public String getDesc() {
                return desc;
            }

            public int getHot() {
                return hot;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public String getKey_value() {
                return key_value;
            }

            public String getSign() {
                return sign;
            }

            public String getTag_id() {
                return tag_id;
            }

            public String getTitle() {
                return title;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setDel_flag(int del_flag) {
                this.del_flag = del_flag;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setHot(int hot) {
                this.hot = hot;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }

            public void setKey_value(String key_value) {
                this.key_value = key_value;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public void setTag_id(String tag_id) {
                this.tag_id = tag_id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

        }

        /**
         * Time window of the goal. Its start_time and target_name are separate from the same-named
         * outer fields and are filled independently, so the two can disagree.
         */
        public static class TimeDTO {
            private String over_time;
            private String start_time;
            private String target_id;
            private String target_name;

            public String getOver_time() {
                return over_time;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getTarget_id() {
                return target_id;
            }

            public String getTarget_name() {
                return target_name;
            }

            public void setOver_time(String over_time) {
                this.over_time = over_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public void setTarget_id(String target_id) {
                this.target_id = target_id;
            }

            public void setTarget_name(String target_name) {
                this.target_name = target_name;
            }
        }
    }
}
