// Stand-in for the device cloud SDK: user account kinds.
package com.gizwits.gizwifisdk.enumration;

public enum GizUserAccountType {
	GizUserEmail, GizUserPhone
}
