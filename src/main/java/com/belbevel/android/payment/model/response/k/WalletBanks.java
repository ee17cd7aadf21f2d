/*
 * Holds a list of wallet providers in the same shape as the UPI model: top and other lists of `b`
 * items, each with its own int count. The counts are set on their own and are never checked
 * against the list sizes. Serializing an instance also serializes every `b` element.
 */
package com.belbevel.android.payment.model.response.k;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WalletBanks implements Serializable {

    private static final long serialVersionUID = 1L;

    private int topBanksCount;
    /**
     * Starts empty, so callers get a non-null list until a setter stores null.
     */
    private List<b> topBanks = new ArrayList<>();
    private int otherBanksCount;
    private List<b> otherBanks = new ArrayList<>();

    public List<b> getOtherBanks() {
        return otherBanks;
    }

    public int getOtherBanksCount() {
        return otherBanksCount;
    }

    public List<b> getTopBanks() {
        return topBanks;
    }

    public int getTopBanksCount() {
        return topBanksCount;
    }

    public void setOtherBanks(List<b> otherBanks) {
        this.otherBanks = otherBanks;
    }

    public void setOtherBanksCount( int otherBanksCount) {
        this.otherBanksCount = otherBanksCount;
    }

    /**
     * Keeps the given reference rather than copying the list.
     */
    public void setTopBanks(List<b> topBanks) {
        this.topBanks = topBanks;
    }

    public void setTopBanksCount( int topBanksCount) {
        this.topBanksCount = topBanksCount;
    }

    @Override
    public String toString() {
        // Calls toString() on each list explicitly, so a list set to null throws
        // NullPointerException here.
        return "Wallets [topBanksCount=" + topBanksCount + ", topBanks=" + topBanks.toString() + ", otherBanksCount=" + otherBanksCount + ", otherBanks=" + otherBanks.toString() + "]";
    }

}
