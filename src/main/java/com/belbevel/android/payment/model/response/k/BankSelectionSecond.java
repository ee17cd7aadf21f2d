/*
 * Holds a top/other bank split with the same shape as BankSelection; its toString prints a
 * different label, which is how its log lines can be told apart.
 */
package com.belbevel.android.payment.model.response.k;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BankSelectionSecond implements Serializable {
    private static final long serialVersionUID = 1L;
	private int topBanksCount;
	private List<BankData> topBanks = new ArrayList<>();
	/**
	 * The counts are plain ints, 0 by default, and nothing here derives them from list sizes.
	 */
	private int otherBanksCount;
	private List<BankData> otherBanks = new ArrayList<>();
	
	public List<BankData> getOtherBanks() {
		return otherBanks;
	}
	public int getOtherBanksCount() {
		return otherBanksCount;
	}
	/**
	 * Returns the live list rather than a copy, so adding to it changes this object.
	 */
	public List<BankData> getTopBanks() {
		return topBanks;
	}
	public int getTopBanksCount() {
		return topBanksCount;
	}
	public void setOtherBanks(List<BankData> otherBanks) {
		this.otherBanks = otherBanks;
	}
	public void setOtherBanksCount(int otherBanksCount) {
		this.otherBanksCount = otherBanksCount;
	}
	public void setTopBanks(List<BankData> topBanks) {
		this.topBanks = topBanks;
	}
	public void setTopBanksCount(int topBanksCount) {
		this.topBanksCount = topBanksCount;
	}
	@Override
	public String toString() {
		return "mVISA [topBanksCount=" + topBanksCount + ", topBanks=" + topBanks + ", otherBanksCount="
				+ otherBanksCount + ", otherBanks=" + otherBanks + "]";
	}
	
	
}
