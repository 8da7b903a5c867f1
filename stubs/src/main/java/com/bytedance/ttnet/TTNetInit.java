// Stand-in for TTNet (com.bytedance.ttnet.TTNetInit): start-up of the network library and what it learns from requests.
package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.cronet.impl.NetworkQuality;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TTNetInit {
    /** Called once when the library starts; a host may skip its own work there. */
    public interface ApiHook {
        void onTryInit();
    }

    /** Told about every finished request. */
    public interface MonitorHook {
        void onRequestFinished(String url, int statusCode, long durationMs, Throwable error);
    }

    private static volatile ITTNetDepend depend;
    private static volatile MonitorHook monitor;
    private static volatile long firstRequestWaitTime;
    private static volatile boolean kernelReady;
    private static volatile boolean initialized;
    private static volatile Context context;
    private static volatile Object commandListener;
    // network quality estimates, moving averages over finished requests
    private static final Object QUALITY_LOCK = new Object();
    private static double rttMs = -1;
    private static double throughputKbps = -1;

    private TTNetInit() {
    }

    public static void setTTNetDepend(ITTNetDepend ttNetDepend) {
        depend = ttNetDepend;
    }

    public static ITTNetDepend getTTNetDepend() {
        return depend;
    }

    public static void setFirstRequestWaitTime(long waitMs) {
        firstRequestWaitTime = waitMs;
    }

    public static long getFirstRequestWaitTime() {
        return firstRequestWaitTime;
    }

    /** No native kernel here: requests go through OkHttp, which needs no loading. */
    public static void preInitCronetKernel() {
        kernelReady = true;
    }

    public static void tryInitTTNet(Context ctx, Application application, ApiHook apiHook, MonitorHook monitorHook,
                                    Object listener, boolean mainProcess) {
        tryInitTTNet(ctx, application, apiHook, monitorHook, listener, mainProcess, false);
    }

    public static synchronized void tryInitTTNet(Context ctx, Application application, ApiHook apiHook,
                                                 MonitorHook monitorHook, Object listener, boolean mainProcess,
                                                 boolean lazy) {
        context = ctx != null ? ctx : application;
        commandListener = listener;
        monitor = monitorHook;
        kernelReady = true;
        if (!initialized) {
            initialized = true;
            if (apiHook != null) {
                apiHook.onTryInit();
            }
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static MonitorHook getMonitorHook() {
        return monitor;
    }

    public static Object getCommandListener() {
        return commandListener;
    }

    public static Context getContext() {
        return context;
    }

    /** Folds one finished request into the quality estimates. */
    public static void reportSample(long ttfbMs, long bytes, long receiveMs) {
        synchronized (QUALITY_LOCK) {
            if (ttfbMs >= 0) {
                rttMs = rttMs < 0 ? ttfbMs : rttMs * 0.7 + ttfbMs * 0.3;
            }
            if (bytes > 0 && receiveMs > 0) {
                double kbps = bytes * 8.0 / receiveMs;
                throughputKbps = throughputKbps < 0 ? kbps : throughputKbps * 0.7 + kbps * 0.3;
            }
        }
    }

    public static NetworkQuality getNetworkQuality() {
        NetworkQuality quality = new NetworkQuality();
        synchronized (QUALITY_LOCK) {
            quality.httpRttMs = (int) Math.round(rttMs);
            quality.transportRttMs = (int) Math.round(rttMs);
            quality.downstreamThroughputKbps = (int) Math.round(throughputKbps);
        }
        return quality;
    }

    public static List<String> getPublicIPv4List() {
        return addresses(true);
    }

    public static List<String> getPublicIPv6List() {
        return addresses(false);
    }

    private static List<String> addresses(boolean v4) {
        List<String> result = new ArrayList<>();
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                        continue;
                    }
                    if (v4 ? address instanceof Inet4Address : address instanceof Inet6Address) {
                        result.add(address.getHostAddress());
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            return result;
        }
        return result;
    }
}
