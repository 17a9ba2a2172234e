/*
 * Plain data holder for one SMS alarm number entry: its slot number, the owning user name and the
 * number text, each with a getter and setter.
 */
package com.selbenix.g18.bean;

/**
 * CallMess(序号、用户名、短信报警号码)
 */
public class CallMess {
	private int num;
	private String username;
	private String mess;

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

	public String getMess() {
		return mess;
	}

	public void setMess(String mess) {
		this.mess = mess;
	}
}
