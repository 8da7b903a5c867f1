/*
 * Keeps a process-wide LRU memory cache of Keyframes images decoded from asset files, keyed by
 * file name. A load checks the cache first and answers at once on a hit. On a miss, decoding runs
 * on an IO thread from AoThreadService, the result is cached and the callback is posted to the
 * main thread. A null key, a missing asset or a decode error ends the load without any callback.
 */
package com.bytedance.awemeopen.apps.framework.base.view.digg;

import android.content.Context;
import android.util.Log;
import android.util.LruCache;

import com.bytedance.awemeopen.servicesapi.thread.AoThreadService;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.facebook.keyframes.deserializers.KFImageDeserializer;
import com.facebook.keyframes.model.KFImage;

import java.io.IOException;
import java.io.InputStream;

public class KeyframesImageCache {
    private static final String TAG = "a";
    /**
     * The limit is measured in sizeOf units. computeSize counts 1 plus the sum of the canvas
     * dimensions, so a {720, 1280} canvas costs 2001, and an image without a canvas size costs 1.
     */
    private LruCache<String, KFImage> cache = new LruCache<String, KFImage>(5 * 1024 * 1024) {

        @Override
        protected int sizeOf(String key, KFImage value) {
            return computeSize(key, value);
        }

        protected int computeSize(String key, KFImage value) {
            if (value != null && value.getCanvasSize() != null && value.getCanvasSize().length > 0) {
                float res = 1;
                for (float size : value.getCanvasSize()) {
                    res = res + size;
                }
                Log.d(TAG, "sizeOf() called with: key = [" + key + "], value = [" + value + "]");
                return (int) res;
            }
            return 1;
        }
    };

    /**
     * The holder class creates the single instance the first time getInstance is called.
     */
    private static class InstanceHolder {
        private static KeyframesImageCache INSTANCE = new KeyframesImageCache();
    }

    private KeyframesImageCache() {
    }

    public static KeyframesImageCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void loadImage(Context context, String key, ImageCallback imageCallback) {
        loadImageCached(context, key, imageCallback, true);
    }

    /**
     * With enableCache false, any cached entry is evicted and the fresh result is not stored.
     */
    public void loadImageCached(Context context, String key, ImageCallback imageCallback, boolean enableCache) {
        if (key == null) {
            return;
        }

        if (!enableCache) {
            cache.remove(key);
        } else {
            // read memory cache
            KFImage fromMemoryCache = cache.get(key);
            // On a hit, the callback runs synchronously on the caller's thread.
            if (fromMemoryCache != null) {
                Log.d(TAG, "hit cache, key name is " + key);
                imageCallback.provider(fromMemoryCache, key);
                return;
            }
        }

        // load from assets in the background
        AoThreadService threadExecutor = BdpManager.getInst().getService(AoThreadService.class);
        Runnable loadTask = () -> loadAndCache(key, context, enableCache, threadExecutor, imageCallback);
        threadExecutor.executeOnIo(loadTask);
    }

    private void loadAndCache(String key, Context context, boolean enableCache, AoThreadService threadExecutor, ImageCallback imageCallback) {
        Log.d(TAG, "load kfimage, key name is " + key);
        KFImage file = openImage(context, key);
        // When decoding fails, the load simply ends and the callback is never invoked.
        if (file == null) {
            return;
        }
        if (enableCache) {
            // This put runs on the IO thread while gets come from callers; android.util.LruCache
            // synchronizes its operations.
            cache.put(key, file);
        }

        threadExecutor.runOnMainThread(() -> deliverImage(imageCallback, file, key));
    }

    private static void deliverImage(ImageCallback imageCallback, KFImage file, String key) {
        imageCallback.provider(file, key);
    }

    private KFImage openImage(Context context, String key) {
        return decodeFromAssets(context, key);
    }

    /**
     * Returns null for a null context or on IOException; the stream is closed in every case, and
     * close errors are ignored.
     */
    private static KFImage decodeFromAssets(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(fileName);
            return KFImageDeserializer.deserialize(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }
}
