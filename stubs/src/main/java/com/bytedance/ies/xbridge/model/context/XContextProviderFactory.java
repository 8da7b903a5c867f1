// Stand-in for the XBridge SDK (com.bytedance.ies.xbridge): the objects bridge methods can reach, found by class.
package com.bytedance.ies.xbridge.model.context;

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory;

public class XContextProviderFactory extends ContextProviderFactory {
}
