/*
 * List entry for the challenge money options that works out its own adapter item type from which
 * text fields are filled.
 */
package com.dradera.app.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChallengeMoneySetModel implements MultiItemEntity {

    /**
     * Both money and money text non-empty gives 1; otherwise a non-empty otherText gives 3;
     * everything else gives 2. TextUtils.isEmpty treats null and "" alike, so new
     * ChallengeMoneySetModel("x") gives 3, and it gives 1 once money and money text are both set.
     */
    @Override
    public int getItemType() {
        if (!TextUtils.isEmpty(getMoney()) && !TextUtils.isEmpty(getMoneyText()))
            return 1;
        else if (!TextUtils.isEmpty(getOtherText()))
            return 3;
        return 2;
    }

    private String money;
    /**
     * The field is named text, but only getMoneyText and setMoneyText reach it.
     */
    private String text;
    private String otherText;

    public ChallengeMoneySetModel() {
    }

    /**
     * Sets only otherText, which gives item type 3 unless money and money text are also filled in
     * later.
     */
    public ChallengeMoneySetModel(String otherText) {
        this.otherText = otherText;
    }

    public String getMoney() {
        return money;
    }

    public String getMoneyText() {
        return text;
    }

    public String getOtherText() {
        return otherText;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMoneyText(String text) {
        this.text = text;
    }

    public void setOtherText(String otherText) {
        this.otherText = otherText;
    }
}
