// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the settings configuration given to a kit builder (obfuscated name).
package com.bytedance.ies.bullet.service.base.a;

public interface d {
}
