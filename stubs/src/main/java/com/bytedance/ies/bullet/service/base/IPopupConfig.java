// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the popup settings a popup service may
// hold; only the type is named by the code in the build.
package com.bytedance.ies.bullet.service.base;

public interface IPopupConfig {
}
