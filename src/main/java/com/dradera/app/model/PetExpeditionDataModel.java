/*
 * Holds the response for the pet expedition screen as plain Gson-bound fields, with three pieces
 * of logic of its own. The top-level data splits into explore_info, which carries the user's shell
 * and coin balances and the ad counters, and explore_list, which holds one entry per expedition.
 * Each entry nests the log of any running expedition, the user record, the cards on offer and the
 * pets that can be chosen. Entries also serve as rows of a multi-type RecyclerView adapter through
 * itemType. They compare equal by explore_id, and they work out the time left by comparing the
 * log's start_time with the static clock kept in CutePetExpeditionActivity.
 */
package com.dradera.app.model;

import com.dradera.app.activity.CutePetExpeditionActivity;
import com.dradera.zlhttp.model.BaseModel;
import app.util.EmptyUtils;
import app.util.MathUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/*萌宠探险数据模型*/
public class PetExpeditionDataModel extends BaseModel {

    /**
     * Root payload of the response; it stays null until Gson fills it or setData is called, so
     * callers must null-check before walking down to explore_info or explore_list.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Splits the payload into one summary object and one list, and each half can be absent on its
     * own.
     */
    public static class Data {

        /**
         * Account-wide figures that are shared by every expedition entry; the balances here are
         * not repeated on each entry.
         */
        private ExploreInfoDTO explore_info;
        /**
         * Order follows the JSON array. Entries are told apart by explore_id (see equals), so list
         * lookups and removals match on that id alone.
         */
        private List<ExploreListDTO> explore_list;

        public ExploreInfoDTO getExplore_info() {
            return explore_info;
        }

        public void setExplore_info(ExploreInfoDTO explore_info) {
            this.explore_info = explore_info;
        }

        public List<ExploreListDTO> getExplore_list() {
            return explore_list;
        }

        public void setExplore_list(List<ExploreListDTO> explore_list) {
            this.explore_list = explore_list;
        }

        /**
         * Balances plus ad bookkeeping; both int fields read 0 when their key is missing from the
         * JSON.
         */
        public static class ExploreInfoDTO {

            private ExploreAdDTO explore_ad;
            /**
             * Shell and coin balances as whole numbers; no rounding or conversion happens here.
             */
            private int shell;
            private int coin;

            public ExploreAdDTO getExplore_ad() {
                return explore_ad;
            }

            public void setExplore_ad(ExploreAdDTO explore_ad) {
                this.explore_ad = explore_ad;
            }

            public int getShell() {
                return shell;
            }

            public void setShell(int shell) {
                this.shell = shell;
            }

            public int getCoin() {
                return coin;
            }

            public void setCoin(int coin) {
                this.coin = coin;
            }

            /**
             * Ad-related counters and minute totals, kept as raw ints and carried through without
             * any logic of their own.
             */
            public static class ExploreAdDTO {

                private int reward_double_total_num;
                private int ad_total_num;
                private int today_reward_double_num;
                /**
                 * Kept as a raw string and never parsed in this model, so any comparison with a
                 * date has to parse it first.
                 */
                private String ad_date;
                private int ad_num;
                private int ad_add_minutes;
                private int ad_total_minutes;

                public int getReward_double_total_num() {
                    return reward_double_total_num;
                }

                public void setReward_double_total_num(int reward_double_total_num) {
                    this.reward_double_total_num = reward_double_total_num;
                }

                public int getAd_total_num() {
                    return ad_total_num;
                }

                public void setAd_total_num(int ad_total_num) {
                    this.ad_total_num = ad_total_num;
                }

                public int getToday_reward_double_num() {
                    return today_reward_double_num;
                }

                public void setToday_reward_double_num(int today_reward_double_num) {
                    this.today_reward_double_num = today_reward_double_num;
                }

                public String getAd_date() {
                    return ad_date;
                }

                public void setAd_date(String ad_date) {
                    this.ad_date = ad_date;
                }

