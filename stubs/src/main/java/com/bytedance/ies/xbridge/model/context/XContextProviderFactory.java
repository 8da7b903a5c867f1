// Stand-in for the XBridge SDK (com.bytedance.ies.xbridge): the objects bridge methods can reach, found by class; one
// made from a Bullet factory finds what that factory holds too.
package com.bytedance.ies.xbridge.model.context;

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory;

public class XContextProviderFactory extends ContextProviderFactory {
    private final ContextProviderFactory source;

    public XContextProviderFactory() {
        this(null);
    }

    public XContextProviderFactory(ContextProviderFactory source) {
        this.source = source;
    }

    @Override
    public synchronized <T> T provideInstance(Class<T> clazz) {
        T own = super.provideInstance(clazz);
        if (own != null || source == null) {
            return own;
        }
        return source.provideInstance(clazz);
    }
}
