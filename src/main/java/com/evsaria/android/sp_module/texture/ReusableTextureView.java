/*
 * Keeps a TextureView's SurfaceTexture and the Surface built on it alive across destroy and
 * re-show, so a consumer can keep drawing into the same Surface. The constructor registers an
 * internal listener with the superclass, while the public setSurfaceTextureListener only stores an
 * outer listener that the internal one forwards each callback to. With reuse on, destroy returns
 * false so TextureView leaves the texture unreleased, and the next available callback or a
 * visibility change puts the cached texture back into the view. With reuse off, each available
 * callback wraps the new texture and destroy drops it. releaseSurface(true) frees the cached pair.
 */
package com.evsaria.android.sp_module.texture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.sp_module.reflect.ReflectUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class ReusableTextureView extends TextureView {

    private final String tag = "TextureVideoView";
    /**
     * Returned by getSurface and built over cachedTexture; while reuse is on and it is ready, it
     * is kept across destroy.
     */
    private Surface surface;
    private SurfaceTextureListener surfaceListener;
    /**
     * Set once an available callback finishes in reuse mode and cleared by releaseSurface; a
     * Surface that is not ready is released on destroy instead of reused.
     */
    private boolean surfaceReady;
    private boolean reuseSurfaceTexture = true;
    /**
     * With reuse on, this texture outlives the view's own texture and is set back into the view.
     */
    private SurfaceTexture cachedTexture;
    private boolean attached;
    public static ChangeQuickRedirect quickRedirect;

    public ReusableTextureView(Context context) {
        this(context, null);
    }

    public ReusableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListener();
    }

    /**
     * Read at each callback, so a change takes effect from the next available or destroyed event.
     */
    public void setReuseSurfaceTexture(boolean reuse) {
        this.reuseSurfaceTexture = reuse;
    }

    /**
     * 自身变为可见时恢复复用的SurfaceTexture
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (PatchProxy.proxy(new Object[]{changedView, new Integer(visibility)}, this, quickRedirect, false, 22263).isSupported) return;
        try {
            super.onVisibilityChanged(changedView, visibility);
        } catch (Exception e) {
        }
        // Only this view's own visibility counts here, not an ancestor's.
        if (changedView == this && visibility == View.VISIBLE) {
            restoreSurface();
        }
    }

    private void setupListener() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22260).isSupported) return;
        // Registered through super because this class's setSurfaceTextureListener only records the
        // outer listener.
        super.setSurfaceTextureListener(new SurfaceTextureListener() {
            public static ChangeQuickRedirect quickRedirect;

            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (PatchProxy.proxy(new Object[]{surface, new Integer(width), new Integer(height)}, this, quickRedirect, false, 22257).isSupported) return;
                if (!reuseSurfaceTexture) { // 不复用时每次都新建surface
                    ReusableTextureView.this.surface = new Surface(surface);
                    ReusableTextureView.this.cachedTexture = surface;
                } else {
                    // 检查是否需要重新创建Surface：未就绪 或 surface无效
                    boolean needNewSurface = ReusableTextureView.this.surface == null
                            || !surfaceReady || !ReusableTextureView.this.surface.isValid();

                    if (needNewSurface) {
                        // 释放旧的Surface
                        if (ReusableTextureView.this.surface != null) {
                            ReusableTextureView.this.surface.release();
                            ReusableTextureView.this.surface = null;
                            ReusableTextureView.this.cachedTexture = null;
                        }
                    }

                    if (ReusableTextureView.this.surface == null) { // 创建新的surface
                        ReusableTextureView.this.surface = new Surface(surface);
                        ReusableTextureView.this.cachedTexture = surface;
                    } else {
                        // Example: the first show supplies T1, so surface wraps T1 and
                        // cachedTexture is T1; destroy keeps both; on re-show the system supplies
                        // T2, T1 is not released and differs from getSurfaceTexture(), so T1 is
                        // set back and the outer listener receives T1, not T2.
                        try {
                            // 缓存的SurfaceTexture为空或已释放时重新创建
                            if (ReusableTextureView.this.cachedTexture == null ||
                                    isTextureReleased(ReusableTextureView.this.cachedTexture)) {
                                ReusableTextureView.this.cachedTexture = surface;
                                ReusableTextureView.this.surface = new Surface(surface);
                            } else if (ReusableTextureView.this.cachedTexture != getSurfaceTexture()) {
                                ReusableTextureView.this.setSurfaceTexture(ReusableTextureView.this.cachedTexture);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ReusableTextureView.this.cachedTexture = surface;
                            ReusableTextureView.this.surface = new Surface(surface);
                        }
                    }
                    surfaceReady = true;
                }
                // With reuse off, cachedTexture equals the supplied texture, so both modes report
                // the texture the Surface was built on.
                if (surfaceListener != null) {
                    // 回调缓存的SurfaceTexture
                    surfaceListener.onSurfaceTextureAvailable(ReusableTextureView.this.cachedTexture, width, height);
                }
            }

            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (PatchProxy.proxy(new Object[]{surface, new Integer(width), new Integer(height)}, this, quickRedirect, false, 22258).isSupported) return;
                if (surfaceListener != null) {
                    surfaceListener.onSurfaceTextureSizeChanged(surface, width, height);
                }
            }

            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{surface}, this, quickRedirect, false, 22259);
                if (proxy.isSupported) {
                    return (boolean) proxy.result;
                }

                // 复用但尚未就绪时释放surface
                if (reuseSurfaceTexture && !surfaceReady && ReusableTextureView.this.surface != null) {
                    ReusableTextureView.this.surface.release();
                    ReusableTextureView.this.surface = null;
                    ReusableTextureView.this.cachedTexture = null;
                }

                if (surfaceListener != null) {
                    surfaceListener.onSurfaceTextureDestroyed(surface);
                }
                // The Surface is dropped only after the outer listener has been notified, so it is
                // still valid during that callback.
                if (!reuseSurfaceTexture) {
                    releaseSurface(false);
                }

                // 返回true时由系统释放SurfaceTexture
                return !reuseSurfaceTexture;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                if (PatchProxy.proxy(new Object[]{surface}, this, quickRedirect, false, 22256).isSupported) return;
                if (surfaceListener != null) {
                    surfaceListener.onSurfaceTextureUpdated(surface);
                }
            }
        });
    }

    /**
     * 检查SurfaceTexture是否已被释放
     */
    private boolean isTextureReleased(SurfaceTexture texture) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{texture}, this, quickRedirect, false, 22265);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // Null counts as released, so callers build a new Surface rather than reuse one.
        if (texture == null) return true;

        // SurfaceTexture.isReleased is public from API 26; below that it is looked up
        // reflectively, and a missing method or failed call leaves the answer false, meaning not
        // released.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return texture.isReleased();
        } else {
            boolean isReleased = false;
            // getMethod treats null parameter types as an empty list, so this finds the
            // no-argument isReleased.
            Method method = ReflectUtil.findMethod(SurfaceTexture.class, "isReleased", null);
            if (method != null) {
                try {
                    Object obj = method.invoke(texture);
                    if (obj instanceof Boolean) {
                        isReleased = (boolean) obj;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            return isReleased;
        }
    }

    /**
     * Only the outer listener is replaced; the internal one set in the constructor stays
     * registered with TextureView.
     */
    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        surfaceListener = listener;
    }


    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22261).isSupported) return;
        attached = true;
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22268).isSupported) return;
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, quickRedirect, false, 22264).isSupported) return;
        super.onWindowVisibilityChanged(visibility);
        // Restores only when both this view and its window are visible.
        if (getVisibility() == View.VISIBLE && visibility == View.VISIBLE) {
            restoreSurface();
        }
    }


    /**
     * Surface 恢复
     */
    private void restoreSurface() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 22266).isSupported) return;
        // Every condition must hold: reuse on, a ready and valid Surface, and a cached texture
        // that is not released and is not already the view's texture.
        if (reuseSurfaceTexture &&
                cachedTexture != null &&
                surfaceReady &&
                surface != null &&
                surface.isValid() &&
                cachedTexture != getSurfaceTexture() &&
                !isTextureReleased(cachedTexture)) {
            setSurfaceTexture(cachedTexture);
            if (surfaceListener != null) {
                // No size is known at this point, so zero is passed for width and height.
                surfaceListener.onSurfaceTextureAvailable(cachedTexture, 0, 0);
            }
        }
    }

    /**
     * 释放Surface
     *
     * @param force 为true且复用时释放缓存的SurfaceTexture和Surface
     */
    public void releaseSurface(boolean force) {
        if (PatchProxy.proxy(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 22267).isSupported) return;
        // The texture is released here only when force is set and reuse is on; the Surface
        // whenever force is set or reuse is off.
        if (force || !reuseSurfaceTexture) {
            if (reuseSurfaceTexture && cachedTexture != null) {
                cachedTexture.release();
                cachedTexture = null;
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
        }

        // Fields are cleared in every case, so the next available callback wraps a fresh Surface
        // and restoreSurface has nothing to restore.
        surfaceReady = false;
        surface = null;
        cachedTexture = null;
    }

    /**
     * Null before the first available callback and again after releaseSurface.
     */
    public Surface getSurface() {
        return surface;
    }

}
