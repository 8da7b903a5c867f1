// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the kind of view a container shows.
package com.bytedance.ies.bullet.service.base.utils;

public enum KitType {
    WEB, LYNX, RN, UNKNOWN
}
