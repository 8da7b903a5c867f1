/*
 * FrameLayout that fades its children to transparent along chosen edges. For each child it draws
 * into an offscreen layer, then paints white-to-transparent gradient strips with DST_OUT, which
 * erases the child's pixels most at the edge and less toward the inside. Only one top-edge strip
 * and its shader exist; the bottom, right and left strips reuse it by rotating the canvas about
 * the view centre. edgePosition holds bit flags, where 0 means all four edges and the flagNone bit
 * turns fading off. viewWidth and viewHeight are cached in onSizeChanged and stay 0 until the
 * first size change.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.awemeopen.apps.framework.R;
import com.bytedance.awemeopen.apps.framework.utils.ToastUtils;

public class StyleEdgeTransparentView2 extends FrameLayout {

    //顶部阴影
    private int flagTop = 1;
    //底部阴影
    private int flagBottom = flagTop << 1;
    //右边阴影
    private int flagRight = flagTop << 2;
    //左边阴影
    private int flagLeft = flagTop << 3;

    /**
     * Bit value 16. When this bit is set, drawChild skips fading whatever other bits are set.
     */
    private int flagNone = flagTop << 4;


    //控制显示那一边 为0时四边都有阴影
    private int edgePosition;

    private Paint edgePaint;

    //默认显示的阴影高度
    private float drawSize;

    private float leftDrawSize;
    private float rightDrawSize;
    private int viewWidth;
    private int viewHeight;
    /**
     * Opaque white at the edge and fully transparent at the far end of the strip. Under DST_OUT
     * the paint alpha sets how much is erased, so the edge is cleared fully and the inner end not
     * at all.
     */
    private int[] colors = new int[]{0xFFFFFFFF, 0};

    private float[] colorPos = new float[]{0f, 1.0f};

    public StyleEdgeTransparentView2(Context context) {
        this(context, null);
    }

    public StyleEdgeTransparentView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyleEdgeTransparentView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //读取配置
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination only where the paint is transparent, which is how the
        // gradient cuts alpha out of the child.
        edgePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StyleEdgeTransparentView);
        // With the default of 0 all four edges are faded.
        edgePosition = a.getInt(R.styleable.StyleEdgeTransparentView_style_edge_position, 0);
        drawSize = a.getDimension(R.styleable.StyleEdgeTransparentView_style_edge_width, ToastUtils.dpToPx(getContext(), 0));
        a.recycle();
    }

    /**
     * The shared shader's length depends on drawSize, so it is rebuilt here, unlike the per-side
     * setters.
     */
    public void setDrawSize(float drawSize) {
        this.drawSize = drawSize;
        updateGradientShader();
        invalidate();
    }

    /**
     * No shader rebuild is needed because drawChild builds the left shader on every draw when this
     * value is positive.
     */
    public void setLeftDrawSize(float leftDrawSize) {
        this.leftDrawSize = leftDrawSize;
        invalidate();
    }

    public void setRightDrawSize(float rightDrawSize) {
        this.rightDrawSize = rightDrawSize;
        invalidate();
    }

    public void showLeftEdge() {
        // Each show/hide call replaces edgePosition outright, so it drops any top or bottom bits
        // set earlier.
        edgePosition = flagLeft;
        invalidate();
    }

    public void showRightEdge() {
        edgePosition = flagRight;
        invalidate();
    }

    public void showBothEdges() {
        edgePosition = (flagLeft | flagRight);
        invalidate();
    }

    public void hideEdges() {
        edgePosition = flagNone;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 初始化渐变
        updateGradientShader();
        viewWidth = getWidth();
        viewHeight = getHeight();

    }

    private void updateGradientShader() {
        // Vertical gradient from y = 0 to y = drawSize; CLAMP keeps the first color for y < 0 and
        // the last for y > drawSize.
        Shader shader = new LinearGradient(0, 0, 0, drawSize, colors, colorPos, Shader.TileMode.CLAMP);
        edgePaint.setShader(shader);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if ((edgePosition & flagNone) != 0) {
            return super.drawChild(canvas, child, drawingTime);
        }
        // 保存画布层
        int f;
        // Before API 21 the save flags must be passed. The layer keeps DST_OUT confined to this
        // child's pixels instead of the content below the view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            f = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        } else {
            f = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        }
        // 执行正常的绘制
        boolean result = super.drawChild(canvas, child, drawingTime);

        //顶部渐变透明
        if (edgePosition == 0 || (edgePosition & flagTop) != 0) {
            // The strip starts at y = -3, where CLAMP gives full erasure, so the outermost rows
            // are cleared as well.
            canvas.drawRect(0, -3, viewWidth, drawSize, edgePaint);
        }

        if (edgePosition == 0 || (edgePosition & flagBottom) != 0) {
            int bottomCount = canvas.save();
            // A 180 degree turn about the centre maps the top strip onto the bottom edge.
            canvas.rotate(180, viewWidth / 2, viewHeight / 2);
            //底部渐变透明
            canvas.drawRect(0, -3, viewWidth, drawSize, edgePaint);
            canvas.restoreToCount(bottomCount);
        }


        // After a 90 or 270 degree turn about the centre, this offset moves the strip's top onto
        // the side edge. Example: width 100, height 300 gives 100; after the 90 degree turn local
        // y = 0 plus 100 lands at screen x = 100, the right edge.
        int moveHeight = (viewHeight - viewWidth) / 2;

        if (edgePosition == 0 || (edgePosition & flagRight) != 0) {
            int rightCount = canvas.save();
            canvas.rotate(90, viewWidth / 2, viewHeight / 2);
            canvas.translate(0, moveHeight);
            float size = drawSize;
            if (rightDrawSize > 0) {
                Shader shader = new LinearGradient(0, 0, 0, rightDrawSize, colors, colorPos, Shader.TileMode.CLAMP);
                edgePaint.setShader(shader);
                size = rightDrawSize;
            }
            // The strip is widened by moveHeight on each side to cover the full height. With width
            // 100 and height 300, x from -100 to 200 spans 300.
            canvas.drawRect(0 - moveHeight, -3, viewWidth + moveHeight, size, edgePaint);
            if (rightDrawSize > 0) {
                // Restores the shared drawSize shader so later edges and later children do not use
                // the right-side length.
                updateGradientShader();
            }
            canvas.restoreToCount(rightCount);
        }


        if (edgePosition == 0 || (edgePosition & flagLeft) != 0) {
            int leftCount = canvas.save();
            // The 270 degree turn mirrors the right-edge transform onto the left edge.
            canvas.rotate(270, viewWidth / 2, viewHeight / 2);
            canvas.translate(0, moveHeight);
            float size = drawSize;
            if (leftDrawSize > 0) {
                Shader shader = new LinearGradient(0, 0, 0, leftDrawSize, colors, colorPos, Shader.TileMode.CLAMP);
                edgePaint.setShader(shader);
                size = leftDrawSize;
            }
            canvas.drawRect(0 - moveHeight, -3, viewWidth + moveHeight, size, edgePaint);
            if (leftDrawSize > 0) {
                // Restores the shared drawSize shader so later children do not use the left-side
                // length.
                updateGradientShader();
            }

            canvas.restoreToCount(leftCount);
        }
        // 恢复画布保存层
        canvas.restoreToCount(f);
        return result;
    }

}
