/*
 * Draws and edits a crop frame over an image: a white border, a three-by-three guide grid and
 * L-shaped corner marks, all drawn into an offscreen bitmap the size of the view and then copied
 * onto the view's canvas. Touch input goes through handleMotionEvent, which clamps the point,
 * picks one of eight hit bands around the corners and edges on down, lets that band's handler move
 * one or two sides on move, and on up reports the region and animates the frame to its own aspect
 * ratio, fitted and centered inside the image rect. mClipRectRegion is the state shared by
 * drawing, hit testing and the listeners, and each change to it is followed by updateCornerAndEdge
 * so the hit bands keep up. Rotation either turns the frame about its center and refits it to the
 * image, or sets per-frame animation values that only draw() reads.
 */
package com.ss.android.photoeditor.crop_rotate;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.ss.android.photoeditor.util.PhotoEditorUtil;
import com.ss.android.photoeditor.util.ScreenUtil;

/*
 * 负责剪切框的缩放等操作
 */
class PhotoClipRect {

    /**
     * Set true by the animator's start and repeat callbacks and false by end and cancel; while
     * false, the update listener ignores frames, so a cancelled animation cannot keep writing into
     * mClipRectRegion.
     */
    private boolean mIsAnimPlaying = false;
    /**
     * While true, draw() paints animRotateClipRect rotated by animRotateAngle instead of
     * mClipRectRegion; animRotateAndScale clears it when the fraction reaches 1.
     */
    private boolean isAnimRotating = false;
    private float animRotateAngle;
    private RectF animRotateClipRect;
    /**
     * Offscreen canvas over mClipRectBitmap; it is cleared and redrawn on every draw() call, so
     * the bitmap never keeps the previous frame.
     */
    private Canvas mClipRectCanvas;
    private Bitmap mClipRectBitmap;

    private static final int NONE = 0;
    private static final int TOP_LEFT_CORNER = 1;
    private static final int TOP_RIGHT_CORNER = 2;
    private static final int BOTTOM_LEFT_CORNER = 3;
    private static final int BOTTOM_RIGHT_CORNER = 4;
    private static final int TOP_EDGE = 5;
    private static final int LEFT_EDGE = 6;
    private static final int BOTTOM_EDGE = 7;
    private static final int RIGHT_EDGE = 8;

    /**
     * Thickness and length of each bar of an L-shaped corner mark, in pixels converted from dp.
     */
    private static final int CORNER_HEIGHT = ScreenUtil.dip2px(3);
    private static final int CORNER_WIDTH = ScreenUtil.dip2px(19);

    /**
     * Floor for the frame's width and height while dragging; getMinSize never returns less than
     * this.
     */
    private static final int MIN_SIZE = ScreenUtil.dip2px(60);
    /**
     * Half-width of each hit band, so a band reaches this far both inside and outside the frame
     * line it sits on.
     */
    private static final int OFFEST = ScreenUtil.dip2px(20);

    private Paint mPaint;
    private Paint mDottedLinePaint;

    private RectF mClipRectRegion;
    private RectF mImageRect;
    private RectF mTopLeftRegion;
    private RectF mTopRightRegion;
    private RectF mBottomLeftRegion;
    private RectF mBottomRightRegion;
    private RectF mTopEdgeRegion;
    private RectF mLeftEdgeRegion;
    private RectF mBottomEdgeRegion;
    private RectF mRightEdgeRegion;
    /**
     * Which of the eight bands the last down event hit, or NONE; it is reset to NONE on up.
     */
    private int mCurrClickRegion;
    /**
     * Handler chosen on down and reused for every move and the up of the same gesture; null when
     * the down missed all bands, and then moves and the release animation are skipped.
     */
    private IClickRegionHandler mCurrClickRegionHandler;
    private float mRotateAngle = 0;

    private PhotoShowLocation mAvailableRegion; // 可裁剪区域大小
    private float mMinSize = MIN_SIZE; // 裁剪框最小值
    private static final int DURATION = 200;
    /**
     * Kept so that starting a new transition can cancel the one still running, leaving only one
     * animator driving the frame.
     */
    private ValueAnimator mClipAnimator;

    @NonNull
    private OnClipRegionChangeListener mClipRegionChangeListener;
    @NonNull
    private OnTransitionAnimListener mTransitionListener;
    @NonNull
    private ViewDependency mViewDependency;

