// Stand-in for the drama SDK's (com.bytedance.sdk.djx) SafeRunnable: the base of tasks the SDK hands to
// its executors.
package com.bytedance.sdk.djx.utils.thread;

public abstract class SafeRunnable implements Runnable {
}
