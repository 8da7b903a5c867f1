/*
 * Base for mosaic drawing strategies: it keeps the context, a draw matrix, the original bitmap, a
 * display-sized result bitmap with its canvas, and rects that place the image and view. Subclasses
 * implement preparation, refresh, brush size and touch handling. The setters only store the given
 * references, so they should run before subclass code reads those fields. Listeners receive each
 * newly added mosaic bitmap.
 */
package com.ss.android.photoeditor.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ss.android.photoeditor.util.PhotoEditorUtil;

public abstract class AbstractMosaicStrategy {

    protected Context mContext;
    protected Matrix mDrawMatrix;

    /**
     * Result layer at display size, paired with the canvas below.
     */
    protected Bitmap mShowSizeMosaicResultBitmap;
    protected Canvas mShowSizeMosaicResultCanvas;

    protected RectF mImageShowRect;

    // 马赛克工具View在Canvas坐标系中的尺寸
    protected RectF mViewSize;

    // 图片在Canvas坐标系中的绘制大小
    protected RectF mPhotoLocation;


    // 原图
    protected Bitmap mOriginBitmap;
    /**
     * Stays null until setOnLayerUpdateListener is called.
     */
    protected OnLayerUpdateListener onLayerUpdateListener;

    public AbstractMosaicStrategy(Context context) {
        mDrawMatrix = new Matrix();
        // Null until setOriginBitmap supplies one.
        mOriginBitmap = null;
        mContext = context;
    }

    public abstract void prepare();

    public abstract void refresh(RectF imageScaleRectInUtil, RectF imageShowRegion, float imageHeightWidthRatio);

    public void setOriginBitmap(Bitmap bitmap) {
        mOriginBitmap = bitmap;
    }

    public abstract void setBrushSize(int scaleBrushSize);

    public abstract void handleSinglePointMotionEvent(MotionEvent event);

    public void setImageRect(RectF imageShowRect) {
        mImageShowRect = imageShowRect;
    }

    public void setPhotoLocation(RectF photoLocation) {
        mPhotoLocation = photoLocation;
    }

    public void setViewSize(RectF viewSize) {
        mViewSize = viewSize;
    }

    public void setOnLayerUpdateListener(OnLayerUpdateListener onLayerUpdateListener) {
        this.onLayerUpdateListener = onLayerUpdateListener;
    }

    /**
     * Recycles the caller-supplied original too, not only the strategy's own result bitmap.
     */
    public void destroy(){
        PhotoEditorUtil.safeRecycleBitmap(mShowSizeMosaicResultBitmap);
        PhotoEditorUtil.safeRecycleBitmap(mOriginBitmap);
    }


    interface OnLayerUpdateListener {
        void onLayerUpdate(Bitmap newAddedMosaicBitmap);
    }

    private static final String TAG = "AbstractMosaicStrategy";
}
