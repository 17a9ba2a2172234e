/*
 * Holds string constants naming device data fields, plus a product name and an action key. The
 * keys form groups: twenty outlets, four automatic switches, weekly repeat and on/off timer
 * settings, power consumption, countdown settings, arming, on/off, alerts, fifteen alarm history
 * slots, three alarm counters and a version. Each value is case-sensitive and must be matched
 * exactly.
 */
package com.selbenix.w2.config;

public class JsonKeys {

	/** 产品名称 */
	public static final String PRODUCT_NAME = "W2";
	/**
	 * The action key's value is "entity0", which has no relation to the product name above.
	 */
	public static final String KEY_ACTION = "entity0";

	/**	1*/public static final String OUTLET01 = "Outlet01";
    /**	2*/public static final String OUTLET02 = "Outlet02";
    /**	3*/public static final String OUTLET03 = "Outlet03";
    /**	4*/public static final String OUTLET04 = "Outlet04";
    /**	5*/public static final String OUTLET05 = "Outlet05";
    /**	6*/public static final String OUTLET06 = "Outlet06";
    /**	7*/public static final String OUTLET07 = "Outlet07";
    /**	8*/public static final String OUTLET08 = "Outlet08";
    /**	9*/public static final String OUTLET09 = "Outlet09";
    /**	10*/public static final String OUTLET10 = "Outlet10";
    /**	11*/public static final String OUTLET11 = "Outlet11";
    /**	12*/public static final String OUTLET12 = "Outlet12";
    /**	13*/public static final String OUTLET13 = "Outlet13";
    /**	14*/public static final String OUTLET14 = "Outlet14";
    /**	15*/public static final String OUTLET15 = "Outlet15";
    /**	16*/public static final String OUTLET16 = "Outlet16";
    /**	17*/public static final String OUTLET17 = "Outlet17";
    /**	18*/public static final String OUTLET18 = "Outlet18";
    /**	19*/public static final String OUTLET19 = "Outlet19";
    /**	20*/public static final String OUTLET20 = "Outlet20";
    /**	21*/public static final String AUTOSWITCH1 = "AutoSwitch1";
    /**	22*/public static final String AUTOSWITCH2 = "AutoSwitch2";
    /**	23*/public static final String AUTOSWITCH3 = "AutoSwitch3";
    /**	24*/public static final String AUTOSWITCH4 = "AutoSwitch4";
    /**	25*/public static final String WEEK_REPEAT = "Week_Repeat";
    /**	26*/public static final String TIME_ON_OFF = "Time_OnOff";
    /**	27*/public static final String TIME_ON_MINUTE = "Time_On_Minute";
    /**	28*/public static final String TIME_OFF_MINUTE = "Time_Off_Minute";
    /**	29*/public static final String POWER_CONSUMPTION = "Power_Consumption";
    /**	30*/public static final String COUNT_DOWN_ON_OFF = "CountDown_OnOff";
    /**	31*/public static final String COUNT_DOWN_MINUTE = "CountDown_Minute";
    /**	32*/public static final String ARM_DISARM = "Arm_Disarm";
    /**	33*/public static final String ON_OFF = "OnOff";
    /**	34*/public static final String ALTERS = "alters";
    /**	35*/public static final String ALARMHIS01 = "AlarmHis01";
    /**	36*/public static final String ALARMHIS02 = "AlarmHis02";
    /**	37*/public static final String ALARMHIS03 = "AlarmHis03";
    /**	38*/public static final String ALARMHIS04 = "AlarmHis04";
    /**	39*/public static final String ALARMHIS05 = "AlarmHis05";
    /**	40*/public static final String ALARMHIS06 = "AlarmHis06";
    /**	41*/public static final String ALARMHIS07 = "AlarmHis07";
    /**	42*/public static final String ALARMHIS08 = "AlarmHis08";
    /**	43*/public static final String ALARMHIS09 = "AlarmHis09";
    /**	44*/public static final String ALARMHIS10 = "AlarmHis10";
    /**	45*/public static final String ALARMHIS11 = "AlarmHis11";
    /**	46*/public static final String ALARMHIS12 = "AlarmHis12";
    /**	47*/public static final String ALARMHIS13 = "AlarmHis13";
    /**	48*/public static final String ALARMHIS14 = "AlarmHis14";
    /**	49*/public static final String ALARMHIS15 = "AlarmHis15";
    /**	50*/public static final String ALARMNUM1 = "AlarmNum1";
    /**	51*/public static final String ALARMNUM2 = "AlarmNum2";
    /**	52*/public static final String ALARMNUM3 = "AlarmNum3";
    /**	53*/public static final String VERSION = "Version";
}
