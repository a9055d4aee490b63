/*
 * Response returned after a submission, with an optional medal and optional popup data. Neither
 * value is checked here, so either getter can return null.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

/**
 * 提交后返回的结果：可能获得的勋章和弹窗数据
 */
public class BaseModelWithMedal extends BaseModel {

    /**
     * The data object itself may also be absent, which is a third null case to check.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * medal 与 popup_data 都可能为空
     */
    public static class Data {
        private MedalSimpleModel medal;
        private PopupDataModel popup_data;

        public MedalSimpleModel getMedal() {
            return medal;
        }

        public void setMedal(MedalSimpleModel medal) {
            this.medal = medal;
        }

        public PopupDataModel getPopup_data() {
            return popup_data;
        }

        public void setPopup_data(PopupDataModel popup_data) {
            this.popup_data = popup_data;
        }
    }
}
