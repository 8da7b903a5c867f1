/*
 * Thin wrapper around androidx LruCache that forwards every removal, eviction or replacement to an
 * optional listener.
 */
package com.ss.android.adpreload;

import android.content.Context;

import androidx.collection.LruCache;

class AdRamPreloadCache<K, V> {

    private LruCache<K, V> mCache;

    private OnCacheEntryRemovedListener<K, V> mListener;

    public AdRamPreloadCache(Context context, int maxSize){
        // sizeOf is not overridden, so each entry counts as 1 and maxSize is an entry count.
        mCache = new LruCache<K, V>(maxSize){
            @Override
            protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
                if(mListener != null)
                    mListener.onCacheEntryRemoved(evicted, key, oldValue, newValue);
            }
        };
    }

    public V getDataFromCache(K key){
        // LruCache.get throws on a null key, so null is returned instead.
        if(key == null)
            return null;
        return mCache.get(key);
    }

    public void putDataInfoCache(K key, V value){
        mCache.put(key, value);
    }

    public boolean containsInCache(K key){
        // Checks a snapshot copy instead of calling get, so the lookup does not mark the entry as
        // recently used.
        return mCache.snapshot().containsKey(key);
    }

    public void clearCache(){
        mCache.evictAll();
    }

    public void setOnCacheEntryRemovedListener(OnCacheEntryRemovedListener<K, V> listener){
        mListener = listener;
    }

    public interface OnCacheEntryRemovedListener<K, V>{

        void onCacheEntryRemoved(boolean evicted, K key, V oldValue, V newValue);
    }
}
