/*
 * Holds one bank entry as four strings, adding a performance flag to what BankData keeps, and
 * starts every field as an empty string instead of null.
 */
package com.belbevel.android.payment.model.response.k;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class layout, and changing the
 * fields stops older serialized copies from being read.
 */
public class BankDetails implements Serializable {
	private String bankCode = "";
	private String bankName = "";
	private String optionFlag= "";
	private String performanceFlag= "";
	public String getBankCode() {
		return bankCode;
	}
	public String getBankName() {
		return bankName;
	}
	public String getOptionFlag() {
		return optionFlag;
	}
	public String getPerformanceFlag() {
		return performanceFlag;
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
	public void setPerformanceFlag(String performanceFlag) {
		this.performanceFlag = performanceFlag;
	}
	@Override
	public String toString() {
		return "ENACHBank{" +
				"bankCode='" + bankCode + '\'' +
				", bankName='" + bankName + '\'' +
				", optionFlag='" + optionFlag + '\'' +
				", performanceFlag='" + performanceFlag + '\'' +
				'}';
	}
}
