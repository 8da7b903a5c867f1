/*
 * Implements a scratch-style button: a supplied bitmap is scaled to the view's measured size and
 * shown through a shader as a rounded rectangle, while horizontal drags carve a growing rounded
 * band into that scaled copy. onMeasure fixes the band's vertical extent and builds the copy and
 * its canvas. onTouchEvent widens the band and flags the path as changed, and onDraw paints the
 * flagged path into the copy before showing it. On release the callback gets true if the drag
 * passed the threshold and false otherwise. Both bitmaps are recycled on detach, so the view owns
 * the bitmap handed to it.
 */
package com.ss.android.ad.splash.core.ui.compliance.button.wipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ss.android.ad.splash.utils.UIUtils;

public class WipeView extends View{

  /**
   * Source image; scaled copies are made from it, and it is recycled in onDetachedFromWindow.
   */
  private final Bitmap mWipeOriginBitmap;

  private final Paint mShaderPaint = new Paint();
  private Path mPath;
  private Paint mOutterPaint;

  /**
   * View-sized copy that the shader samples and mCanvas draws into, so wiped marks appear on
   * screen.
   */
  private Bitmap mWipeBitmap;
  private BitmapShader shader;
  private Canvas mCanvas;
  private Matrix matrix = new Matrix();
  /**
   * Set by onTouchEvent when the band grows and cleared by onDraw once the path is painted, so
   * each change is painted once.
   */
  private boolean mPathChanged = false;

  private RectF wipeViewRect = new RectF();
  /**
   * Band being wiped: top and bottom come from onMeasure, left and right from the touch handler,
   * and it starts empty.
   */
  private RectF currentWipeRect;

  /**
   * 设置的圆角
   */
  private final int radius = (int) UIUtils.dip2Px(getContext(), 40);

  /**
   * 圆角控制数组
   */
  private final float[] wipeRadiusCorner = new float[8];

  private Bitmap afterWipeShowBitmap;

  /**
   * 刮刮卡开始位置
   */
  private int mStartX;
  private int mStartY;

  /**
   * 刮动中最后的位置
   */
  private int mLastX;
  private int mLastY;

  /**
   * 刮刮卡触发阈值 小于阈值不有效
   */
  private int threshold = (int) UIUtils.dip2Px(getContext(), 20);

  private WipeButtonCallBack callBack;

  private ImageView guideView;

  /**
   * true：从右至左刮动
   */
  private boolean isRightToLeft = false;
  /**
   * true：初始按下的热区已经设置满足刮动方向的热区
   */
  private boolean orationInit = false;
  /**
   * true：有效刮动（滑动距离超过阈值）
   */
  private boolean wipeModel = false;

  public WipeView(Context context, Bitmap mWipeOriginBitmap) {
    this(context, null, mWipeOriginBitmap);
  }

  public WipeView(Context context, AttributeSet attrs, Bitmap mWipeOriginBitmap) {
    this(context, attrs, 0, mWipeOriginBitmap);
  }

  public WipeView(Context context, AttributeSet attrs, int defStyleAttr, Bitmap mWipeOriginBitmap) {
    super(context, attrs, defStyleAttr);
    this.mWipeOriginBitmap = mWipeOriginBitmap;
    init();
  }

  public void setThreshold(int threshold) {
    this.threshold = (int) UIUtils.dip2Px(getContext(), threshold);
  }

  public void setCallBack(WipeButtonCallBack callBack) {
    this.callBack = callBack;
  }

  public void setGuideView(ImageView guideView){
    this.guideView = guideView;
  }

  /**
   * Fills all eight corner radii (an x and a y radius per corner) with radius, then builds the
   * first path from the empty band.
   */
  private void init() {
    mPath = new Path();
    currentWipeRect = new RectF(0, 0, 0, 0);
    for (int i = 0; i < wipeRadiusCorner.length; ++i) {
      wipeRadiusCorner[i] = radius;
    }
    mPath.addRoundRect(currentWipeRect, wipeRadiusCorner, Path.Direction.CW);
    setUpOutPaint();
  }

  @Override
  @SuppressLint("DrawAllocation")
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int w = getMeasuredWidth();
    int h = getMeasuredHeight();

    if (wipeViewRect == null) {
      wipeViewRect = new RectF();
    }
    // Spans the measured width and height; top keeps the 0 it was created with.
    wipeViewRect.left = 0;
    wipeViewRect.right = wipeViewRect.right = w;
    wipeViewRect.bottom = h;

    // The band is inset 10dp from the top and 16dp from the bottom; only its left and right edges
    // move while wiping.
    currentWipeRect.top = UIUtils.dip2Px(getContext(), 10);
    currentWipeRect.bottom = h - UIUtils.dip2Px(getContext(), 16);

    // The copy is made only while none exists, so later measure passes keep the first size.
    if (mWipeBitmap == null) {
      buildBitmap(w, h);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The caller must not reuse the constructor's bitmap after the view leaves the window.
    if (mWipeOriginBitmap != null && !mWipeOriginBitmap.isRecycled()) {
      mWipeOriginBitmap.recycle();
    }
    if (mWipeBitmap != null && !mWipeBitmap.isRecycled()) {
      // Clearing mCanvas makes onDraw skip drawing rather than use the recycled bitmap.
      mCanvas = null;
      mWipeBitmap.recycle();
    }
  }

