/*
 * Plain data holder for one timed arm/disarm slot, keyed by slot number and user name, with an arm
 * time, a disarm time and one flag per weekday. ArmDisarmActivity fills new slots with empty times
 * and "0" for every day. It writes "1" or "0" from its checkboxes and reads the weekday fields in
 * a fixed Monday-to-Sunday order.
 */
package com.selbenix.g18.bean;

/**
 * ArmDisarm(序号、用户名、布防时间、撤防时间、星期一至星期日是否生效)
 */
public class ArmDisarm {
	private int num;
	private String username;
	/**
	 * Arm time as the picker's time string, or empty when unset; the activity shows null and empty
	 * the same way, as the not-set text.
	 */
	private String opentime;
	private String closetime;
	/**
	 * "1" marks the day active; any other value counts as inactive, because the activity only
	 * compares against "1".
	 */
	private String monday;
	private String tuesday;
	private String wednesday;
	private String thursday;
	private String friday;
	private String saturday;
	private String sunday;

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

	public String getOpentime() {
		return opentime;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}

	public String getClosetime() {
		return closetime;
	}

	public void setClosetime(String closetime) {
		this.closetime = closetime;
	}

	public String getMonday() {
		return monday;
	}

	public void setMonday(String monday) {
		this.monday = monday;
	}

	public String getTuesday() {
		return tuesday;
	}

	public void setTuesday(String tuesday) {
		this.tuesday = tuesday;
	}

	public String getWednesday() {
		return wednesday;
	}

	public void setWednesday(String wednesday) {
		this.wednesday = wednesday;
	}

	public String getThursday() {
		return thursday;
	}

	public void setThursday(String thursday) {
		this.thursday = thursday;
	}

	public String getFriday() {
		return friday;
	}

	public void setFriday(String friday) {
		this.friday = friday;
	}

	public String getSaturday() {
		return saturday;
	}

	public void setSaturday(String saturday) {
		this.saturday = saturday;
	}

	public String getSunday() {
		return sunday;
	}

	public void setSunday(String sunday) {
		this.sunday = sunday;
	}
}
