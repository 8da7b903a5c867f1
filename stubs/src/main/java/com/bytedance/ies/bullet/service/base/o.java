// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a schema configuration (obfuscated name).
package com.bytedance.ies.bullet.service.base;

public interface o {
}
