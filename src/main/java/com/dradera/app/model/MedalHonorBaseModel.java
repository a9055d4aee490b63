/*
 * Response model for the honor medal page. It holds two lists of MedalHonorModel, the medals the
 * user wears and one page of all medals. The page is wrapped in its own object, so reaching that
 * list takes two null checks.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 荣誉勋章页数据：用户佩戴的勋章和全部勋章（分页）
 */
public class MedalHonorBaseModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Either list holder may be null if the response omits it.
     */
    public static class Data {
        private List<MedalHonorModel> user_honor_medal;
        private AllHonorMedalDTO all_honor_medal;

        public List<MedalHonorModel> getUser_honor_medal() {
            return user_honor_medal;
        }

        public void setUser_honor_medal(List<MedalHonorModel> user_honor_medal) {
            this.user_honor_medal = user_honor_medal;
        }

        public AllHonorMedalDTO getAll_honor_medal() {
            return all_honor_medal;
        }

        public void setAll_honor_medal(AllHonorMedalDTO all_honor_medal) {
            this.all_honor_medal = all_honor_medal;
        }

        /**
         * 全部勋章的当前页
         */
        public static class AllHonorMedalDTO {
            /**
             * The page's medal list sits under its own data key, one level below all_honor_medal.
             */
            private List<MedalHonorModel> data;

            public List<MedalHonorModel> getData() {
                return data;
            }

            public void setData(List<MedalHonorModel> data) {
                this.data = data;
            }
        }
    }
}
