/*
 * Renders a pull-to-refresh header as a circular progress spinner, drawn by
 * CircularProgressDrawable inside a circle view. While pulling, updatePullProgress maps the
 * distance onto the arc length, arrow size, rotation and alpha. On startRefreshing the arrow is
 * removed and the spinner animates until the next onPulling stops it. A separate text view is
 * shown by showSecondText and hidden again on reset or release, and hideHeaderContainer hides the
 * header container. setSecondFloorView places extra content behind the header.
 */
package com.bytedance.sdk.djx.core.business.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.sp_module.shortplay.R;

//刷新组件
public class CircleRefreshHeader extends RefreshHeaderBase {
    public static ChangeQuickRedirect quickRedirect;

    private final CircularProgressDrawable progressDrawable;
    private final DJXRCircleView circleView;
    private final TextView secondText;
    //头布局容器
    private final View headerContainer;

    public CircleRefreshHeader(Context context) {
        this(context, null);
    }


    public CircleRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout becomes a child of this header and root is this
        // header itself, so the lookups below search the inflated children.
        View root = LayoutInflater.from(context).inflate(R.layout.djx_view_refresh, this, true);
        headerContainer = root.findViewById(R.id.djx_rheader_container);
        secondText = root.findViewById(R.id.djx_rheader_second);
        circleView = root.findViewById(R.id.djx_rheader_image);
        progressDrawable = new CircularProgressDrawable(getContext());
        progressDrawable.setStyle(CircularProgressDrawable.DEFAULT);
        circleView.setImageDrawable(progressDrawable);
        progressDrawable.setArrowEnabled(true);
        // Starts idle with the arrow enabled; nothing spins until startRefreshing.
        progressDrawable.stop();
    }

    public void setSecondFloorView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 2413).isSupported) {
            return;
        }
        // Index 0 makes the added view the first child, so in this RelativeLayout it is drawn
        // beneath the inflated header.
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(view, 0);
    }

    @Override
    public void onPulling(float distance, float headerHeight, float totalDistance) {
        if (PatchProxy.proxy(new Object[]{new Float(distance), new Float(headerHeight), new Float(totalDistance)}, this, quickRedirect, false, 2414).isSupported) {
            return;
        }
        // Stops any spin left over from a previous refresh before the drawable is redrawn for the
        // new distance.
        progressDrawable.stop();
        updatePullProgress(distance, headerHeight, totalDistance);
    }

    @Override
    public void startRefreshing() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2416).isSupported) {
            return;
        }
        progressDrawable.setAlpha(255);
        progressDrawable.setArrowEnabled(false);
        progressDrawable.setProgressRotation(1f);
        progressDrawable.start();
    }

    @Override
    public void resetPull() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2415).isSupported) {
            return;
        }
        secondText.setVisibility(GONE);
    }

    @Override
    public void onReleasing() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2419).isSupported) {
            return;
        }
        secondText.setVisibility(GONE);
    }

    @Override
    public void showSecondText() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2417).isSupported) {
            return;
        }
        secondText.setVisibility(VISIBLE);
    }

    @Override
    public void hideHeaderContainer() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2411).isSupported) {
            return;
        }
        headerContainer.setVisibility(GONE);
    }

    public void setColorSchemeColors(@ColorInt int... colorSchemeColors) {
        if (PatchProxy.proxy(new Object[]{colorSchemeColors}, this, quickRedirect, false, 2410).isSupported) {
            return;
        }
        progressDrawable.setColorSchemeColors(colorSchemeColors);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, quickRedirect, false, 2420).isSupported) {
            return;
        }
        // Only the circle view gets the colour; super is not called, so the header's own
        // background is left unchanged.
        circleView.setBackgroundColor(color);
    }

    private void updatePullProgress(float distance, float headerHeight, float totalDistance) {
        if (PatchProxy.proxy(new Object[]{new Float(distance), new Float(headerHeight), new Float(totalDistance)}, this, quickRedirect, false, 2412).isSupported) {
            return;
        }
        progressDrawable.setArrowEnabled(true);
        // One tenth of the total distance counts as a full drag; for example, totalDistance 1000
        // gives 100.
        final float originalDragPercent = totalDistance / 10;
        final float scrollPercent = distance / originalDragPercent;

        final float dragPercent = Math.min(1f, Math.abs(scrollPercent));
        // Ignores the first 40% of the drag and rescales the rest to the range 0 to 1: dragPercent
        // 0.8 gives 0.667, and 1 gives 1.
        final float adjustedPercent = (float) Math.max(dragPercent - .4, 0) * 5 / 3;
        // This stays negative until the drag passes originalDragPercent. For example, distance 80
        // against 100 gives -20, which makes the tension below 0.
        final float extraOS = Math.abs(distance) - originalDragPercent;
        final float slingshotDist = getResources().getDisplayMetrics().density * 64;
        // Overshoot is measured in units of 64 dp and capped at 2. At density 3 the unit is 192
        // px, so 100 px of overshoot gives about 0.52.
        final double tensionSlingshotPercent =
                Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist);
        // A parabola of the overshoot: 0.52 gives about 0.23, and the cap of 2 gives the maximum,
        // 0.5.
        final float tensionPercent =
                (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;

        // The arc grows to at most 80% of the circle; adjustedPercent 0.667 gives an arc end of
        // 0.533.
        progressDrawable.setStartEndTrim(0f, Math.min(0.8f, adjustedPercent * 0.8f));

        progressDrawable.setArrowScale(Math.min(1f, adjustedPercent));
        // Combines drag and tension into a rotation. With no overshoot and adjustedPercent 0.667,
        // this is about 0.008.
        final float strokeStart = (.4f * adjustedPercent - 0.25f + tensionPercent * 2) * .5f;
        progressDrawable.setProgressRotation(strokeStart);
        // Alpha follows distance over header height. For example, 50 over 100 gives 127, which the
        // next check lowers to 100; 30 over 100 gives 76 and is kept; 200 over 100 gives 510,
        // which is capped at 255.
        int alpha = (int) (distance / headerHeight * 255);
        if (alpha < 255 && alpha > 100) {
            alpha = 100;
        }
        if (alpha > 255) {
            alpha = 255;
        }

        progressDrawable.setAlpha(alpha);
    }
}
