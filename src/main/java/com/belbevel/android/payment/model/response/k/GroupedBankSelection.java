/*
 * Uses the same top/other split as the bank selection classes, but its lists hold g elements; each
 * count is a separate field that must be set alongside its list.
 */
package com.belbevel.android.payment.model.response.k;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupedBankSelection implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private int topBanksCount;	
	private List<g> topBanks = new ArrayList<>();
	private int otherBanksCount;
	/**
	 * Both lists start empty, and the setters replace them wholesale, keeping the caller's
	 * reference.
	 */
	private List<g> otherBanks = new ArrayList<>();
	
	public List<g> getOtherBanks() {
		return otherBanks;
	}
	public int getOtherBanksCount() {
		return otherBanksCount;
	}
	public List<g> getTopBanks() {
		return topBanks;
	}
	public int getTopBanksCount() {
		return topBanksCount;
	}
	public void setOtherBanks(List<g> otherBanks) {
		this.otherBanks = otherBanks;
	}
	public void setOtherBanksCount(int otherBanksCount) {
		this.otherBanksCount = otherBanksCount;
	}
	public void setTopBanks(List<g> topBanks) {
		this.topBanks = topBanks;
	}
	public void setTopBanksCount(int topBanksCount) {
		this.topBanksCount = topBanksCount;
	}
	/**
	 * Prints under the DigitalMandate label and shows each list through its elements' own
	 * toString.
	 */
	@Override
	public String toString() {
		return "DigitalMandate [topBanksCount=" + topBanksCount + ", topBanks=" + topBanks + ", otherBanksCount="
				+ otherBanksCount + ", otherBanks=" + otherBanks + "]";
	}
	
}
