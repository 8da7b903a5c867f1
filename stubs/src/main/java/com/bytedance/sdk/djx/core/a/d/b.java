// Stand-in for the drama SDK's (com.bytedance.sdk.djx) list response (obfuscated name core.a.d.b): the
// server's code and message and the dramas it sent.
package com.bytedance.sdk.djx.core.a.d;

import com.bytedance.sdk.djx.model.j;

import java.util.ArrayList;
import java.util.List;

public class b {
    private final int code;
    private final String msg;
    private final List<j> dramas;
    private final boolean hasMore;

    public b(int code, String msg, List<j> dramas, boolean hasMore) {
        this.code = code;
        this.msg = msg;
        this.dramas = dramas == null ? new ArrayList<>() : dramas;
        this.hasMore = hasMore;
    }

    public int a() {
        return code;
    }

    public String b() {
        return msg;
    }

    public boolean c() {
        return hasMore;
    }

    /** The dramas. */
    public List<j> d() {
        return dramas;
    }
}