                public int getAd_num() {
                    return ad_num;
                }

                public void setAd_num(int ad_num) {
                    this.ad_num = ad_num;
                }

                public int getAd_add_minutes() {
                    return ad_add_minutes;
                }

                public void setAd_add_minutes(int ad_add_minutes) {
                    this.ad_add_minutes = ad_add_minutes;
                }

                public int getAd_total_minutes() {
                    return ad_total_minutes;
                }

                public void setAd_total_minutes(int ad_total_minutes) {
                    this.ad_total_minutes = ad_total_minutes;
                }
            }
        }

        /**
         * One expedition row. It implements MultiItemEntity so the multi-type adapter can pick a
         * layout from getItemType, and it is the only class in this file with logic of its own:
         * the time left, equality and the row type.
         */
        public static class ExploreListDTO implements MultiItemEntity{

            /**
             * Present when the user has an expedition log for this entry. getSurplusTime reads its
             * start_time and need_minutes, and when this is empty the time left is 0.
             */
            private PetExploreLogDTO pet_explore_log;
            private int shell_num;
            /**
             * created_at and updated_at are raw strings that nothing here parses; only the log's
             * start_time is turned into milliseconds.
             */
            private String created_at;
            private String explore_img;
            private PetExploreUserDTO pet_explore_user;
            private int reward_max_num;
            private String show_img;
            private String reward_text;
            private String explore_name;
            private String explain_text;
            private int reward_min_num;
            private int min_level;
            /**
             * Duration configured for the entry itself. The countdown uses the log's own
             * need_minutes instead, so the two can differ without affecting getSurplusTime.
             */
            private int need_minutes;
            /**
             * Step value that matches the explore_step on each PetExploreCardDTO; nothing in this
             * class links or checks the two.
             */
            private int explore_step;
            private String explain_img;
            private String explore_id;
            private int water_num;
            private String updated_at;
            /**
             * Cards on offer for this entry, each tagged with its own explore_step; null when the
             * key is missing.
             */
            private List<PetExploreCardDTO> pet_explore_card;
            /**
             * Pets the user can send. Each carries a level and a level_shell_num next to the
             * entry's min_level, but no filtering happens here.
             */
            private List<PetExploreChoosePetsDTO> pet_explore_choose_pets;

            public PetExploreLogDTO getPet_explore_log() {
                return pet_explore_log;
            }

            public void setPet_explore_log(PetExploreLogDTO pet_explore_log) {
                this.pet_explore_log = pet_explore_log;
            }

            public int getShell_num() {
                return shell_num;
            }

