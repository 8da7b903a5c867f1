// Stand-in for the impression library's bounded set (com.bytedance.article.common.impression.LruSet): the most recently
// added items, at most maxSize of them, over android.util.LruCache.
package com.bytedance.article.common.impression;

import android.util.LruCache;

public class LruSet<T> extends LruCache<T, Boolean> {
    public LruSet(int maxSize) {
        super(maxSize);
    }

    public void add(T item) {
        if (item != null) {
            put(item, Boolean.TRUE);
        }
    }

    public boolean contains(T item) {
        return item != null && get(item) != null;
    }
}
