/*
 * Balance response model whose nested info holds the game-currency balance as an int.
 */
package com.fendatro.third;

import com.fendatro.sdk.model.BaseData;

public class YSDKBalanceResult extends BaseData {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        // 游戏币余额
        private int money;

        public int getMoney() {
            return money;
        }
    }
}
