// Stand-in for the face verification SDK's native liveness engine (com.ss.android.bytedcert.cvlibrary):
// the native library is not rebuilt, so no engine handle is made (0) and every call on a handle
// answers -1; a face check never passes.
package com.ss.android.bytedcert.cvlibrary;

public class FaceLiveness {
    private static final int ERROR_NO_ENGINE = -1;

    public long native_FL_CreateHandler() {
        return 0;
    }

    public static String native_FL_GetModelName() {
        return "";
    }

    public int native_FL_SetModle(long handle, String modelPath) {
        return ERROR_NO_ENGINE;
    }

    public int native_FL_ReleaseHandle(long handle, boolean dumpInput, String dumpPath) {
        return ERROR_NO_ENGINE;
    }

    public int native_FL_ResetHandle(long handle, boolean dumpInput, String dumpPath) {
        return ERROR_NO_ENGINE;
    }

    public int native_FL_doFaceQuality(long handle, byte[] data, int format, int width, int height, int stride,
                                       int orientation, int[] info) {
        return ERROR_NO_ENGINE;
    }

    public byte[] native_FL_GetStillSdkData(long handle, byte[] data, int width, int height) {
        return null;
    }

    public int native_FL_SetParamFromBytes(long handle, int a, int b, int timeout, int c, int d, int e) {
        return ERROR_NO_ENGINE;
    }
}
