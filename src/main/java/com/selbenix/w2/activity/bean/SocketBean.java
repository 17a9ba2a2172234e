package com.selbenix.w2.activity.bean;

/**
 * 插座：所属设备(alarmid)、名称、编号及开关状态
 */
public class SocketBean {
	private String alarmid;
	private String socketname;
	private String socketnum;
	private String onoff;

	public String getAlarmid() {
		return alarmid;
	}

	public void setAlarmid(String alarmid) {
		this.alarmid = alarmid;
	}

	public String getSocketname() {
		return socketname;
	}

	public void setSocketname(String socketname) {
		this.socketname = socketname;
	}

	public String getSocketnum() {
		return socketnum;
	}

	public void setSocketnum(String socketnum) {
		this.socketnum = socketnum;
	}

	public String getOnoff() {
		return onoff;
	}

	public void setOnoff(String onoff) {
		this.onoff = onoff;
	}
}
