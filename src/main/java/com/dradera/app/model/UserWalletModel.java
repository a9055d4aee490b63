/*
 * Response model for the wallet, whose only payload is an integer coin balance.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

/**
 * 我的钱包
 */
public class UserWalletModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * A primitive int that reads 0 when never set; getData() can still be null, so check it
         * before calling getCoin().
         */
        private int coin;

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }
    }
}
