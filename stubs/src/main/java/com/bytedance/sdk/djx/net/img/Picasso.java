// Stand-in for the drama SDK's (com.bytedance.sdk.djx.net.img) image loader (shipped names): a(context) gives the
// loader, a(url) a request; the request is fetched and decoded on a worker thread and shown in the target view on
// the main thread, the placeholder showing until then (and staying when the load fails).
package com.bytedance.sdk.djx.net.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Picasso {
    private static volatile Picasso instance;

    final Context context;
    final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "djx-picasso");
        t.setDaemon(true);
        return t;
    });
    final Handler main = new Handler(Looper.getMainLooper());

    private Picasso(Context context) {
        this.context = context;
    }

    public static Picasso a(Context context) {
        if (instance == null) {
            synchronized (Picasso.class) {
                if (instance == null) {
                    instance = new Picasso(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** A request for the image at url. */
    public RequestCreator a(String url) {
        return new RequestCreator(this, url);
    }

    public static final class RequestCreator {
        private final Picasso picasso;
        private final String url;
        private Bitmap.Config config = Bitmap.Config.ARGB_8888;
        private int placeholder;
        private boolean fit;
        private boolean centerCrop;
        private String tag;

        RequestCreator(Picasso picasso, String url) {
            this.picasso = picasso;
            this.url = url;
        }

        /** The bitmap's pixel format. */
        public RequestCreator a(Bitmap.Config config) {
            this.config = config;
            return this;
        }

        /** The drawable shown until the image arrives. */
        public RequestCreator a(int placeholderRes) {
            this.placeholder = placeholderRes;
            return this;
        }

        /** Decodes no larger than the target view. */
        public RequestCreator a() {
            this.fit = true;
            return this;
        }

        /** Crops the image to fill the target, centred. */
        public RequestCreator c() {
            this.centerCrop = true;
            return this;
        }

        /** The request's tag (the page asking). */
        public RequestCreator a(String tag) {
            this.tag = tag;
            return this;
        }

        public void a(ImageView target) {
            if (target == null) {
                return;
            }
            if (placeholder != 0) {
                target.setImageResource(placeholder);
            }
            if (centerCrop) {
                target.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            target.setTag(target.getId(), url);
            if (url == null || url.isEmpty()) {
                return;
            }
            // fit() reads the view's size as it is now, so a view not yet laid out gives 0 by 0
            // and the image is not scaled down; Square's Picasso instead waits until the view has
            // been measured.
            final int maxW = fit ? target.getWidth() : 0;
            final int maxH = fit ? target.getHeight() : 0;
            picasso.executor.execute(() -> {
                Bitmap bitmap = load(maxW, maxH);
                if (bitmap != null) {
                    picasso.main.post(() -> {
                        // the view was given another image meanwhile
                        if (url.equals(target.getTag(target.getId()))) {
                            target.setImageBitmap(bitmap);
                        }
                    });
                }
            });
        }

        /**
         * Every request downloads and decodes again, because this stub keeps no memory or disk
         * cache, unlike Square's Picasso, which checks its memory cache before fetching.
         */
        private Bitmap load(int maxW, int maxH) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = config;
                try (InputStream in = conn.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                    if (bitmap != null && maxW > 0 && maxH > 0
                            && (bitmap.getWidth() > maxW || bitmap.getHeight() > maxH)) {
                        float scale = Math.min(maxW / (float) bitmap.getWidth(), maxH / (float) bitmap.getHeight());
                        bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
                    }
                    return bitmap;
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
