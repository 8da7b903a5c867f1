// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet.service.base.t): a resource a loader found
// (obfuscated name): v() is its local path, getType() where it sits (disk, asset).
package com.bytedance.ies.bullet.service.base;

import java.io.InputStream;

public class t {
    private final LoadedResource resource;

    public t(LoadedResource resource) {
        this.resource = resource;
    }

    public String v() {
        return resource.getFilePath();
    }

    public String getFilePath() {
        return resource.getFilePath();
    }

    public ResourceType getType() {
        return resource.getResourceType() == null ? ResourceType.DISK : resource.getResourceType();
    }

    public InputStream provideInputStream() {
        return resource.provideInputStream();
    }
}
