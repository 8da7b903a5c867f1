// Stand-in for the face verification SDK's detection task base (com.ss.android.bytedcert): one
// liveness step run on camera frames, with the calls the SDK's camera loop makes.
package com.ss.android.bytedcert.labcv.smash.task;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.bytedcert.model.LiveInfo;

import java.util.Map;

public abstract class Task {
    public abstract int Init(Context context, Bundle extra);

    public abstract int Release();

    public abstract int Reset();

    public abstract int BeforeExecute(Map<String, String> extra);

    public abstract int Execute(byte[] data, int format, byte[] dst, int imgWidth, int imgHeight);

    public abstract int SetInitParam(LiveInfo liveInfo);

    public abstract int SetConfig(int[] intValue, float[] floatValue);

    public abstract String GetName();

    public abstract String getErrorMsg(int errorCode);

    public abstract String getErrorTitle(int errorCode);

    public abstract String getFailedReason();

    public abstract boolean isInReflectionLiveness();
}
