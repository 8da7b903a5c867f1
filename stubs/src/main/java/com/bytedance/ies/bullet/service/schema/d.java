// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a per-bid schema configuration (obfuscated name).
package com.bytedance.ies.bullet.service.schema;

public interface d {
    String getBid();
}
