/*
 * Gives events the site id held in CoreConfig, sent as the "site_id" field.
 */
package com.bytedance.sdk.djx.core.event;

import androidx.annotation.NonNull;

import com.bytedance.sdk.djx.core.CoreConfig;

public final class SiteIdProvider {

    // 全局的 site id
    @NonNull
    public static String getSiteId() {
        return CoreConfig.siteId;
    }
}
