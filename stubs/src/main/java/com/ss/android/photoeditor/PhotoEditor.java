// Stand-in for the photo editor engine (com.ss.android.photoeditor.PhotoEditor), a host not rebuilt:
// shows the bitmap in the given container with a done button that hands the bitmap back unchanged.
package com.ss.android.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.photoeditor.base.IPhotoEditor;
import com.ss.android.photoeditor.base.PhotoEditorCommonParams;

public class PhotoEditor implements IPhotoEditor {
    private final Context context;
    private final ViewGroup container;
    private Bitmap bitmap;
    private ImageView imageView;
    private TextView doneView;

    private PhotoEditor(Builder builder) {
        this.context = builder.context;
        this.container = builder.container;
        this.bitmap = builder.originBitmap;
    }

    public IPhotoEditor startEdit(final EditCallback callback, PhotoEditorCommonParams params) {
        if (container == null || context == null) {
            if (callback != null) callback.onEditFinish(null, false);
            return this;
        }
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        doneView = new TextView(context);
        if (params != null && params.getStringId() != 0) {
            doneView.setText(params.getStringId());
        }
        doneView.setOnClickListener(v -> {
            if (callback != null) callback.onEditFinish(bitmap, false);
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.END;
        container.addView(doneView, lp);
        return this;
    }

    /** The done button, so a page or a test can finish the edit. */
    public TextView getDoneView() {
        return doneView;
    }

    @Override
    public void destroy() {
        if (container != null) {
            if (imageView != null) container.removeView(imageView);
            if (doneView != null) container.removeView(doneView);
        }
        imageView = null;
        doneView = null;
        bitmap = null;
    }

    public static class Builder {
        private Context context;
        private ViewGroup container;
        private Bitmap originBitmap;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setPhotoEditorContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setOriginBitmap(Bitmap bitmap) {
            this.originBitmap = bitmap;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
