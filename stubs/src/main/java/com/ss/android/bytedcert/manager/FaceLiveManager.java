// Stand-in for the face verification SDK's liveness session: the data the liveness step hands on
// for verification.
package com.ss.android.bytedcert.manager;

public class FaceLiveManager {
    public byte[] sdkData;
}
