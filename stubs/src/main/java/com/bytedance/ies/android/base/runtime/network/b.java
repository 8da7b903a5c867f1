// Stand-in for the rifle base runtime SDK (obfuscated network.b): a response read as a string.
package com.bytedance.ies.android.base.runtime.network;

import java.util.LinkedHashMap;

public abstract class b {
    /** Body text. */
    public abstract String a();
    /** Response headers. */
    public abstract LinkedHashMap<String, String> b();
    /** Status code. */
    public abstract int c();
    /** Error message. */
    public abstract String d();
    /** Error, if any. */
    public abstract Throwable e();
}
