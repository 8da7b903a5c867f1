// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the kit delegate given to a kit builder (obfuscated name).
package com.bytedance.ies.bullet.service.base;

public interface f {
}
