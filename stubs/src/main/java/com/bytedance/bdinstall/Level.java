// Stand-in for the device-register SDK's (bdinstall) level of common parameters added to a URL: L0 the identifiers only, L1 also the app and device details.
package com.bytedance.bdinstall;

public enum Level {
    L0,
    L1
}