    /**
     * Receives the live mClipRectRegion object, not a copy, after drags, rotations and each
     * animation frame.
     */
    public interface OnClipRegionChangeListener {
        void onClipRegionChange(RectF clipRegion);
    }

    /**
     * Callbacks for the animation that moves the frame after a release; start receives the target
     * rect and update receives the current fraction with the rect for that frame.
     */
    public interface OnTransitionAnimListener {
        //剪切框回弹动画
        void onTransitionStart(RectF finalClipRect);
        void onTransitionUpdate(float fraction, RectF currentClipRect);
        void onTransitionEnd();
        void onTransitionCancel();
    }

    /**
     * Copies imageRect as the first frame, so the frame starts covering the whole image; imageRect
     * itself is kept by reference and read again by the fitting, centering and release animation.
     * The view must already have a nonzero size here, because Bitmap.createBitmap throws for a
     * zero or negative width or height.
     */
    public PhotoClipRect(RectF imageRect, PhotoShowLocation availableRegion, @NonNull ViewDependency dependency, @NonNull OnClipRegionChangeListener clipRegionChangeListener, @NonNull OnTransitionAnimListener transitionListener) {
        mViewDependency = dependency;
        mClipRectRegion = new RectF(imageRect);
        mImageRect = imageRect;
        mClipRegionChangeListener = clipRegionChangeListener;
        mTransitionListener = transitionListener;
        mAvailableRegion = availableRegion;

        mPaint = new Paint();
        mDottedLinePaint = new Paint();
        mDottedLinePaint.setColor(Color.parseColor("#99FFFFFF"));
        mDottedLinePaint.setAntiAlias(true);
        mDottedLinePaint.setStrokeWidth(ScreenUtil.dip2px(0.5f));

        mClipRectBitmap = Bitmap.createBitmap(mViewDependency.getViewWidth(),
                mViewDependency.getViewHeight(), Bitmap.Config.ARGB_8888);
        mClipRectCanvas = new Canvas(mClipRectBitmap);

        // Builds the eight hit bands once, so hit testing works before any drag or rotation.
        updateCornerAndEdge();
    }

