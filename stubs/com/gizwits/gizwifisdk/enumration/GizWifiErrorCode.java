// Stand-in for the device cloud SDK: result codes; code is the int the callbacks carry (0 = success).
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiErrorCode {
	GIZ_SDK_SUCCESS(0), GIZ_SDK_PARAM_INVALID(8006), GIZ_SDK_DEVICE_DID_INVALID(9017);

	public final int code;

	GizWifiErrorCode(int code) {
		this.code = code;
	}
}
