/*
 * Holds one bank entry as three strings (code, name and option flag) behind plain getters and
 * setters; the selection classes keep lists of it.
 */
package com.belbevel.android.payment.model.response.k;

import java.io.Serializable;

public class BankData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * None of these fields has an initializer, so each stays null until its setter runs, and
	 * toString then prints null.
	 */
	private String bankCode;
	private String bankName;
	private String optionFlag;
	
	public String getBankCode() {
		return bankCode;
	}
	public String getBankName() {
		return bankName;
	}
	public String getOptionFlag() {
		return optionFlag;
	}
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public void setOptionFlag(String optionFlag) {
		this.optionFlag = optionFlag;
	}
	@Override
	public String toString() {
		return "BanksData [bankCode=" + bankCode + ", bankName=" + bankName + ", optionFlag=" + optionFlag + "]";
	}
	
}
