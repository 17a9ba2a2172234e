/*
 * Plain data holder for one zone: its number, owning user name, zone type, siren flag, alarm text,
 * report code and normally-open/closed setting, each with a getter and setter. hostnum and
 * password only travel with the object: they have setters but no getters, so nothing can read them
 * back through this class.
 */
package com.selbenix.g18.bean;

/**
 * Area(防区号、用户名、防区类型、是否响警号、报警信息、报告码、常开常闭)；hostnum、password 只随对象传递，不入库
 */
public class Area {
	private int number;
	private String username;
	private int type;
	private int isSound;
	private String mess;
	private String code;
	private String nonc;
	private String hostnum;
	private String password;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsSound() {
		return isSound;
	}

	public void setIsSound(int isSound) {
		this.isSound = isSound;
	}

	public String getMess() {
		return mess;
	}

	public void setMess(String mess) {
		this.mess = mess;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNonc() {
		return nonc;
	}

	public void setNonc(String nonc) {
		this.nonc = nonc;
	}

	public void setHostnum(String hostnum) {
		this.hostnum = hostnum;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
