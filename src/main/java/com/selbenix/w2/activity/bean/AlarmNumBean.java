package com.selbenix.w2.activity.bean;

import java.io.Serializable;

/**
 * 一组报警号码：号码及其报警方式
 */
public class AlarmNumBean implements Serializable {
	private String num;
	private String type;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
