/*
 * Carries an error code, a description and a display flag, all starting at non-null defaults
 * (empty strings and false), so reads on a fresh instance return usable values.
 */
package com.belbevel.android.payment.model.response.k;

import java.io.Serializable;

public class ErrorInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String errorCode = "";
	private String errorDesc = "";
	/**
	 * This is a boxed Boolean: if null is passed to the setter, getErrorDisplay returns null, and
	 * unboxing that throws NullPointerException.
	 */
	private Boolean errorDisplay = false;
	
	public String getErrorCode() {
		return errorCode;
	}
	public  String getErrorDesc() {
		return errorDesc;
	}
	
	public Boolean getErrorDisplay() {
		return errorDisplay;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public  void setErrorDesc(String string) {
		this.errorDesc = string;
	}
	
	public void setErrorDisplay(Boolean errorDisplay) {
		this.errorDisplay = errorDisplay;
	}
	@Override
	public String toString() {
		return "Error [errorCode=" + errorCode + ", errorDesc=" + errorDesc + ", errorDisplay=" + errorDisplay + "]";
	}
	
}