    /**
     * Stroke, color and shadow are set again on every call because drawCornerAndEdge switches the
     * shared paint to FILL and removes the shadow. In the rotating branch the canvas is rotated
     * after the bitmap is filled but before it is copied, so the whole overlay turns about the
     * frame's center.
     */
    public void draw(Canvas canvas) {
        canvas.save();
        // CLEAR mode wipes the bitmap to fully transparent pixels, which plain drawing with a
        // transparent color would not do.
        mClipRectCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ScreenUtil.dip2px(2));
        mPaint.setShadowLayer(ScreenUtil.dip2px(2), 0, 0, Color.parseColor("#99000000"));
        if (isAnimRotating) {
            mClipRectCanvas.drawRect(animRotateClipRect, mPaint);
            drawCornerAndEdge(mClipRectCanvas, animRotateClipRect);
            drawDottedLine(mClipRectCanvas, animRotateClipRect);
            canvas.rotate(animRotateAngle, mClipRectRegion.centerX(), mClipRectRegion.centerY());
        } else {
            mClipRectCanvas.drawRect(mClipRectRegion, mPaint);
            drawDottedLine(mClipRectCanvas, mClipRectRegion);
            drawCornerAndEdge(mClipRectCanvas, mClipRectRegion);
        }
        canvas.drawBitmap(mClipRectBitmap, 0, 0, null);
        canvas.restore();
    }

    private void drawImageView(Canvas canvas) {
        mPaint.setColor(Color.parseColor("#450733"));
        canvas.drawRect(mImageRect, mPaint);
    }

    /**
     * Takes the larger of the value read from the dependency on the last down event and MIN_SIZE,
     * so a smaller value from the view never lets the frame shrink below MIN_SIZE.
     */
    private float getMinSize() {
        return (mMinSize > MIN_SIZE ? mMinSize : MIN_SIZE);
    }

    /**
     * Splits the frame into thirds on each axis; for a frame 300 high and 240 wide, the lines lie
     * at top+100, top+200, left+80 and left+160.
     */
    private void drawDottedLine(Canvas canvas, RectF rect) {
        float height = rect.bottom - rect.top;
        float width = rect.right - rect.left;

        float eachValue = height / 3;
        canvas.drawLine(rect.left, rect.top + eachValue, rect.right, rect.top + eachValue, mDottedLinePaint);
        canvas.drawLine(rect.left, rect.top + 2 * eachValue, rect.right, rect.top + 2 * eachValue, mDottedLinePaint);
        eachValue = width / 3;
        canvas.drawLine(rect.left + eachValue, rect.top, rect.left + eachValue, rect.bottom, mDottedLinePaint);
        canvas.drawLine(rect.left + 2 * eachValue, rect.top, rect.left + 2 * eachValue, rect.bottom, mDottedLinePaint);
    }

    /**
     * Each corner is two filled bars, CORNER_WIDTH long and CORNER_HEIGHT thick, set just outside
     * the frame so their inner sides touch the border. For the top-left corner both bars start at
     * left-CORNER_HEIGHT, top-CORNER_HEIGHT; one runs right and the other runs down.
     */
    private void drawCornerAndEdge(Canvas canvas, RectF rect) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShadowLayer(0, 0, 0, 0);

        //draw upper left corner
        float startX = rect.left - CORNER_HEIGHT;
        float startY = rect.top - CORNER_HEIGHT;
        RectF tempRect = new RectF(startX, startY, startX + CORNER_WIDTH, startY + CORNER_HEIGHT);
        canvas.drawRect(tempRect, mPaint);
        tempRect = new RectF(startX, startY, startX + CORNER_HEIGHT, startY + CORNER_WIDTH);
        canvas.drawRect(tempRect, mPaint);

        //draw upper right corner
        startX = rect.right - (CORNER_WIDTH - CORNER_HEIGHT);
        startY = rect.top - CORNER_HEIGHT;
        tempRect = new RectF(startX, startY, startX + CORNER_WIDTH, startY + CORNER_HEIGHT);
        canvas.drawRect(tempRect, mPaint);
        tempRect = new RectF(startX + CORNER_WIDTH - CORNER_HEIGHT, startY, startX + CORNER_WIDTH, startY + CORNER_WIDTH);
        canvas.drawRect(tempRect, mPaint);

        // draw bottom left corner
        startX = rect.left - CORNER_HEIGHT;
        startY = rect.bottom - (CORNER_WIDTH - CORNER_HEIGHT);
        tempRect = new RectF(startX, startY, startX + CORNER_HEIGHT, startY + CORNER_WIDTH);
        canvas.drawRect(tempRect, mPaint);
        tempRect = new RectF(startX, startY + CORNER_WIDTH - CORNER_HEIGHT, startX + CORNER_WIDTH, startY + CORNER_WIDTH);
        canvas.drawRect(tempRect, mPaint);

        // draw bottom right corner
        startX = rect.right;
        startY = rect.bottom - (CORNER_WIDTH - CORNER_HEIGHT);
        tempRect = new RectF(startX, startY, startX + CORNER_HEIGHT, startY + CORNER_WIDTH);
        canvas.drawRect(tempRect, mPaint);
        tempRect = new RectF(startX - (CORNER_WIDTH - CORNER_HEIGHT), startY + CORNER_WIDTH - CORNER_HEIGHT, startX + CORNER_HEIGHT, startY + CORNER_WIDTH);
        canvas.drawRect(tempRect, mPaint);

    }

    /**
     * Clamping runs before the switch, so hit testing and dragging both see points inside the
     * allowed area. On up the region is reported before the release animation starts, and the view
     * is invalidated for every action, including ones the switch ignores.
     */
    public void handleMotionEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        x = correctXValue(x);
        y = correctYValue(y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCurrClickRegion = getClickRegion(x, y);
                // Read on each down, so a change in the view's minimum applies from the next
                // gesture on.
                mMinSize = mViewDependency.getMinSize();
                mCurrClickRegionHandler = getCurrRegionHandler(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrClickRegionHandler != null) {
                    mCurrClickRegionHandler.processActionMove(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                mCurrClickRegion = NONE;
                // Reports the size the user dragged to; the release animation then reports each
                // frame again as it reshapes the frame.
                mClipRegionChangeListener.onClipRegionChange(mClipRectRegion);
                if (mCurrClickRegionHandler != null) {
                    mCurrClickRegionHandler.smoothTransition();
                }
                break;
        }
        mViewDependency.invalidateView();
    }

    /**
     * Limits y to the overlap of the available region and the view's height; for example, with an
     * available bottom of 900 in an 800-high view, a touch at y=850 becomes 800.
     */
    private float correctYValue(float y) {
        float bottom = Math.min(mAvailableRegion.bottom(), mViewDependency.getViewHeight());
        float top = Math.max(mAvailableRegion.top(), 0);

        if (y > bottom) {
            y = bottom;
        } else if (y < top) {
            y = top;
        }

        return y;
    }

    private float correctXValue(float x) {

        float right = Math.min(mAvailableRegion.right(), mViewDependency.getViewWidth());
        float left = Math.max(mAvailableRegion.left(), 0);

        if (x > right) {
            x = right;
        } else if (x < left) {
            x = left;
        }

        return x;
    }

    /**
     * Tests the bands in the same order as getClickRegion, corners before edges, so where a corner
     * band and an edge band overlap the corner handler wins.
     */
    private IClickRegionHandler getCurrRegionHandler(float x, float y) {
        if (mTopLeftRegion.contains(x, y)) {
            return getTopLeftCornerHandler();
        }
        if (mTopRightRegion.contains(x, y)) {
            return getTopRightCornerHandler();
        }
        if (mBottomLeftRegion.contains(x, y)) {
            return getBottomLeftCornerHandler();
        }
        if (mBottomRightRegion.contains(x, y)) {
            return getBottomRightCornerHandler();
        }
        if (mTopEdgeRegion.contains(x, y)) {
            return getTopEdgeHandler();
        }
        if (mLeftEdgeRegion.contains(x, y)) {
            return getLeftEdgeHandler();
        }
        if (mBottomEdgeRegion.contains(x, y)) {
            return getBottomEdgeHandler();
        }
        if (mRightEdgeRegion.contains(x, y)) {
            return getRightEdgeHandler();
        }
        return null;
    }


    /**
     * Builds square bands 2*OFFEST wide centered on each corner, and edge bands that run between
     * the corner bands along each side. The band objects are made once and then reused with set,
     * so callers holding them see the new bounds.
     */
    private void updateCornerAndEdge() {
        if (mTopLeftRegion == null) {
            mTopLeftRegion = new RectF();
        }
        mTopLeftRegion.set(mClipRectRegion.left - OFFEST, mClipRectRegion.top - OFFEST, mClipRectRegion.left + OFFEST, mClipRectRegion.top + OFFEST);
        if (mTopRightRegion == null) {
            mTopRightRegion = new RectF();
        }
        mTopRightRegion.set(mClipRectRegion.right - OFFEST, mClipRectRegion.top - OFFEST, mClipRectRegion.right + OFFEST, mClipRectRegion.top + OFFEST);
        if (mBottomLeftRegion == null) {
            mBottomLeftRegion = new RectF();
        }
        mBottomLeftRegion.set(mClipRectRegion.left - OFFEST, mClipRectRegion.bottom - OFFEST, mClipRectRegion.left + OFFEST, mClipRectRegion.bottom + OFFEST);
        if (mBottomRightRegion == null) {
            mBottomRightRegion = new RectF();
        }
        mBottomRightRegion.set(mClipRectRegion.right - OFFEST, mClipRectRegion.bottom - OFFEST, mClipRectRegion.right + OFFEST, mClipRectRegion.bottom + OFFEST);
        if (mTopEdgeRegion == null) {
            mTopEdgeRegion = new RectF();
        }
        mTopEdgeRegion.set(mClipRectRegion.left + OFFEST, mClipRectRegion.top - OFFEST, mClipRectRegion.right - OFFEST, mClipRectRegion.top + OFFEST);
        if (mLeftEdgeRegion == null) {
            mLeftEdgeRegion = new RectF();
        }
        mLeftEdgeRegion.set(mClipRectRegion.left - OFFEST, mClipRectRegion.top + OFFEST, mClipRectRegion.left + OFFEST, mClipRectRegion.bottom - OFFEST);
        if (mBottomEdgeRegion == null) {
            mBottomEdgeRegion = new RectF();
        }
        mBottomEdgeRegion.set(mClipRectRegion.left + OFFEST, mClipRectRegion.bottom - OFFEST, mClipRectRegion.right - OFFEST, mClipRectRegion.bottom + OFFEST);
        if (mRightEdgeRegion == null) {
            mRightEdgeRegion = new RectF();
        }
        mRightEdgeRegion.set(mClipRectRegion.right - OFFEST, mClipRectRegion.top + OFFEST, mClipRectRegion.right + OFFEST, mClipRectRegion.bottom - OFFEST);
    }

    /**
     * Gives true for a point inside any of the eight bands, using the current bounds from the last
     * updateCornerAndEdge call.
     */
    public boolean isActionInEdge(float x, float y) {
        if (mTopLeftRegion.contains(x, y)) {
            return true;
        }
        if (mTopRightRegion.contains(x, y)) {
            return true;
        }
        if (mBottomLeftRegion.contains(x, y)) {
            return true;
        }
        if (mBottomRightRegion.contains(x, y)) {
            return true;
        }
        if (mTopEdgeRegion.contains(x, y)) {
            return true;
        }
        if (mLeftEdgeRegion.contains(x, y)) {
            return true;
        }
        if (mBottomEdgeRegion.contains(x, y)) {
            return true;
        }
        if (mRightEdgeRegion.contains(x, y)) {
            return true;
        }
        return false;
    }
    private int getClickRegion(float x, float y) {
        if (mTopLeftRegion.contains(x, y)) {
            return TOP_LEFT_CORNER;
        }
        if (mTopRightRegion.contains(x, y)) {
            return TOP_RIGHT_CORNER;
        }
        if (mBottomLeftRegion.contains(x, y)) {
            return BOTTOM_LEFT_CORNER;
        }
        if (mBottomRightRegion.contains(x, y)) {
            return BOTTOM_RIGHT_CORNER;
        }
        if (mTopEdgeRegion.contains(x, y)) {
            return TOP_EDGE;
        }
        if (mLeftEdgeRegion.contains(x, y)) {
            return LEFT_EDGE;
        }
        if (mBottomEdgeRegion.contains(x, y)) {
            return BOTTOM_EDGE;
        }
        if (mRightEdgeRegion.contains(x, y)) {
            return RIGHT_EDGE;
        }
        return NONE;
    }

    /**
     * Only sets animation state for draw(); mClipRectRegion is left untouched. The scale grows
     * linearly with the fraction: with a from-height of 200, a to-width of 300 and a fraction of
     * 0.5, the scale is 1 + 100*0.5/200 = 1.25, about the center of fromRegion.
     */
    public void animRotateAndScale(RectF fromRegion, RectF toRegion, float angle, float fraction) {
        animRotateClipRect = new RectF(fromRegion);
        isAnimRotating = true;
        animRotateAngle = mRotateAngle + angle * fraction;
        float scale = 1.0f + (toRegion.width() - fromRegion.height()) * fraction / fromRegion.height();
        RectF tempRect = new RectF(fromRegion);
        scaleRect(tempRect, fromRegion.centerX(), fromRegion.centerY(), scale);
        animRotateClipRect = tempRect;

        // Exact comparison, so the rotating look ends only when the caller passes exactly 1; any
        // smaller last value leaves draw() in rotating mode.
        if (fraction == 1) {
            isAnimRotating = false;
        }
    }

    /**
     * Moves each side away from or toward the given center by the factor, keeping that center
     * fixed; scale 2 about center 100 moves a left side at 80 to 60.
     */
    private void scaleRect(RectF rectF, float centerX, float centerY, float scale) {
        rectF.left = (rectF.left - centerX) * scale + centerX;
        rectF.right = (rectF.right - centerX) * scale + centerX;
        rectF.top = (rectF.top - centerY) * scale + centerY;
        rectF.bottom = (rectF.bottom - centerY) * scale + centerY;
    }

    /**
     * Turns the frame about its own center, then scales it to fit inside the image before
     * reporting it, and only then rebuilds the hit bands so they match the final size.
     */
    public void rotateAndScale(int angle) {
        RectF rectF = new RectF(mClipRectRegion);
        rotateRect(rectF, angle, rectF.centerX(), rectF.centerY());
        mClipRectRegion.set(rectF);
        scaleClipRegionToFitScreen(mClipRectRegion);
        mClipRegionChangeListener.onClipRegionChange(mClipRectRegion);
        updateCornerAndEdge();
    }

    // rotate the clip region
    private void rotateRect(RectF rectF, int angle, float pointX, float pointY) {
        // All four corners are turned, because for angles other than multiples of 180 the new
        // extent depends on every corner; the corners of a 200 by 100 rect turned by 90 degrees
        // span 100 wide by 200 high.
        PointF pointA = new PointF(rectF.left, rectF.top);
        PointF pointB = new PointF(rectF.right, rectF.top);
        PointF pointC = new PointF(rectF.left, rectF.bottom);
        PointF pointD = new PointF(rectF.right, rectF.bottom);
        rotatePoint(pointA, pointX, pointY, angle);
        rotatePoint(pointB, pointX, pointY, angle);
        rotatePoint(pointC, pointX, pointY, angle);
        rotatePoint(pointD, pointX, pointY, angle);
        rectF.set(PhotoEditorUtil.createRectF(pointA, pointB, pointC, pointD));
    }

    // rotate the point around (pointX, pointY)
    public void rotatePoint(PointF point, float pointX, float pointY, float angle) {
        float newX = (float) ((point.x - pointX) * Math.cos(angle * 0.017453292f) - (point.y - pointY) * Math.sin(angle * 0.017453292f) + pointX);
        float newY = (float) ((point.x - pointX) * Math.sin(angle * 0.017453292f) + (point.y - pointY) * Math.cos(angle * 0.017453292f) + pointY);
        point.x = newX;
        point.y = newY;
    }


    /**
     * One handler per hit band: moves change the sides that band controls, and the release starts
     * the snap-back animation.
     */
    public interface IClickRegionHandler {
        void processActionMove(float x, float y);
        void smoothTransition();
    }

    /**
     * Keeps the frame's width-to-height ratio and finds the largest rect with that ratio that fits
     * the image, centered on it. For a 200 by 100 frame on a 400 by 400 image, the ratio 2 is
     * wider than 1, so the height becomes 400/2 = 200 and the target is 400 by 200 around the
     * image center.
     */
    private void transition() {
        float picScale = mClipRectRegion.width() / mClipRectRegion.height();
        float imageHeight, imageWidth;
        imageWidth = mImageRect.width();
        imageHeight = mImageRect.height();
        PointF imageMidPointF = new PointF(mImageRect.centerX(), mImageRect.centerY());
        if (picScale > imageWidth / imageHeight) {
            imageHeight = imageWidth / picScale;
        } else {
            imageWidth = imageHeight * picScale;
        }
        RectF finalRect = new RectF();
        finalRect.left = imageMidPointF.x - imageWidth / 2;
        finalRect.right = imageMidPointF.x + imageWidth / 2;
        finalRect.top = imageMidPointF.y - imageHeight / 2;
        finalRect.bottom = imageMidPointF.y + imageHeight / 2;
        transition(new RectF(mClipRectRegion), finalRect, DURATION);
    }

    /**
     * Interpolates each side linearly from startRect to finalRect; both are fixed when this is
     * called, so later changes to mClipRectRegion do not redirect a running animation.
     */
    private void transition(final RectF startRect, final RectF finalRect, int duration) {
        // One object reused for every frame, so listeners get the same RectF on each update and
        // must copy it to keep a value.
        final RectF temp = new RectF();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!mIsAnimPlaying) {
                    return;
                }
                float value = animation.getAnimatedFraction();
                temp.left = startRect.left + (finalRect.left - startRect.left) * value;
                temp.right = startRect.right + (finalRect.right - startRect.right) * value;
                temp.top = startRect.top + (finalRect.top - startRect.top) * value;
                temp.bottom = startRect.bottom + (finalRect.bottom - startRect.bottom) * value;
                // Each frame writes into the shared region and refreshes the hit bands, so a touch
                // during the animation hits the bands where the frame is drawn.
                mClipRectRegion.set(temp);
                updateCornerAndEdge();
                Log.i("PhotoClipRect", "onAnimationUpdate, temp = " + temp);
                mTransitionListener.onTransitionUpdate(value, temp);
                mClipRegionChangeListener.onClipRegionChange(mClipRectRegion);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.i("PhotoClipRect", "onAnimationStart, clipRectRegion = " + mClipRectRegion);
                // This passes the target rect the animation will end at.
                mTransitionListener.onTransitionStart(finalRect);
                mIsAnimPlaying = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimPlaying = false;
                mTransitionListener.onTransitionEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsAnimPlaying = false;
                mTransitionListener.onTransitionCancel();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mIsAnimPlaying = true;
            }
        });

        // Cancelling fires onAnimationCancel on the old animator, which clears mIsAnimPlaying and
        // calls onTransitionCancel before the new animator starts.
        if (mClipAnimator != null) {
            mClipAnimator.cancel();
        }
        mClipAnimator = animator;
        animator.start();

    }

    /**
     * Drags the left and top sides; each axis is tested on its own, so a drag too far right still
     * moves the top, and the reverse. A side moves only while the width or height stays strictly
     * above getMinSize.
     */
    private IClickRegionHandler getTopLeftCornerHandler() {

        return new IClickRegionHandler() {
            @Override
            public void processActionMove(float x, float y) {

                boolean needRefreshEdgePosition = false;

                // A point too close to the opposite side is ignored instead of clamped, so a fast
                // drag can leave the side short of the limit.
                if (mClipRectRegion.right - x > getMinSize()) {
                    mClipRectRegion.left = x;
                    needRefreshEdgePosition = true;
                }

                if (mClipRectRegion.bottom - y > getMinSize()) {
                    mClipRectRegion.top = y;
                    needRefreshEdgePosition = true;
                }

                // Rebuilds the bands only when a side moved, so a move rejected on both axes
                // leaves them as they were.
                if(needRefreshEdgePosition){
                    updateCornerAndEdge();
                }

            }

            @Override
            public void smoothTransition() {
                transition();
            }
        };
    }

    /**
     * Drags the right and top sides, each checked on its own against getMinSize.
     */
    private IClickRegionHandler getTopRightCornerHandler() {

        return new IClickRegionHandler() {
            @Override
            public void processActionMove(float x, float y) {

                boolean needRefreshEdgePosition = false;

                if (x - mClipRectRegion.left > getMinSize()) {
                    mClipRectRegion.right = x;
                    needRefreshEdgePosition = true;
                }

                if (mClipRectRegion.bottom - y > getMinSize()) {
                    mClipRectRegion.top = y;
                    needRefreshEdgePosition = true;
                }

                if(needRefreshEdgePosition){
                    updateCornerAndEdge();
                }
            }

            @Override
            public void smoothTransition() {
                transition();
            }
        };
    }

    /**
     * Drags the left and bottom sides, each checked on its own against getMinSize.
     */
    private IClickRegionHandler getBottomLeftCornerHandler() {

        return new IClickRegionHandler() {
            @Override
            public void processActionMove(float x, float y) {

                boolean needRefreshEdgePosition = false;

                if (mClipRectRegion.right - x > getMinSize()) {
                    mClipRectRegion.left = x;
                    needRefreshEdgePosition = true;
                }

                if (y - mClipRectRegion.top > getMinSize()) {
                    mClipRectRegion.bottom = y;
                    needRefreshEdgePosition = true;
                }

                if(needRefreshEdgePosition){
                    updateCornerAndEdge();
                }
            }

            @Override
            public void smoothTransition() {
                transition();
            }
        };
    }

    /**
     * Drags the right and bottom sides, each checked on its own against getMinSize.
     */
    private IClickRegionHandler getBottomRightCornerHandler() {

        return new IClickRegionHandler() {
            @Override
            public void processActionMove(float x, float y) {

                boolean needRefreshEdgePosition = false;

                if (x - mClipRectRegion.left > getMinSize()) {
                    mClipRectRegion.right = x;
                    needRefreshEdgePosition = true;
                }

                if (y - mClipRectRegion.top > getMinSize()) {
                    mClipRectRegion.bottom = y;
                    needRefreshEdgePosition = true;
                }

                if(needRefreshEdgePosition){
                    updateCornerAndEdge();
                }

            }

            @Override
            public void smoothTransition() {
                transition();
            }
        };
    }

    /**
     * Moves only the top, keeping the height above getMinSize; the x of the touch is not used.
     */
    private IClickRegionHandler getTopEdgeHandler() {

        return new IClickRegionHandler() {
            @Override
            public void processActionMove(float x, float y) {

                if (mClipRectRegion.bottom - y > getMinSize()) {
                    mClipRectRegion.top = y;
                    updateCornerAndEdge();
                }
            }

            @Override
            public void smoothTransition() {
                transition();
            }
        };
    }

    /**
     * Moves only the bottom, keeping the height above getMinSize; the x of the touch is not used.
     */
    private IClickRegionHandler getBottomEdgeHandler() {

        return new IClickRegionHandler() {
            @Override
            public void processActionMove(float x, float y) {

                if (y - mClipRectRegion.top > getMinSize()) {
                    mClipRectRegion.bottom = y;
                    updateCornerAndEdge();
                }
            }

            @Override
            public void smoothTransition() {
                transition();
            }
        };
    }

    /**
     * Moves only the left side, keeping the width above getMinSize; the y of the touch is not
     * used.
     */
    private IClickRegionHandler getLeftEdgeHandler() {

        return new IClickRegionHandler() {
            @Override
            public void processActionMove(float x, float y) {

                if (mClipRectRegion.right - x > getMinSize()) {
                    mClipRectRegion.left = x;
                    updateCornerAndEdge();
                }
            }

            @Override
            public void smoothTransition() {
                transition();
            }
        };
    }

    /**
     * Moves only the right side, keeping the width above getMinSize; the y of the touch is not
     * used.
     */
    private IClickRegionHandler getRightEdgeHandler() {

        return new IClickRegionHandler() {
            @Override
            public void processActionMove(float x, float y) {

                if (x - mClipRectRegion.left > getMinSize()) {
                    mClipRectRegion.right = x;
                    updateCornerAndEdge();
                }
            }

            @Override
            public void smoothTransition() {
                transition();
            }
        };
    }

    /**
     * Returns a copy, so changes by the caller cannot move the frame or put it out of step with
     * its hit bands.
     */
    public RectF getClipRect() {
        return new RectF(mClipRectRegion);
    }

    /**
     * Scales the rect about its center by the smaller of the image-to-rect width and height
     * ratios, so it just fits the image on the tighter axis, and cuts each side to a whole number.
     * With a 400 by 300 image and a 200 by 200 rect the ratios are 2 and 1.5, so it becomes 300 by
     * 300 around the same center.
     */
    private void scaleClipRegionToFitScreen(RectF clipRectPlay){
        float centerX = clipRectPlay.centerX();
        float centerY = clipRectPlay.centerY();
        float widthScale = mImageRect.width() / clipRectPlay.width();
        float heightScale = mImageRect.height() / clipRectPlay.height();
        float scaleValue = Math.min(heightScale, widthScale);
        clipRectPlay.left = (int) ((clipRectPlay.left - centerX) * scaleValue + centerX);
        clipRectPlay.right = (int) ((clipRectPlay.right - centerX) * scaleValue + centerX);
        clipRectPlay.top = (int) ((clipRectPlay.top - centerY) * scaleValue + centerY);
        clipRectPlay.bottom = (int) ((clipRectPlay.bottom - centerY) * scaleValue + centerY);
    }

    /**
     * Takes the size of the given region but moves it so its center matches the image center; the
     * caller's rect is copied and not changed.
     */
    public void updateClipRegion(RectF realClipRegion) {
        mClipRectRegion.set(realClipRegion);
        float centerDx = mImageRect.centerX() - mClipRectRegion.centerX();
        float centerDy = mImageRect.centerY() - mClipRectRegion.centerY();
        mClipRectRegion.offset(centerDx, centerDy);
        updateCornerAndEdge();
    }

    /**
     * Changes the given rect in place and returns that same object, so the caller's rect is
     * resized too; mClipRectRegion is not touched.
     */
    public RectF getSuitableClipSize(RectF clipRect) {
        scaleClipRegionToFitScreen(clipRect);
        return clipRect;
    }

    /* 使用View依赖倒置 */
    interface ViewDependency {
        /**
         * Decouples this class from the view: it supplies the size used for the offscreen bitmap
         * and for clamping touches, the minimum frame size read on each down event, and redraws
         * after touch handling.
         */
        int getViewWidth();
        int getViewHeight();
        float getMinSize();
        void invalidateView();
    }
}
