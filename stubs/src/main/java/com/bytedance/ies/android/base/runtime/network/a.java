// Stand-in for the rifle base runtime SDK (obfuscated network.a): a response read as a stream; d() closes it.
package com.bytedance.ies.android.base.runtime.network;

import java.io.InputStream;
import java.util.LinkedHashMap;

public abstract class a {
    /** Body stream. */
    public abstract InputStream a();
    /** Response headers. */
    public abstract LinkedHashMap<String, String> b();
    /** Status code. */
    public abstract int c();
    /** Closes the stream and the call. */
    public abstract void d();
}
