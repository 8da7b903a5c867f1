// Stand-in for the XBridge SDK (com.bytedance.ies.xbridge): the page kinds a bridge method serves.
package com.bytedance.ies.xbridge;

public enum XBridgePlatformType {
    ALL, WEB, LYNX, RN, NONE
}
