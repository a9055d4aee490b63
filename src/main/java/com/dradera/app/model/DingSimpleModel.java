/*
 * Data holder for a simple check-in record: its name, day counters, string status codes and time
 * strings, an optional medal, and a reward block. The reward block carries a single summary
 * object, reward_info, and a list of entries, reward_info_arr, each with day counts, a reward type
 * and amount, and an int flag. Every member is a plain getter or setter with no checks or
 * conversions, so all interpretation of codes, times and counts happens in callers.
 */
package com.dradera.app.model;

import java.util.List;

public class DingSimpleModel {

    private String clock_in_name;
    private ClockInRewardDTO clock_in_reward;
    /**
     * complete_day, continuousdays, cycle and punch_times are ints, so an absent value reads 0 and
     * cannot be told apart from a real zero.
     */
    private int complete_day;
    private int continuousdays;
    private String created_at;
    private int cycle;
    private String expire_time;
    /**
     * fight_status and status are kept as text codes, so callers compare them as strings; nothing
     * here parses them.
     */
    private String fight_status;
    /**
     * Unlike the detail model's getFightStatusText, the getter here returns this text unchanged,
     * with no fallback label when it is null or empty.
     */
    private String fight_status_text;
    /**
     * expire_time, finish_time, start_time and created_at stay unparsed strings, so their format
     * is whatever was stored.
     */
    private String finish_time;
    private String id;
    /**
     * Nested medal object; null when not set.
     */
    private MedalSimpleModel medal;
    /**
     * Coin amount kept as a string, not a number, so any arithmetic needs a parse by the caller.
     */
    private String punch_get_coin;
    private int punch_times;
    private String start_time;
    private String status;
    private String status_text;
    private String uid;

    public String getClock_in_name() {
        return clock_in_name;
    }

    public void setClock_in_name(String clock_in_name) {
        this.clock_in_name = clock_in_name;
    }

    public ClockInRewardDTO getClock_in_reward() {
        return clock_in_reward;
    }

    public void setClock_in_reward(ClockInRewardDTO clock_in_reward) {
        this.clock_in_reward = clock_in_reward;
    }

    public int getComplete_day() {
        return complete_day;
    }

    public void setComplete_day(int complete_day) {
        this.complete_day = complete_day;
    }

    public int getContinuousdays() {
        return continuousdays;
    }

    public void setContinuousdays(int continuousdays) {
        this.continuousdays = continuousdays;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getFight_status() {
        return fight_status;
    }

    public void setFight_status(String fight_status) {
        this.fight_status = fight_status;
    }

    public String getFight_status_text() {
        return fight_status_text;
    }

    public void setFight_status_text(String fight_status_text) {
        this.fight_status_text = fight_status_text;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MedalSimpleModel getMedal() {
        return medal;
    }

    public void setMedal(MedalSimpleModel medal) {
        this.medal = medal;
    }

    public String getPunch_get_coin() {
        return punch_get_coin;
    }

    public void setPunch_get_coin(String punch_get_coin) {
        this.punch_get_coin = punch_get_coin;
    }

    public int getPunch_times() {
        return punch_times;
    }

    public void setPunch_times(int punch_times) {
        this.punch_times = punch_times;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Reward block holding a summary object and an entry list; each may be null independently of
     * the other.
     */
    public static class ClockInRewardDTO {

        private RewardInfoDTO reward_info;
        /**
         * Null, not empty, when unset, so iteration needs a null check.
         */
        private List<RewardInfoArrDTO> reward_info_arr;

        public RewardInfoDTO getReward_info() {
            return reward_info;
        }

        public void setReward_info(RewardInfoDTO reward_info) {
            this.reward_info = reward_info;
        }

        public List<RewardInfoArrDTO> getReward_info_arr() {
            return reward_info_arr;
        }

        public void setReward_info_arr(List<RewardInfoArrDTO> reward_info_arr) {
            this.reward_info_arr = reward_info_arr;
        }

        /**
         * Summary reward made of a background image url, a date string and a title, all plain
         * strings.
         */
        public static class RewardInfoDTO {
            private String back_url;
            private String date;
            private String title;

            public String getBack_url() {
                return back_url;
            }

            public void setBack_url(String back_url) {
                this.back_url = back_url;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * One reward entry. need_days and total_days are int day counts, reward_type and
         * reward_num are ints, and is_reward is an int flag. No code here ties the counts together
         * or keeps them in range, and each reads 0 when absent.
         */
        public static class RewardInfoArrDTO {
            private int is_reward;
            private int need_days;
            private String reward_id;
            private int reward_num;
            private int reward_type;
            private int total_days;

            public int getIs_reward() {
                return is_reward;
            }

            public void setIs_reward(int is_reward) {
                this.is_reward = is_reward;
            }

            public int getNeed_days() {
                return need_days;
            }

            public void setNeed_days(int need_days) {
                this.need_days = need_days;
            }

            public String getReward_id() {
                return reward_id;
            }

            public void setReward_id(String reward_id) {
                this.reward_id = reward_id;
            }

            public int getReward_num() {
                return reward_num;
            }

            public void setReward_num(int reward_num) {
                this.reward_num = reward_num;
            }

            public int getReward_type() {
                return reward_type;
            }

            public void setReward_type(int reward_type) {
                this.reward_type = reward_type;
            }

            public int getTotal_days() {
                return total_days;
            }

            public void setTotal_days(int total_days) {
                this.total_days = total_days;
            }
        }
    }
}
