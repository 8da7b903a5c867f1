// Stand-in for the XBridge SDK (com.bytedance.ies.xbridge): the namespace bridge methods are looked up in.
package com.bytedance.ies.xbridge.api;

public interface INameSpaceProvider {
    String getNameSpace();
}
