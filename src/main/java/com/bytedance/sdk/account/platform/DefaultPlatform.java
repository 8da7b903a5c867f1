/*
 * Base for marker-only platforms, built with null context, client key and name.
 */
package com.bytedance.sdk.account.platform;

public abstract class DefaultPlatform extends BasePlatform implements MarkerPlatform {
    protected DefaultPlatform() {
        super(null, null, null);
    }
}