  private void buildBitmap(float w, float h) {
    if (mWipeOriginBitmap == null) {
      return;
    }

    int b_w = mWipeOriginBitmap.getWidth();
    int b_h = mWipeOriginBitmap.getHeight();
    // A 300x100 bitmap in a 600x200 view gives sx = 2 and sy = 2, so the copy matches the view
    // pixel for pixel and the shader needs no matrix.
    float sx = w / b_w;
    float sy = h / b_h;

    if (mWipeBitmap != null && !mWipeBitmap.isRecycled()) {
      mWipeBitmap.recycle();
    }

    if (matrix == null) {
      matrix = new Matrix();
    }

    matrix.reset();
    matrix.postScale(sx, sy);

    try {
      mWipeBitmap = Bitmap.createBitmap(mWipeOriginBitmap, 0, 0, b_w, b_h, matrix, true);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      return;
    }
    shader = new BitmapShader(mWipeBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    mShaderPaint.setShader(shader);
    mCanvas = new Canvas(mWipeBitmap);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (mCanvas != null) {
      if (mPathChanged) {
        // Drawn into the backing bitmap, not the screen canvas, so the wiped area persists in what
        // the shader shows.
        mCanvas.drawPath(mPath, mOutterPaint);
        mPathChanged = false;
      }
      canvas.drawRoundRect(wipeViewRect, radius, radius, mShaderPaint);
    }
  }

  private void setUpOutPaint() {
    mOutterPaint = new Paint();
    mOutterPaint.setColor(Color.parseColor("#57000000"));
    mOutterPaint.setAntiAlias(true);
    mOutterPaint.setDither(true);
    mOutterPaint.setStyle(Paint.Style.FILL_AND_STROKE);

    mOutterPaint.setStrokeJoin(Paint.Join.ROUND);
    mOutterPaint.setStrokeCap(Paint.Cap.ROUND);

    // XOR transfer mode combines the fill with the pixels already in the bitmap instead of
    // painting over them.
    mOutterPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    int eventX = (int) event.getX();
    int eventY = (int) event.getY();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        mStartX = eventX;
        mStartY = eventY;
        mLastX = eventX;
        mLastY = eventY;

        break;
      case MotionEvent.ACTION_MOVE:
        // Measured from the press point, not the last move, so the threshold applies to the whole
        // drag.
        int disX = Math.abs(eventX - mStartX);
        int disY = Math.abs(eventY - mStartY);
        mLastX = eventX;
        mLastY = eventY;
        // With threshold 20, a 15 by 15 drag passes neither axis test but gives 450 > 400, so it
        // becomes a wipe.
        if (disX > threshold || disY > threshold || (disX * disX + disY * disY) > threshold * threshold) {
          //true：刮动达到阈值按钮，滑动生效
          wipeModel = true;
          if (!orationInit) {
            // Direction is fixed once per gesture from the sign of the horizontal offset when the
            // threshold is first passed.
            isRightToLeft = (eventX - mStartX) < 0;
            if (isRightToLeft) {
              // The band starts radius behind the press, clamped to the view: with radius 120px in
              // a 1080px view, a press at 1000 going left starts at 1080.
              int rightX = mStartX + radius;
              if(rightX > getMeasuredWidth()){
                rightX = getMeasuredWidth();
              }
              currentWipeRect.left = rightX;
              currentWipeRect.right = rightX;
            } else {
              // Going right, a press at 50 with radius 120 gives -70, clamped to 0.
              int leftX = mStartX - radius;
              if(leftX < 0){
                leftX = 0;
              }
              currentWipeRect.left = leftX ;
              currentWipeRect.right = leftX;
            }
            orationInit = true;
          }
        }

        // Moves below the threshold are consumed without changing the band.
        if(!wipeModel) {
          return true;
        }

        // Edges only move outward, so dragging back does not shrink the band.
        if (eventX > currentWipeRect.right && !isRightToLeft) {
          currentWipeRect.right = eventX ;
          mPath.reset();
          mPath.addRoundRect(currentWipeRect, wipeRadiusCorner, Path.Direction.CW);
          mPathChanged = true;
          invalidate();
        } else if (isRightToLeft && eventX < currentWipeRect.left) {
          currentWipeRect.left = eventX;
          mPath.reset();
          mPath.addRoundRect(currentWipeRect, wipeRadiusCorner, Path.Direction.CW);
          mPathChanged = true;
          invalidate();
        }

        break;
      case MotionEvent.ACTION_UP:
        if (callBack != null) {
          callBack.swipeOrClick(wipeModel);
        }

        // The band and path keep their shape; the next wipe that passes the threshold resets the
        // start edge.
        wipeModel = false;
        orationInit = false;
        break;
      default:
        break;
    }
    // Consuming every event keeps the rest of the gesture coming to this view.
    return true;
  }

}
