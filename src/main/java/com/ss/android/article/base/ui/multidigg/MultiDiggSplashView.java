/*
 * Plays bursts of icons that fly out from an anchor point and fade, one burst per setNumber call.
 * Each burst gets its own ValueAnimator, stored in mIconMaps with one MultiDiggPath per icon, and
 * onDraw places every icon from its burst's progress. A separate, endlessly repeating animator
 * only triggers redraws: a burst's start starts it, and the end of the last live burst cancels it.
 * setNumber does nothing without a manager and uses the anchor from the latest setTargetOffset.
 */
package com.ss.android.article.base.ui.multidigg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bytedance.common.utility.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The path view when user clicks like icon.
 */
public class MultiDiggSplashView extends View {

    /**
     * Length of each burst. It is read when a burst is created, so setDuration affects only later
     * bursts.
     */
    private long mDuration = 550;

    private double mAngle = 0;
    private int mXTowards = 0;
    private int mYToward = 0;

    private int mXOffset;
    private int mYOffset;

    private int mScreenWidth;
    /**
     * Arc heights for each burst and each icon are drawn at random from [mMinHeight, mMaxHeight),
     * that is 200dp up to but not including 350dp.
     */
    private int mMaxHeight;
    private int mMinHeight;
    private MultiDiggResourceManager mResManager;

