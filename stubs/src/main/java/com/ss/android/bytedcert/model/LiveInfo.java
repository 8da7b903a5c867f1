// Stand-in for the face verification SDK's liveness parameters from its server: the timeout.
package com.ss.android.bytedcert.model;

public class LiveInfo {
    public int liveTimeout;
}
