// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the service type IPrefetchService, looked up by class in the ServiceCenter.
package com.bytedance.ies.bullet.service.base;

import android.net.Uri;

import com.bytedance.ies.bullet.service.base.api.IBulletService;

import org.json.JSONObject;

public interface IPrefetchService extends IBulletService {
    /** The data prefetched earlier for the page of this schema; null when there is none. */
    default JSONObject getCacheByScheme(Uri schema) {
        return null;
    }

    /** Starts the prefetch requests configured for the page of this schema; none by default. */
    default void prefetch(Uri schema) {
    }
}