            public void setShell_num(int shell_num) {
                this.shell_num = shell_num;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getExplore_img() {
                return explore_img;
            }

            public void setExplore_img(String explore_img) {
                this.explore_img = explore_img;
            }

            public PetExploreUserDTO getPet_explore_user() {
                return pet_explore_user;
            }

            public void setPet_explore_user(PetExploreUserDTO pet_explore_user) {
                this.pet_explore_user = pet_explore_user;
            }

            public int getReward_max_num() {
                return reward_max_num;
            }

            public void setReward_max_num(int reward_max_num) {
                this.reward_max_num = reward_max_num;
            }

            public String getShow_img() {
                return show_img;
            }

            public void setShow_img(String show_img) {
                this.show_img = show_img;
            }

            public String getReward_text() {
                return reward_text;
            }

            public void setReward_text(String reward_text) {
                this.reward_text = reward_text;
            }

            public String getExplore_name() {
                return explore_name;
            }

            public void setExplore_name(String explore_name) {
                this.explore_name = explore_name;
            }

            public String getExplain_text() {
                return explain_text;
            }

            public void setExplain_text(String explain_text) {
                this.explain_text = explain_text;
            }

            public int getReward_min_num() {
                return reward_min_num;
            }

            public void setReward_min_num(int reward_min_num) {
                this.reward_min_num = reward_min_num;
            }

            public int getMin_level() {
                return min_level;
            }

            public void setMin_level(int min_level) {
                this.min_level = min_level;
            }

            public int getNeed_minutes() {
                return need_minutes;
            }

            public void setNeed_minutes(int need_minutes) {
                this.need_minutes = need_minutes;
            }

            public int getExplore_step() {
                return explore_step;
            }

            public void setExplore_step(int explore_step) {
                this.explore_step = explore_step;
            }

            public String getExplain_img() {
                return explain_img;
            }

            public void setExplain_img(String explain_img) {
                this.explain_img = explain_img;
            }

            public String getExplore_id() {
                return explore_id;
            }

            public void setExplore_id(String explore_id) {
                this.explore_id = explore_id;
            }

            public int getWater_num() {
                return water_num;
            }

            public void setWater_num(int water_num) {
                this.water_num = water_num;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public List<PetExploreCardDTO> getPet_explore_card() {
                return pet_explore_card;
            }

            public void setPet_explore_card(List<PetExploreCardDTO> pet_explore_card) {
                this.pet_explore_card = pet_explore_card;
            }

            public List<PetExploreChoosePetsDTO> getPet_explore_choose_pets() {
                return pet_explore_choose_pets;
            }

            public void setPet_explore_choose_pets(List<PetExploreChoosePetsDTO> pet_explore_choose_pets) {
                this.pet_explore_choose_pets = pet_explore_choose_pets;
            }

            /**
             * Record of one expedition run for a user; it nests the chosen pet and the chosen
             * card.
             */
            public static class PetExploreLogDTO {

                /**
                 * Status code kept as received; nothing in this file branches on it.
                 */
                private int log_status;
                private String end_time;
                private String explore_card_id;
                private int reward_shell_num;
                /**
                 * Timestamps arrive as strings. Only start_time is parsed, by getSurplusTime, and
                 * now_time and end_time are not used by that calculation.
                 */
                private String now_time;
                private String explore_log_id;
                private String uid;
                /**
                 * Duration in minutes that getSurplusTime multiplies by 60000 to get milliseconds;
                 * for example, 30 gives 1,800,000.
                 */
                private int need_minutes;
                private String pet_id;
                /**
                 * Must be in the form that TimeUtils.string2Millis reads with its default pattern,
                 * because getSurplusTime passes no pattern of its own.
                 */
                private String start_time;
                private String explore_user_id;
                private String explore_id;
                /**
                 * Pet sent on this run, given as its user_pet_id and cover image address.
                 */
                private PetExplorePetInfoDTO pet_explore_pet_info;
                /**
                 * Card picked for this run. Its explore_card_id repeats the log's own
                 * explore_card_id field, and nothing here checks that they agree.
                 */
                private PetExploreLogCardDTO pet_explore_log_card;
                private String created_at;
                private String updated_at;
                private String app_id;

                public int getLog_status() {
                    return log_status;
                }

                public void setLog_status(int log_status) {
                    this.log_status = log_status;
                }

                public String getEnd_time() {
                    return end_time;
                }

                public void setEnd_time(String end_time) {
                    this.end_time = end_time;
                }

                public String getExplore_card_id() {
                    return explore_card_id;
                }

                public void setExplore_card_id(String explore_card_id) {
                    this.explore_card_id = explore_card_id;
                }

                public int getReward_shell_num() {
                    return reward_shell_num;
                }

                public void setReward_shell_num(int reward_shell_num) {
                    this.reward_shell_num = reward_shell_num;
                }

                public String getNow_time() {
                    return now_time;
                }

                public void setNow_time(String now_time) {
                    this.now_time = now_time;
                }

                public String getExplore_log_id() {
                    return explore_log_id;
                }

                public void setExplore_log_id(String explore_log_id) {
                    this.explore_log_id = explore_log_id;
                }

                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public int getNeed_minutes() {
                    return need_minutes;
                }

                public void setNeed_minutes(int need_minutes) {
                    this.need_minutes = need_minutes;
                }

                public String getPet_id() {
                    return pet_id;
                }

                public void setPet_id(String pet_id) {
                    this.pet_id = pet_id;
                }

                public String getStart_time() {
                    return start_time;
                }

                public void setStart_time(String start_time) {
                    this.start_time = start_time;
                }

                public String getExplore_user_id() {
                    return explore_user_id;
                }

                public void setExplore_user_id(String explore_user_id) {
                    this.explore_user_id = explore_user_id;
                }

                public String getExplore_id() {
                    return explore_id;
                }

                public void setExplore_id(String explore_id) {
                    this.explore_id = explore_id;
                }

                public PetExplorePetInfoDTO getPet_explore_pet_info() {
                    return pet_explore_pet_info;
                }

                public void setPet_explore_pet_info(PetExplorePetInfoDTO pet_explore_pet_info) {
                    this.pet_explore_pet_info = pet_explore_pet_info;
                }

                public PetExploreLogCardDTO getPet_explore_log_card() {
                    return pet_explore_log_card;
                }

                public void setPet_explore_log_card(PetExploreLogCardDTO pet_explore_log_card) {
                    this.pet_explore_log_card = pet_explore_log_card;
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

                public String getApp_id() {
                    return app_id;
                }

                public void setApp_id(String app_id) {
                    this.app_id = app_id;
                }

                /**
                 * Minimal pet summary attached to a log: an id and a cover image address.
                 */
                public static class PetExplorePetInfoDTO {

                    private String user_pet_id;
                    private String cover_url;

                    public String getUser_pet_id() {
                        return user_pet_id;
                    }

                    public void setUser_pet_id(String user_pet_id) {
                        this.user_pet_id = user_pet_id;
                    }

                    public String getCover_url() {
                        return cover_url;
                    }

                    public void setCover_url(String cover_url) {
                        this.cover_url = cover_url;
                    }
                }

                /**
                 * Snapshot of the card used on a run, with the same id, image and name fields as
                 * PetExploreCardDTO but without explore_step.
                 */
                public static class PetExploreLogCardDTO {

                    private String explore_card_id;
                    private String card_img;
                    private String card_name;

                    public String getExplore_card_id() {
                        return explore_card_id;
                    }

                    public void setExplore_card_id(String explore_card_id) {
                        this.explore_card_id = explore_card_id;
                    }

                    public String getCard_img() {
                        return card_img;
                    }

                    public void setCard_img(String card_img) {
                        this.card_img = card_img;
                    }

                    public String getCard_name() {
                        return card_name;
                    }

                    public void setCard_name(String card_name) {
                        this.card_name = card_name;
                    }
                }
            }

            /**
             * User record for this expedition, with the last ad date kept as a raw string.
             */
            public static class PetExploreUserDTO {

                /**
                 * Stored unparsed; comparing it with ExploreAdDTO.ad_date is up to the caller.
                 */
                private String last_ad_date;
                private String explore_id;
                private String uid;

                public String getLast_ad_date() {
                    return last_ad_date;
                }

                public void setLast_ad_date(String last_ad_date) {
                    this.last_ad_date = last_ad_date;
                }

                public String getExplore_id() {
                    return explore_id;
                }

                public void setExplore_id(String explore_id) {
                    this.explore_id = explore_id;
                }

                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }
            }

            /**
             * A card choice for the entry; explore_step ties it to a step of the expedition.
             */
            public static class PetExploreCardDTO {

                /**
                 * Reads 0 when the key is missing, which can't be told apart from a real step 0.
                 */
                private int explore_step;
                private String card_img;
                private String explore_card_id;
                private String card_name;

                public int getExplore_step() {
                    return explore_step;
                }

                public void setExplore_step(int explore_step) {
                    this.explore_step = explore_step;
                }

                public String getCard_img() {
                    return card_img;
                }

                public void setCard_img(String card_img) {
                    this.card_img = card_img;
                }

                public String getExplore_card_id() {
                    return explore_card_id;
                }

                public void setExplore_card_id(String explore_card_id) {
                    this.explore_card_id = explore_card_id;
                }

                public String getCard_name() {
                    return card_name;
                }

                public void setCard_name(String card_name) {
                    this.card_name = card_name;
                }
            }

            /**
             * Adapter row type. It starts at 0 and is changed only through setItemType, and it
             * takes no part in equals or hashCode.
             */
            private int itemType = 0;

            /**
             * The multi-type adapter reads this to pick which layout to inflate for the row.
             */
            @Override
            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            /**
             * A pet offered for selection, together with its level and the shell amount tied to
             * that level.
             */
            public static class PetExploreChoosePetsDTO {

                private String cover_url;
                /**
                 * 0 or missing reads as 0, because the field is a primitive int.
                 */
                private int is_show;
                /**
                 * "class" is a reserved word in Java, so the key is bound to classX through the
                 * annotation.
                 */
                @SerializedName("class")
                private String classX;
                private String user_pet_id;
                private String nickname;
                private int level;
                private int level_shell_num;

                public String getCover_url() {
                    return cover_url;
                }

                public void setCover_url(String cover_url) {
                    this.cover_url = cover_url;
                }

                public int getIs_show() {
                    return is_show;
                }

                public void setIs_show(int is_show) {
                    this.is_show = is_show;
                }

                /**
                 * The setter's parameter is named shell_num but writes level_shell_num, which is
                 * the value this getter returns.
                 */
                public int getLevel_shell_num() {
                    return level_shell_num;
                }

                public void setLevel_shell_num(int shell_num) {
                    this.level_shell_num = shell_num;
                }

                public String getClassX() {
                    return classX;
                }

                public void setClassX(String classX) {
                    this.classX = classX;
                }

                public String getUser_pet_id() {
                    return user_pet_id;
                }

                public void setUser_pet_id(String user_pet_id) {
                    this.user_pet_id = user_pet_id;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }
            }

            // 剩余探险时间（毫秒），没有探险记录时为 0
            public long getSurplusTime() {
                // Remaining = need_minutes × 60000 − (exploreClock − start). For example,
                // need_minutes 30 gives 1,800,000 ms, and a start 600,000 ms before exploreClock
                // leaves 1,200,000 ms. The result goes negative once the elapsed time passes the
                // duration. Because exploreClock is a static shared by every entry, the value
                // changes between calls whenever that field is updated, and this model keeps no
                // clock of its own.
                if (EmptyUtils.isNotEmpty(getPet_explore_log()))
                    return (long) MathUtils.multiply(getPet_explore_log().getNeed_minutes(), 60000.0) - ((CutePetExpeditionActivity.exploreClock - TimeUtils.string2Millis(getPet_explore_log().getStart_time())));
                // Entries without a log report 0, so callers can't use this value alone to tell a
                // finished run from one never started.
                return 0;
            }

            /**
             * Two entries are equal when their explore_id values match, whatever their other
             * fields or itemType.
             */
            @Override
            public boolean equals(Object obj) {
                // Same reference short-circuits before any field access.
                if (this == obj)
                    return true;
                // The exact class is required, so a subclass instance is never equal to a plain
                // ExploreListDTO, and a null argument returns false.
                if (obj == null || getClass() != obj.getClass())
                    return false;
                ExploreListDTO dto = (ExploreListDTO) obj;
                // Objects.equals treats two null explore_id values as equal, so any entries that
                // lack an id all compare equal to each other.
                return Objects.equals(explore_id, dto.explore_id);
            }

            @Override
            public int hashCode() {
                // Hashes only explore_id, which keeps hashCode consistent with equals for
                // hash-based sets and maps.
                return Objects.hash(explore_id);
            }
        }
    }
}
