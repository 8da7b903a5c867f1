// Stand-in for the image SDK's (com.ss.android.image) caller context of a request: the urls it may load from.
package com.ss.android.image;

import com.facebook.net.TTCallerContext;

import java.util.ArrayList;
import java.util.List;

public class TTNewCallerContext extends TTCallerContext {
    public final List<String> mUrls;

    public TTNewCallerContext(List<String> urls) {
        this.mUrls = urls == null ? new ArrayList<>() : new ArrayList<>(urls);
    }
}
