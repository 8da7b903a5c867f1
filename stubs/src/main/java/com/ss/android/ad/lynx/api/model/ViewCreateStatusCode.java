// Stand-in for the ad Lynx API's page creation failure codes (com.ss.android.ad.lynx.api.model.ViewCreateStatusCode).
package com.ss.android.ad.lynx.api.model;

public enum ViewCreateStatusCode {
    /** No template data to render. */
    NO_CACHE_FAIL,
    /** The Lynx engine failed to load the template. */
    LYNX_ERROR_FAIL
}
