// Stand-in for the rifle base runtime SDK (obfuscated network.c): one HTTP request as the runtime describes it.
package com.bytedance.ies.android.base.runtime.network;

import java.io.File;
import java.util.Map;

public class c {
    private final String url;
    private Map<String, String> headers;
    private boolean addCommonParams = true;
    private Map<String, String> formFields;
    private byte[] body;
    private String contentEncoding;
    private String contentType;
    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;
    private Map<String, File> files;

    public c(String url) {
        this.url = url;
    }

    /** Headers. */
    public Map<String, String> a() { return headers; }
    /** Whether the host adds its common parameters. */
    public boolean b() { return addCommonParams; }
    /** Form fields. */
    public Map<String, String> c() { return formFields; }
    /** Raw body bytes. */
    public byte[] d() { return body; }
    /** Content-Encoding. */
    public String e() { return contentEncoding; }
    /** Content-Type. */
    public String f() { return contentType; }
    /** Connect timeout, ms. */
    public long g() { return connectTimeout; }
    /** Read timeout, ms. */
    public long h() { return readTimeout; }
    /** Write timeout, ms. */
    public long i() { return writeTimeout; }
    /** Files of a multipart body. */
    public Map<String, File> j() { return files; }
    /** URL. */
    public String k() { return url; }

    /** Whether the host adds its common parameters. */
    public c a(boolean v) { addCommonParams = v; return this; }
    /** Content-Type. */
    public c a(String v) { contentType = v; return this; }

    /** Sends this request as a GET through the host's network depend; null when the host set none. */
    public b l() {
        com.bytedance.ies.android.base.runtime.depend.INetworkDepend network = com.bytedance.ies.android.base.runtime.BaseRuntime.getNetworkDepend();
        return network == null ? null : network.requestForString(RequestMethod.GET, this);
    }

    public c setHeaders(Map<String, String> v) { headers = v; return this; }
    public c setAddCommonParams(boolean v) { addCommonParams = v; return this; }
    public c setFormFields(Map<String, String> v) { formFields = v; return this; }
    public c setBody(byte[] v, String type) { body = v; contentType = type; return this; }
    public c setContentEncoding(String v) { contentEncoding = v; return this; }
    public c setTimeouts(long connect, long read, long write) { connectTimeout = connect; readTimeout = read; writeTimeout = write; return this; }
    public c setFiles(Map<String, File> v) { files = v; return this; }
}
