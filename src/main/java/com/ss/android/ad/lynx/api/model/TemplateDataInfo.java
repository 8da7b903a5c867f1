package com.ss.android.ad.lynx.api.model;

/** A loaded ad template: its bytes, the url it came from and where it was found (source). */
public class TemplateDataInfo {
    public static final int SOURCE_UNKNOWN = 0;
    public static final int SOURCE_GECKO = 1;
    public static final int SOURCE_NETWORK = 2;
    public static final int SOURCE_MEMORY = 3;

    private final byte[] data;
    private final String url;
    private final int source;

    public TemplateDataInfo(byte[] data, String url, int source) {
        this.data = data;
        this.url = url;
        this.source = source;
    }

    public byte[] getData() { return data; }
    public String getUrl() { return url; }
    public int getSource() { return source; }

    public boolean isValid() {
        return data != null && data.length > 0;
    }
}
