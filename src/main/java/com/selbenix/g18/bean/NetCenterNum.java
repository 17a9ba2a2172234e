/*
 * Plain data holder for one network center number entry: its slot number, the owning user name and
 * the telephone number, each with a getter and setter.
 */
package com.selbenix.g18.bean;

/**
 * NetCenterNum(序号、用户名、联网中心号码)
 */
public class NetCenterNum {
	private int num;
	private String username;
	private String telephone;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
