// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the state one container load shares with its kit
// (session id, bid, and the dependencies resource loaders can reach).
package com.bytedance.ies.bullet.core;

import com.bytedance.ies.bullet.service.base.resourceloader.TaskContext;
import com.bytedance.ies.bullet.service.schema.SchemaModelUnion;

import java.util.UUID;

public class BulletContext {
    private final String sessionId = UUID.randomUUID().toString();
    private final TaskContext serviceContext = new TaskContext();
    private String bid = "default_bid";
    private SchemaModelUnion schemaModelUnion;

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

    /** The schema (URL parameters) and models of the container; set when the context is made for a schema. */
    public SchemaModelUnion getSchemaModelUnion() {
        return schemaModelUnion;
    }

    public void setSchemaModelUnion(SchemaModelUnion union) {
        this.schemaModelUnion = union;
    }
}
