/*
 * Holds an expedition-card response whose data is a list of entries, each pairing a user id and a
 * reward count with an explore card id and a nested card description (name, image, step count). It
 * is a plain getter and setter container with no logic of its own.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class PetExpeditionCardModel extends BaseModel {

    /**
     * A list, not a single object as in the pet models; Gson leaves it null rather than empty when
     * the key is absent, so callers must check before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Kept as a String here, while PetDetailModel.Data stores uid as a long, so comparing the
         * two needs a conversion.
         */
        private String uid;
        private int reward_num;
        /**
         * The same key also appears inside pet_explore_card; nothing here checks that the two
         * values agree.
         */
        private String explore_card_id;
        private PetExploreCardDTO pet_explore_card;

        public String getExplore_card_id() {
            return explore_card_id;
        }

        public PetExploreCardDTO getPet_explore_card() {
            return pet_explore_card;
        }

        public int getReward_num() {
            return reward_num;
        }

        public String getUid() {
            return uid;
        }

        public void setExplore_card_id(String explore_card_id) {
            this.explore_card_id = explore_card_id;
        }

        public void setPet_explore_card(PetExploreCardDTO pet_explore_card) {
            this.pet_explore_card = pet_explore_card;
        }

        public void setReward_num(int reward_num) {
            this.reward_num = reward_num;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public static class PetExploreCardDTO {
            private String card_name;
            private String card_img;
            /**
             * A primitive int, so it stays 0 when the JSON omits it rather than becoming null.
             */
            private int explore_step;
            private String explore_card_id;

            public String getCard_img() {
                return card_img;
            }

            public String getCard_name() {
                return card_name;
            }

            public String getExplore_card_id() {
                return explore_card_id;
            }

            public int getExplore_step() {
                return explore_step;
            }

            public void setCard_img(String card_img) {
                this.card_img = card_img;
            }

            public void setCard_name(String card_name) {
                this.card_name = card_name;
            }

            public void setExplore_card_id(String explore_card_id) {
                this.explore_card_id = explore_card_id;
            }

            public void setExplore_step(int explore_step) {
                this.explore_step = explore_step;
            }
        }
    }
}
