/*
 * Carries one user's base settings as plain strings: username, host number, host password, arm
 * delay, alarm delay and CID. DBUtil writes them to and reads them from the DB_BaseSet table,
 * using username as the lookup key; that table's extra illegal column is passed to DBUtil
 * separately.
 */
package com.selbenix.g18.bean;

/**
 * BaseSet(用户名、主机号码、主机密码、延迟布防时间、延迟报警时间、CID码)
 * 
 *
 */
public class BaseSet{
	/**
	 * All six fields stay null until set, and nothing is converted or checked, so the delay values
	 * are kept as text.
	 */
	private String username, hostnum, hostpass, delayarm, delaycall, CID;

	public BaseSet() {
		super();
	}

	public BaseSet(String username, String hostnum, String hostpass,
			String delayarm, String delaycall, String cID) {
		super();
		this.username = username;
		this.hostnum = hostnum;
		this.hostpass = hostpass;
		this.delayarm = delayarm;
		this.delaycall = delaycall;
		CID = cID;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHostnum() {
		return hostnum;
	}

	public void setHostnum(String hostnum) {
		this.hostnum = hostnum;
	}

	public String getHostpass() {
		return hostpass;
	}

	public void setHostpass(String hostpass) {
		this.hostpass = hostpass;
	}

	public String getDelayarm() {
		return delayarm;
	}

	public void setDelayarm(String delayarm) {
		this.delayarm = delayarm;
	}

	public String getDelaycall() {
		return delaycall;
	}

	public void setDelaycall(String delaycall) {
		this.delaycall = delaycall;
	}

	public String getCID() {
		return CID;
	}

	public void setCID(String cID) {
		CID = cID;
	}

}
