// Stand-in for the socialbase network library (com.ss.android.socialbase.basenetwork.model.BasicHttpHeaderIterator):
// walks a header list, optionally only the headers of one name (case ignored).
package com.ss.android.socialbase.basenetwork.model;

import java.util.List;
import java.util.NoSuchElementException;

public class BasicHttpHeaderIterator implements HttpHeaderIterator {
    private final List headers;
    private final String name;
    private int current;
    private int last = -1;

    public BasicHttpHeaderIterator(List headers, String name) {
        if (headers == null) {
            throw new IllegalArgumentException("header list may not be null");
        }
        this.headers = headers;
        this.name = name;
        this.current = findNext(-1);
    }

    private int findNext(int from) {
        for (int i = from + 1; i < headers.size(); i++) {
            HttpHeader header = (HttpHeader) headers.get(i);
            if (name == null || header.getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean hasNext() {
        return current >= 0;
    }

    @Override
    public HttpHeader nextHeader() {
        if (current < 0) {
            throw new NoSuchElementException("iteration already finished");
        }
        last = current;
        current = findNext(current);
        return (HttpHeader) headers.get(last);
    }

    @Override
    public Object next() {
        return nextHeader();
    }

    @Override
    public void remove() {
        if (last < 0) {
            throw new IllegalStateException("no header to remove");
        }
        headers.remove(last);
        if (current > last) {
            current--;
        }
        last = -1;
    }
}
