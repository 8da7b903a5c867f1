// Stand-in for the XBridge SDK (com.bytedance.ies.xbridge): the id of the container a bridge call came from.
package com.bytedance.ies.xbridge.api;

public interface IContainerIDProvider {
    String provideContainerID();
}
