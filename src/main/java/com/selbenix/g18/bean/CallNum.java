/*
 * Plain data holder for one alarm telephone entry: its slot number, the owning user name and the
 * telephone number, each with a getter and setter.
 */
package com.selbenix.g18.bean;

/**
 * CallNum(序号、用户名、报警电话)
 */
public class CallNum {
	private int number;
	private String username;
	private String telnum;

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTelnum() {
		return telnum;
	}

	public void setTelnum(String telnum) {
		this.telnum = telnum;
	}
}
