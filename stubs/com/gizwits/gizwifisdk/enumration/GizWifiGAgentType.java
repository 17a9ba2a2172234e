// Stand-in for the device cloud SDK: Wi-Fi module kinds tried during onboarding.
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiGAgentType {
	GizGAgentESP, GizGAgentHF
}
