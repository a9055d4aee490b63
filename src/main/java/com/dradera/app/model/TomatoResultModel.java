/*
 * Carries three JSON strings from a submit result, for data, medal and popup, in public fields the
 * constructor sets; nothing here parses them.
 */
package com.dradera.app.model;

/**
 * 提交结果的模型
 */
public class TomatoResultModel {
    public String jsonData;
    public String jsonMedal;
    public String jsonPopup;

    public TomatoResultModel(String jsonData, String jsonMedal, String jsonPopup) {
        this.jsonData = jsonData;
        this.jsonMedal = jsonMedal;
        this.jsonPopup = jsonPopup;
    }
}
