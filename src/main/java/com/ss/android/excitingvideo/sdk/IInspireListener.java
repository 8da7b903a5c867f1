package com.ss.android.excitingvideo.sdk;

/** Old-style reward listener kept for hosts that still register one. */
public interface IInspireListener {
}
