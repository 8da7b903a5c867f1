// Stand-in for one AppLog instance (obfuscated name "f_2" as callers import it): init with a config, a device id made on this device, observers told of it, and V3 events kept in a bounded in-memory log (no collector server is rebuilt).
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class f_2 {
    private static final int MAX_EVENTS = 1000;

    private final List<IDataObserver> observers = new CopyOnWriteArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    private volatile InitConfig config;
    private volatile String deviceId;
    private boolean encrypt = true;

    /** Whether uploads are encrypted and compressed (off in the host's debug mode). */
    public void a(boolean encryptAndCompress) {
        this.encrypt = encryptAndCompress;
    }

    /** Adds an observer; one added after init hears the ids at once. */
    public void a(IDataObserver observer) {
        if (observer == null) {
            return;
        }
        observers.add(observer);
        if (deviceId != null) {
            observer.onIdLoaded(deviceId, "", "");
        }
    }

    /** Starts the instance: the device id is read from (or first written to) this app's preferences. */
    public void a(Context context, InitConfig config) {
        this.config = config;
        SharedPreferences prefs = context.getSharedPreferences("applog_stand_in_" + config.getAid(), Context.MODE_PRIVATE);
        String did = prefs.getString("device_id", null);
        if (did == null) {
            did = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
            prefs.edit().putString("device_id", did).apply();
        }
        deviceId = did;
        log("init aid=" + config.getAid() + " channel=" + config.getChannel() + " did=" + did);
        for (IDataObserver observer : observers) {
            observer.onIdLoaded(did, "", "");
        }
        AppLog.onInstanceStarted(this);
    }

    /** Records a V3 event with its params and the time it was sent. */
    public void a(String event, JSONObject params) {
        JSONObject item = new JSONObject();
        try {
            item.put("event", event);
            item.put("params", params != null ? new JSONObject(params.toString()) : new JSONObject());
            item.put("local_time_ms", System.currentTimeMillis());
        } catch (Exception e) {
            log("bad event " + event + ": " + e);
            return;
        }
        synchronized (events) {
            if (events.size() >= MAX_EVENTS) {
                events.remove(0);
            }
            events.add(item);
        }
    }

    /** The events recorded so far, oldest first. */
    public List<JSONObject> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public InitConfig getConfig() {
        return config;
    }

    public String getDid() {
        return deviceId;
    }

    private void log(String msg) {
        InitConfig c = config;
        if (c != null && c.getLogger() != null) {
            c.getLogger().d(msg, null);
        }
    }
}
