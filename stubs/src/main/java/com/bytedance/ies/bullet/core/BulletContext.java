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
    private final ContainerContext containerContext = new ContainerContext();

    /** How the container was made (normal, pre-rendered, reused from the pool). */
    public static class ContainerContext {
        private com.bytedance.ies.bullet.service.base.CacheType cacheType = com.bytedance.ies.bullet.service.base.CacheType.NONE;

        public com.bytedance.ies.bullet.service.base.CacheType getCacheType() {
            return cacheType;
        }

        public void setCacheType(com.bytedance.ies.bullet.service.base.CacheType cacheType) {
            this.cacheType = cacheType;
        }
    }

    /** The sources of the resources this load used, in order. */
    public static class ResourceContext {
        private final java.util.List<org.json.JSONObject> sources = new java.util.ArrayList<>();

        public synchronized void recordSourceInfo(org.json.JSONObject info) {
            if (info != null) sources.add(info);
        }

        public synchronized java.util.List<org.json.JSONObject> getSources() {
            return new java.util.ArrayList<>(sources);
        }
    }

    private final ResourceContext resourceContext = new ResourceContext();

    public ResourceContext getResourceContext() {
        return resourceContext;
    }

    public ContainerContext getContainerContext() {
        return containerContext;
    }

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
