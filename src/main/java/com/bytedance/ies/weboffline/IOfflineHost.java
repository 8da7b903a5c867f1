/*
 * Declares a single accessor, getIOfflineHost, returning a host string.
 */
package com.bytedance.ies.weboffline;

import androidx.annotation.Keep;

import com.ss.android.ugc.aweme.framework.services.annotation.SPI;

@Keep
@SPI
public interface IOfflineHost {
    String getIOfflineHost();
}
