/*
 * StringProvider whose get always returns an empty string.
 */
package com.bytedance.sdk.djx.core.init.config;

import com.bytedance.sdk.djx.net.StringProvider;

public class DefaultStringProvider implements StringProvider {
    @Override
    public String get() {
        return "";
    }
}
