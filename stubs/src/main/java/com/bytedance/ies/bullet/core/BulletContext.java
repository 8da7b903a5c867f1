// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the state one container load shares with its kit
// (session id, bid, and the dependencies resource loaders can reach).
package com.bytedance.ies.bullet.core;

import com.bytedance.ies.bullet.service.base.resourceloader.TaskContext;

import java.util.UUID;

public class BulletContext {
    private final String sessionId = UUID.randomUUID().toString();
    private final TaskContext serviceContext = new TaskContext();
    private String bid = "default_bid";

    public String getSessionId() {
        return sessionId;
    }

    public TaskContext getServiceContext() {
        return serviceContext;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }
}