    /**
     * Asks for a redraw on every frame of the repeating ticker.
     */
    private ValueAnimator.AnimatorUpdateListener mUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            postInvalidate();
        }
    };
    private String mResourceGroup;

    public MultiDiggSplashView(Context context) {
        this(context, null);
    }

    public MultiDiggSplashView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiDiggSplashView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxHeight = (int) (dip2Px(context, 350));
        //控制最小高度
        mMinHeight = (int) (dip2Px(context, 200));
        mScreenWidth = UIUtils.getScreenWidth(context);

        mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(mDuration);
        mAnimator.addUpdateListener(mUpdateListener);
        // Repeats until cancelled, so redraws continue for as long as any burst is alive, whatever
        // each burst's own duration.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void setResourceGroup(String group) {
        mResourceGroup = group;
    }

    public void setDuration(long duration) {
        // Zero or negative durations are ignored.
        if (duration > 0) {
            mDuration = duration;
        }
    }

    public void setTargetOffset(int xOffset, int yOffset) {
        mXOffset = xOffset;
        mYOffset = yOffset;
        // Chooses one of four quadrant settings from the anchor. An anchor exactly at half the
        // screen width, or one matching no branch, keeps the previous values.
        if (mXOffset < mScreenWidth / 2 && mYOffset > mMinHeight) {
            //aim at left up
            mAngle = 0;
            mXTowards = 1;
            mYToward = -1;

        } else if (mXOffset < mScreenWidth / 2 && mYOffset < mMaxHeight - mMinHeight) {
            //aim at left down
            mAngle = -Math.PI / 2;
            mXTowards = 1;
            mYToward = 1;

        } else if (mXOffset > mScreenWidth / 2 && mYOffset > mMinHeight) {
            //aim at right up
            mAngle = Math.PI / 2;
            mXTowards = -1;
            mYToward = -1;

        } else if (mXOffset > mScreenWidth / 2 && mYOffset < mMaxHeight - mMinHeight) {
            //aim at right down
            mAngle = Math.PI;
            mXTowards = -1;
            mYToward = 1;
        }
    }

    public void setNumber(int number) {
        if (mResManager != null) {

            //获取 drawable 对象
            List<Drawable> drawables = mResManager.getRandomIconDrawable(getContext(), mResourceGroup, number);

            Random random = new Random();
            List<MultiDiggPath> paths = new ArrayList<>();

            //如果 Drawable.size()作为循环条件，角速度会在分布的过程中一样大，导致图标堆叠，所以加入随机角度时避免多个顶点重合
            int height = mMinHeight + random.nextInt(mMaxHeight - mMinHeight);

            Rect targetRect = new Rect();
            targetRect.left = 0;
            targetRect.right = getMeasuredWidth();
            targetRect.top = mYOffset - height;
            targetRect.bottom = mYOffset;

            // (x1 - x) * tan(angle) = y1  tan[0 ~ PI / 2]
            double angle1 = Math.atan(height * 1.0 / (targetRect.right - mXOffset));
            // tan(x1) * x = - y [PI / 2 ~ PI]
            double angle2 = Math.atan(- 1.0 * height / mXOffset) + Math.PI;

            //角速度
            angle1 = Math.max(0, angle1 - random.nextDouble() * (Math.PI / 2 - angle1));
            angle2 = Math.min(Math.PI, angle2 + random.nextDouble() * (angle2 - Math.PI / 4));

            // The range is split into one slot per icon, and each icon takes a random angle inside
            // its own slot, so angles rise with the index. For example, 5 icons over 0.5 to 2.6
            // give slots 0.42 wide: icon 0 falls in [0.5, 0.92) and icon 1 in [0.92, 1.34). An
            // empty list makes the slot width infinite, but the loop then never runs.
            double angleRate = (angle2 - angle1) /  drawables.size();
            for (int i = 0; i < drawables.size() ; i++) {
                double angle = angle1 + random.nextDouble() * angleRate;
                //保证下一个更加大
                angle1 = angle1 + angleRate;

                //随机高度
                Drawable drawable = drawables.get(i);
                // Each icon also gets its own height, so end points differ even when angles are
                // close.
                height = mMinHeight + random.nextInt(mMaxHeight - mMinHeight);

                targetRect = new Rect();
                targetRect.left = 0;
                targetRect.right = getMeasuredWidth();
                targetRect.top = mYOffset - height;
                targetRect.bottom = mYOffset;
                paths.add(new MultiDiggPath(drawable, mXOffset, mYOffset, targetRect, angle));
            }

            //每组图片控制一个动画
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(mDuration);
            // The burst is registered before start, so it is already in the map when its start
            // listener runs the ticker.
            mIconMaps.put(animator, paths);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removing the finished burst stops it being drawn; the ticker stops only when
                    // none remain, so overlapping bursts keep animating.
                    mIconMaps.remove(animation);
                    if (mIconMaps.size() == 0) {
                        mAnimator.cancel();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Starts the ticker only if it is idle; a later burst joins the running
                    // ticker.
                    if (!mAnimator.isRunning()) {
                        mAnimator.start();
                    }
                }
            });
            animator.start();
        }
    }

    private ValueAnimator mAnimator;
    private ArrayMap<ValueAnimator, List<MultiDiggPath>> mIconMaps = new ArrayMap<>();

    public void setLikeResourceManager(MultiDiggResourceManager resManager) {
        mResManager = resManager;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // MultiDiggPath gives each icon its bounds and alpha from its burst's progress. Size
        // reaches full by 0.2, and the icon is invisible before 0.1 and opaque until 0.8. It then
        // fades: at 0.96 the alpha is 255·√0.04 = 51.
        for (Map.Entry<ValueAnimator, List<MultiDiggPath>> entry : mIconMaps.entrySet()) {
            ValueAnimator animator = entry.getKey();
            List<MultiDiggPath> paths = entry.getValue();
            for (int i = 0; i < paths.size(); i++) {
                MultiDiggPath path = paths.get(i);
                Drawable drawable = path.getDrawable();
                float progress = (float) animator.getAnimatedValue();

                Rect rect = path.getPath(progress);
                // Bounds and alpha are set right before each draw, so a drawable shared between
                // paths is still drawn at each path's own spot.
                drawable.setBounds(rect.left, rect.top, rect.right, rect.bottom);
                drawable.setAlpha(path.getAlpha(progress));
                drawable.draw(canvas);
            }
        }
    }

    private float dip2Px(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest once cast: 350dp at density 3 gives 1050.5, which becomes 1050.
        return (dip * scale + 0.5f);
    }

}
