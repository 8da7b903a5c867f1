/*
 * Holds the global monitoring switch and one Handler on its own thread that runs delayed
 * PendingTask and ExecutionTask callbacks after 10000 ms unless cancelled first; a task that ends
 * within 4 s is removed before its callback fires, while one still running at 10 s triggers it.
 * Events reach the single listener through dispatch.
 */
package com.bytedance.platform.thread.monitor;

import android.os.Handler;
import android.os.HandlerThread;

import com.bytedance.platform.thread.HandlerThreads;

import org.json.JSONObject;

public class PoolMonitor {

    private static boolean enabled;

    private static HandlerThread handlerThread = HandlerThreads.create("pool-monitor");
    private static Handler handler = new Handler(handlerThread.getLooper());

    private static int taskDelayMs = 10000;
    private static int recordDelayMs = 10000;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        PoolMonitor.enabled = enabled;
    }

    public static void postTask(ExecutionTask task) {
        handler.postDelayed(task, taskDelayMs);
    }

    public static void removeTask(ExecutionTask task) {
        handler.removeCallbacks(task);
    }

    public static void postRecord(PendingTask record) {
        handler.postDelayed(record, recordDelayMs);
    }

    public static void removeRecord(PendingTask record) {
        handler.removeCallbacks(record);
    }


    public static String formatStackTrace(StackTraceElement[] stackTrace) {
        // Null input gives an empty string; otherwise every frame, the last included, ends in a
        // newline, so two frames give two lines.
        String stack = "";
        if (stackTrace == null) {
            return stack;
        }
        for (StackTraceElement element : stackTrace) {
            stack += element.toString() + "\n";
        }
        return stack;
    }

    private static MonitorListener listener;

    /**
     * Installing any listener, even null, also switches monitoring on.
     */
    public static void setListener(MonitorListener listener) {
        PoolMonitor.listener = listener;
        PoolMonitor.setEnabled(true);
    }

    public static void dispatch(String processor, JSONObject jsonObject) {
        // Read once into a local so a concurrent setListener cannot null it between the check and
        // the call.
        MonitorListener current = listener;
        if (current != null) {
            current.onEvent(processor, jsonObject);
        }
    }

    public interface MonitorListener {
        void onEvent(String processor, JSONObject jsonObject);
    }


}
