/*
 * Maps a response that ties a user to a skin. Its Data payload stores the skin's id in
 * pomodoro_skin_id and the full TomatoSkinModel in pomodoro_skins, plus record ids and created and
 * updated timestamps. Every member is a plain accessor, so unset fields stay null.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

/**
 * 番茄模型
 */
public class TomatoInfoModel extends BaseModel {

    /**
     * Null until setData is called.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * Both timestamps are kept as strings and never parsed here.
         */
        private String created_at;
        /**
         * The id and the embedded skin are set independently, and nothing here keeps them
         * matching, so code reading one cannot assume the other agrees.
         */
        private String pomodoro_skin_id;
        private TomatoSkinModel pomodoro_skins;
        private String pomodoro_user_id;
        private String uid;
        private String updated_at;

        public String getCreated_at() {
            return created_at;
        }

        public String getPomodoro_skin_id() {
            return pomodoro_skin_id;
        }

        public TomatoSkinModel getPomodoro_skins() {
            return pomodoro_skins;
        }

        public String getPomodoro_user_id() {
            return pomodoro_user_id;
        }

        public String getUid() {
            return uid;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setPomodoro_skin_id(String pomodoro_skin_id) {
            this.pomodoro_skin_id = pomodoro_skin_id;
        }

        public void setPomodoro_skins(TomatoSkinModel pomodoro_skins) {
            this.pomodoro_skins = pomodoro_skins;
        }

        public void setPomodoro_user_id(String pomodoro_user_id) {
            this.pomodoro_user_id = pomodoro_user_id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

    }
}
