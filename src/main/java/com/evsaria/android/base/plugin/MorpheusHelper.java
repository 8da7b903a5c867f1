/*
 * Passes plugin events to app-level PluginEventListener objects. init prepares PluginContextHolder
 * and passes a callback to d.a. Each event that callback receives is dropped if null, logged
 * through MiraStatHelper when b() returns 3, and then handed to each registered listener according
 * to b(). addListener may run before or after init, because the set is read afresh for each event.
 */
package com.evsaria.android.base.plugin;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.morpheus.mira.MiraMorpheusHelper;
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

public class MorpheusHelper {

    public static ChangeQuickRedirect patchRedirect;


    private static WeakReference<Object> hostRef;
    /**
     * Copy-on-write set: adding an equal listener twice keeps one copy, and each dispatch loop
     * iterates a snapshot, so a listener added during dispatch sees only later events.
     */
    private static final CopyOnWriteArraySet<PluginEventListener> listeners = new CopyOnWriteArraySet<PluginEventListener>();


    /**
     * With no network the call is a no-op, and nothing here retries it later.
     */
    public static void onNetworkAvailable(Context context) {

        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 10325).isSupported) {
            return;
        }

        if (BaseNetworkUtils.isNetworkAvailable(context)) {
            MiraMorpheusHelper.c();
        }
    }


    public static void addListener(PluginEventListener pluginEventListener) {

        if (PatchProxy.proxy(new Object[]{pluginEventListener}, null, patchRedirect, true, 10322).isSupported) {
            return;
        }

        // Null listeners are skipped, so the dispatch loop never calls a method on null.
        if (pluginEventListener != null) {
            listeners.add(pluginEventListener);
        }

    }

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 10321).isSupported) {
            return;
        }

        // PluginContextHolder is set up before the callback is registered, so it is ready before
        // this callback can receive any event.
        PluginContextHolder.INSTANCE.init(context);

        com.bytedance.morpheus.d.a(new com.bytedance.morpheus.a.b() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void a(com.bytedance.morpheus.a.a morpheusEvent) {

                if (PatchProxy.proxy(new Object[]{morpheusEvent}, this, patchRedirect, false, 10318).isSupported) {
                    return;
                }


                // A null event is ignored before any logging or dispatch.
                if (morpheusEvent == null) {
                    return;
                }

                // Version info is logged once per install event, whatever the number of listeners.
                if (morpheusEvent.b() == 3) {
                    // Passes a() as the plugin package name and c() as the version code that
                    // logVersionInfo expects.
                    MiraStatHelper.logVersionInfo(morpheusEvent.a(), morpheusEvent.c());
                }

                for (PluginEventListener pluginEventListener : listeners) {
                    // b() selects the callback: 0 onReady, 1 onStart, 2 onSuccess, 3 onInstall, 4
                    // onError, 5 onDownload, 6 onCancel, 7 onDelete, 8 onRetry, 9 onResume. Any
                    // other value reaches no listener, and b() is read again for each listener.
                    switch (morpheusEvent.b()) {
                        case 0: {
                            pluginEventListener.onReady(morpheusEvent);
                            break;
                        }
                        case 1: {
                            pluginEventListener.onStart(morpheusEvent);
                            break;
                        }
                        case 2: {
                            pluginEventListener.onSuccess(morpheusEvent);
                            break;
                        }
                        case 3: {
                            // Version info has already been logged once, before the loop.
                            pluginEventListener.onInstall(morpheusEvent);
                            break;
                        }
                        case 4: {
                            pluginEventListener.onError(morpheusEvent);
                            break;
                        }
                        case 5: {
                            pluginEventListener.onDownload(morpheusEvent);
                            break;
                        }
                        case 6: {
                            pluginEventListener.onCancel(morpheusEvent);
                            break;
                        }
                        case 7: {
                            pluginEventListener.onDelete(morpheusEvent);
                            break;
                        }
                        case 8: {
                            pluginEventListener.onRetry(morpheusEvent);
                            break;
                        }
                        case 9: {
                            pluginEventListener.onResume(morpheusEvent);
                            break;
                        }
                    }
                }
            }
        });
    }
}
