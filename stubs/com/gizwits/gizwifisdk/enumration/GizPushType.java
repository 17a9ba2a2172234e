// Stand-in for the device cloud SDK: push channel kinds.
package com.gizwits.gizwifisdk.enumration;

public enum GizPushType {
	GizPushJiGuang
}
