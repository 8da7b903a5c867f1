// Stand-in for the device-register SDK: there is no register server, so the ids are AppLog's
// local ones; listeners are told of them when they register and on updateDeviceInfo.
package com.ss.android.deviceregister;

import com.ss.android.common.applog.AppLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DeviceRegisterManager {
    private static final List<OnDeviceConfigUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile IAdIdConfig adIdConfig;
    private static volatile boolean sharedStorageRead;
    private static volatile boolean sharedStorageWrite;

    private DeviceRegisterManager() {
    }

    public interface OnDeviceConfigUpdateListener {
        void onDeviceRegistrationInfoChanged(String did, String iid);

        void onRemoteConfigUpdate(boolean success, boolean changed);

        /** Whether the ids could be read back from local storage. */
        default void onDidLoadLocally(boolean success) {
        }
    }

    public static void setAdIdConfig(IAdIdConfig config) {
        adIdConfig = config;
    }

    public static IAdIdConfig getAdIdConfig() {
        return adIdConfig;
    }

    public static void setSharedStorageConfig(boolean read, boolean write) {
        sharedStorageRead = read;
        sharedStorageWrite = write;
    }

    public static String getDeviceId() {
        return AppLog.getServerDeviceId();
    }

    public static void addOnDeviceConfigUpdateListener(OnDeviceConfigUpdateListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
        listener.onDidLoadLocally(true);
        listener.onDeviceRegistrationInfoChanged(AppLog.getServerDeviceId(), AppLog.getInstallId());
    }

    /** Re-sends the (local) registration to the listeners. */
    public static void updateDeviceInfo() {
        String did = AppLog.getServerDeviceId();
        String iid = AppLog.getInstallId();
        for (OnDeviceConfigUpdateListener l : listeners) {
            l.onDeviceRegistrationInfoChanged(did, iid);
            l.onRemoteConfigUpdate(true, false);
        }
    }
}
