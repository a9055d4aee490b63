/*
 * Holds pricing text, a description and a keyword list.
 */
package com.dradera.app.model;

import java.util.List;

public class AttentionAdvanceUnlockModel {
    //课程详情

    private String all_train_price;
    /**
     * Both price and discount are strings and are never parsed here. Callers must convert them
     * before doing any arithmetic.
     */
    private String discount;
    private String desc;
    /**
     * Null when absent. The list is returned and stored as given.
     */
    private List<String> keyword;

    public String getAll_train_price() {
        return all_train_price;
    }

    public void setAll_train_price(String all_train_price) {
        this.all_train_price = all_train_price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getKeyword() {
        return keyword;
    }

    public void setKeyword(List<String> keyword) {
        this.keyword = keyword;
    }
}
