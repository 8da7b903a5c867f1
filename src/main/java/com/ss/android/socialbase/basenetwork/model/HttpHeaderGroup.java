/*
 * Keeps an ordered list of HttpHeader entries, where the same name may appear more than once, and
 * looks them up by name without regard to case. Adding appends, and updating replaces the first
 * same-name entry or appends. Lookups return all matches, the first, the last, or one merged entry
 * per name. copy and clone each get their own list but share the HttpHeader objects. Each public
 * method first consults the hotfix proxy and, when it reports the call as supported, returns its
 * result instead.
 */
package com.ss.android.socialbase.basenetwork.model;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HttpHeaderGroup implements Cloneable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Insertion order is kept and duplicates are allowed; all name matching below scans this list
     * with equalsIgnoreCase.
     */
    private List headers = new ArrayList(16);

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6368).isSupported) {
            return;
        }
        headers.clear();
    }

    public void addHeader(HttpHeader header) {
        if (PatchProxy.proxy(new Object[]{header}, this, changeQuickRedirect, false, 6365).isSupported) {
            return;
        }
        // Null headers are ignored rather than stored.
        if (header == null) {
            return;
        }
        headers.add(header);
    }

    public void removeHeader(HttpHeader header) {
        if (PatchProxy.proxy(new Object[]{header}, this, changeQuickRedirect, false, 6367).isSupported) {
            return;
        }
        if (header == null) {
            return;
        }
        // Removes only the first entry equal to the argument under HttpHeader.equals; other
        // headers with the same name remain.
        headers.remove(header);
    }

    public void updateHeader(HttpHeader header) {
        if (PatchProxy.proxy(new Object[]{header}, this, changeQuickRedirect, false, 6364).isSupported) {
            return;
        }
        if (header == null) {
            return;
        }
        // Only the first case-insensitive match is replaced, so with [X-A: 1, x-a: 2], updating
        // X-A to 3 gives [X-A: 3, x-a: 2]; with no match the header is appended.
        for (int i = 0; i < headers.size(); i++) {
            final HttpHeader current = (HttpHeader) headers.get(i);
            if (current.getName().equalsIgnoreCase(header.getName())) {
                headers.set(i, header);
                return;
            }
        }
        headers.add(header);
    }

    public void setHeaders(HttpHeader[] headers) {
        if (PatchProxy.proxy(new Object[]{headers}, this, changeQuickRedirect, false, 6369).isSupported) {
            return;
        }
        // Clears before copying, so a null array leaves the group empty rather than unchanged;
        // array elements are then added as given, in order.
        clear();
        if (headers == null) {
            return;
        }
        for (int i = 0; i < headers.length; i++) {
            this.headers.add(headers[i]);
        }
    }

    public HttpHeader getCondensedHeader(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 6371);
        if (proxyResult.isSupported) {
            return (HttpHeader) proxyResult.result;
        }
        HttpHeader[] headers = getHeaders(name);
        // No match gives null, and a single match is returned as is, keeping the case of its name.
        if (headers.length == 0) {
            return null;
        } else if (headers.length == 1) {
            return headers[0];
        } else {
            // Several matches are joined with ", " in list order under the lower-cased name:
            // Accept: a and ACCEPT: b, asked for as "Accept", give accept: a, b. Locale.ENGLISH
            // keeps the lowering independent of the device locale.
            StringBuffer valueBuffer = new StringBuffer(128);
            valueBuffer.append(headers[0].getValue());
            for (int i = 1; i < headers.length; i++) {
                valueBuffer.append(", ");
                valueBuffer.append(headers[i].getValue());
            }
            return new HttpHeader(name.toLowerCase(Locale.ENGLISH), valueBuffer.toString());
        }
    }

    public HttpHeader[] getHeaders(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 6359);
        if (proxyResult.isSupported) {
            return (HttpHeader[]) proxyResult.result;
        }
        ArrayList list = new ArrayList();
        for (int i = 0; i < headers.size(); i++) {
            final HttpHeader current = (HttpHeader) headers.get(i);
            if (current.getName().equalsIgnoreCase(name)) {
                list.add(current);
            }
        }
        // Returns matches in insertion order, or an empty array, never null, when none match.
        return (HttpHeader[]) list.toArray(new HttpHeader[list.size()]);
    }

    public HttpHeader getFirstHeader(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 6366);
        if (proxyResult.isSupported) {
            return (HttpHeader) proxyResult.result;
        }
        for (int i = 0; i < headers.size(); i++) {
            final HttpHeader header = (HttpHeader) headers.get(i);
            if (header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }

    public HttpHeader getLastHeader(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 6373);
        if (proxyResult.isSupported) {
            return (HttpHeader) proxyResult.result;
        }
        // Scans from the end, so the most recently added match wins.
        for (int i = headers.size() - 1; i >= 0; i = i - 1) {
            HttpHeader header = (HttpHeader) headers.get(i);
            if (header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }

    public HttpHeader[] getAllHeaders() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6372);
        if (proxyResult.isSupported) {
            return (HttpHeader[]) proxyResult.result;
        }
        // The array is a snapshot; replacing its elements does not change the group.
        return (HttpHeader[]) headers.toArray(new HttpHeader[headers.size()]);
    }

    public boolean containsHeader(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 6370);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        for (int i = 0; i < headers.size(); i++) {
            final HttpHeader current = (HttpHeader) headers.get(i);
            if (current.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public HttpHeaderIterator iterator() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6363);
        if (proxyResult.isSupported) {
            return (HttpHeaderIterator) proxyResult.result;
        }
        return new BasicHttpHeaderIterator(this.headers, null);
    }

    public HttpHeaderIterator iterator(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 6361);
        if (proxyResult.isSupported) {
            return (HttpHeaderIterator) proxyResult.result;
        }
        return new BasicHttpHeaderIterator(this.headers, name);
    }

    public HttpHeaderGroup copy() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6360);
        if (proxyResult.isSupported) {
            return (HttpHeaderGroup) proxyResult.result;
        }
        HttpHeaderGroup copy = new HttpHeaderGroup();
        // New list, same HttpHeader objects: adding or removing on the copy leaves this group
        // unchanged.
        copy.headers.addAll(this.headers);
        return copy;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6362);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        HttpHeaderGroup clone = (HttpHeaderGroup) super.clone();
        // super.clone would share the list field, so a new list is assigned to keep the two
        // groups' lists separate.
        clone.headers = new ArrayList(headers);
        return clone;
    }
}
