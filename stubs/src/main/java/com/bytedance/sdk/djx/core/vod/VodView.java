// Stand-in for the drama SDK's (com.bytedance.sdk.djx) player view: a TextureView whose surface is handed to
// the player, sized to the video's aspect inside its box (SimpleVideoLayoutHelper), full-screen on request.
package com.bytedance.sdk.djx.core.vod;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.djx.core.vod.layout.SimpleVideoLayoutHelper;
import com.evsaria.android.sp_module.video.i_player.PlayerController;

public class VodView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private final SimpleVideoLayoutHelper layoutHelper = new SimpleVideoLayoutHelper();
    private final TextureView textureView;
    private PlayerController player;
    private Surface surface;

    public VodView(Context context) {
        super(context);
        textureView = new TextureView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int[] size = layoutHelper.calculateSize(widthMeasureSpec, heightMeasureSpec);
                setMeasuredDimension(size[0], size[1]);
            }
        };
        textureView.setSurfaceTextureListener(this);
        addView(textureView, layoutHelper.adjustLayoutParams(
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
    }

    public View getView() {
        return this;
    }

    /** The player that draws into this view (null detaches the current one). */
    public void setPlayer(PlayerController player) {
        if (this.player != null && this.player != player) {
            this.player.setSurface(null);
        }
        this.player = player;
        if (player != null && surface != null) {
            player.setSurface(surface);
        }
    }

    public void setVideoSize(int width, int height) {
        layoutHelper.setVideoSize(width, height);
        textureView.requestLayout();
    }

    public void setFullScreen(boolean fullScreen) {
        setSystemUiVisibility(fullScreen ? View.SYSTEM_UI_FLAG_FULLSCREEN : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** Detaches the player and lets the surface go. */
    public void release() {
        setPlayer(null);
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
