// Stand-in for the Pangle/CSJ ad SDK (com.bykv.vk.openvk.TTAdLoadType): whether a load is a preload.
package com.bykv.vk.openvk;

public enum TTAdLoadType {
    UNKNOWN, PRELOAD, LOAD
}
