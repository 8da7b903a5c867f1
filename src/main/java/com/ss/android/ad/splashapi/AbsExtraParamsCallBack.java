package com.ss.android.ad.splashapi;

import java.util.Collections;
import java.util.Map;

/**
 * Extra request parameters the host adds to splash requests; none by default.
 */
public abstract class AbsExtraParamsCallBack {
    public Map<String, String> getExtraParams() {
        return Collections.emptyMap();
    }
}
