package com.ss.android.excitingvideo;

/** Monitoring of feed ads in the host. */
public interface IFeedAdMonitorListener {
}
