/*
 * Holds one timed window as plain strings (start hour and minute, end hour and minute, repeat days
 * and xingqi) behind getters and setters, with a toString that prints every field. Because it
 * implements Serializable, a whole instance can be written and read back through Java
 * serialization.
 */
package com.selbenix.w2.activity.bean;

import java.io.Serializable;

public class TimingDisarmBean implements Serializable {

	/**
	 * No field is checked or converted. Each keeps exactly the string it was given and stays null
	 * until it is set.
	 */
	private String startHour;
	private String startMinute;

	private String endtHour;
	private String endMinute;

	private String repeateDays;
	/**
	 * Unlike the other fields this one is public, so callers can read or write it without the
	 * accessors.
	 */
	public String xingqi;

	public String getXingqi() {
		return xingqi;
	}

	public void setXingqi(String xingqi) {
		this.xingqi = xingqi;
	}

	public String getStartHour() {
		return startHour;
	}

	public void setStartHour(String startHour) {
		this.startHour = startHour;
	}

	public String getStartMinute() {
		return startMinute;
	}

	public void setStartMinute(String startMinute) {
		this.startMinute = startMinute;
	}

	public String getEndtHour() {
		return endtHour;
	}

	public void setEndtHour(String endtHour) {
		this.endtHour = endtHour;
	}

	public String getEndMinute() {
		return endMinute;
	}

	public void setEndMinute(String endMinute) {
		this.endMinute = endMinute;
	}

	public String getRepeateDays() {
		return repeateDays;
	}

	public void setRepeateDays(String repeateDays) {
		this.repeateDays = repeateDays;
	}

	@Override
	public String toString() {
		return "TimingDisarmBean [startHour=" + startHour + ", startMinute=" + startMinute + ", endtHour=" + endtHour
				+ ", endMinute=" + endMinute + ", repeateDays=" + repeateDays + ", xingqi=" + xingqi + "]";
	}

}
