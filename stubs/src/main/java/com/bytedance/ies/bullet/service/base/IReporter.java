// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the reporter that container events are sent to.
package com.bytedance.ies.bullet.service.base;

import org.json.JSONObject;

public interface IReporter {
    default void report(String eventName, JSONObject params) {
    }
}
