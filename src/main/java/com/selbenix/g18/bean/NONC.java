/*
 * Holds two string values, nonc51 and nonc52; the single constructor sets both, and the setters
 * replace them one at a time.
 */
package com.selbenix.g18.bean;

/**
 * get区域侦测类型的NONC值
 * 
 *
 */
public class NONC {
	private String nonc51, nonc52;

	public NONC(String nonc51, String nonc52) {
		super();
		this.nonc51 = nonc51;
		this.nonc52 = nonc52;
	}

	public String getNonc51() {
		return nonc51;
	}

	public void setNonc51(String nonc51) {
		this.nonc51 = nonc51;
	}

	public String getNonc52() {
		return nonc52;
	}

	public void setNonc52(String nonc52) {
		this.nonc52 = nonc52;
	}

}
