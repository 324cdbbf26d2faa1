/*
 * Computes the current user's balance figures from App.myVcard, whose gold and yuanbao amounts are
 * strings parsed with a default of 0. Two rates are used: jindou counts 1 gold as 10 yuanbao,
 * while getMyBalance converts yuanbao to gold by dividing by 10 and dropping the remainder.
 */
package com.elvavan.cnmeach.common.util;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.module.personalinfo.User;

public class MyBalanceUtils {

    /**
     * Returns 0 when gold alone covers target, otherwise the shortfall: gold 30 and target 50 give
     * 20. It behaves the same as myGoldDiference.
     */
    public static long getDiference(long target) {
        boolean goldEnough = myGoldEnough(target);
        if (goldEnough) {
            return 0;
        } else {
            long diff = Math.abs(getMyGold() - target);
            return diff;
        }
    }

    /**
     * Gold 5 and yuanbao 27 give 5 + 2 = 7, because the leftover 7 yuanbao are dropped.
     */
    public static long getMyBalance() {
        return getMyGold() + yuanbao2Gold(App.myVcard);
    }

    public static long getMyGold() {
        return NumericUtils.parseInt(App.myVcard.getMyGold(), 0);
    }

    /**
     * Gold 5 and yuanbao 27 give 50 + 27 = 77.
     */
    public static long getMyJindou() {
        return getMyGold() * 10 + getMyYuanbao();
    }

    public static long getMyYuanbao() {
        return NumericUtils.parseInt(App.myVcard.getMyYuanbao(), 0);
    }

    /**
     * Returns 0 if either amount string is empty, even though only gold is used in the result.
     */
    public static int gold2Yuanbao(User vcard) {
        int yuanbao = 0;
        if (vcard == null) {
            return yuanbao;
        }

        String myYuanbaoAmount = vcard.getMyYuanbao();
        String myGoldAmount = vcard.getMyGold();

        if (TextUtils.isEmpty(myGoldAmount)) {
            return 0;
        }

        if (TextUtils.isEmpty(myYuanbaoAmount)) {
            return 0;
        }

        long mgold = NumericUtils.parseInt(myGoldAmount, 0);
        yuanbao = (int) (mgold * 10); // 1 : 10 　1元　＝10　元寶

        return yuanbao;
    }

    public static boolean hasAmpleGold(long gold) {
        return getMyGold() >= gold;
    }

    /**
     * The same test as myJindouEnough.
     */
    public static boolean hasAmpleSilver(long goldAmount) {
        return getMyGold() * 10 + getMyYuanbao() >= goldAmount;
    }

    /**
     * Counts converted yuanbao, unlike myGoldEnough, which checks gold alone.
     */
    public static boolean isMyGoldEnough(long needGold) {
        return getMyBalance() >= needGold;
    }

    public static long myGoldDiference(long cost) {
        boolean goldEnough = myGoldEnough(cost);
        if (goldEnough) {
            return 0;
        } else {
            long diff = Math.abs(getMyGold() - cost);
            return diff;
        }
    }

    public static boolean myGoldEnough(long needGold) {
        return getMyGold() >= needGold;
    }

    /**
     * Gold 2, yuanbao 5 and cost 40 give 25 - 40, which becomes 15.
     */
    public static long myJindouDiference(long cost) {
        boolean goldEnough = myJindouEnough(cost);
        if (goldEnough) {
            return 0;
        } else {
            long diff = Math.abs(getMyJindou() - cost);
            return diff;
        }
    }

    public static boolean myJindouEnough(long needGold) {
        return (getMyYuanbao() + getMyGold() * 10) >= needGold;
    }

    public static int yuanbao2Gold(User vcard) {
        int gold = 0;
        if (vcard == null) {
            return gold;
        }
        long myYuanbao = NumericUtils.parseInt(vcard.getMyYuanbao(), 0);
        // Integer division, so 27 yuanbao become 2 gold.
        gold = (int) (myYuanbao / 10);
        return gold;
    }
}
