// Stand-in for the common utility library's WeakContainer (com.bytedance.common.utility.collection):
// a set of weakly held items; iteration skips those already collected.
package com.bytedance.common.utility.collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class WeakContainer<T> implements Iterable<T> {
    private final Map<T, Boolean> mMap = new WeakHashMap<>();

    public synchronized void add(T item) {
        if (item != null) {
            mMap.put(item, Boolean.TRUE);
        }
    }

    public synchronized void remove(T item) {
        if (item != null) {
            mMap.remove(item);
        }
    }

    public synchronized void clear() {
        mMap.clear();
    }

    public synchronized boolean isEmpty() {
        return mMap.isEmpty();
    }

    @Override
    public synchronized Iterator<T> iterator() {
        List<T> copy = new ArrayList<>(mMap.keySet());
        return Collections.unmodifiableList(copy).iterator();
    }
}
