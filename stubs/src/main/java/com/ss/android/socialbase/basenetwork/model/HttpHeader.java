// Stand-in for the socialbase network library (com.ss.android.socialbase.basenetwork.model.HttpHeader): one header.
package com.ss.android.socialbase.basenetwork.model;

public class HttpHeader {
    private final String name;
    private final String value;

    public HttpHeader(String name, String value) {
        if (name == null) {
            throw new IllegalArgumentException("header name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
