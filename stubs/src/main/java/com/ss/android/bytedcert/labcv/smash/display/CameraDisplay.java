// Stand-in for the face verification SDK's camera display: only its switch for dumping the input
// frames (off).
package com.ss.android.bytedcert.labcv.smash.display;

public final class CameraDisplay {
    public static boolean DumpInputData = false;

    private CameraDisplay() {
    }
}
