/*
 * Line-width preview made of two code-built views stacked in a RelativeLayout and both centered:
 * an outer ring drawable and an inner filled drawable. setSize maps a 0–100 percent to pixel sizes
 * for both views, and setColor tints only the inner fill. The constructor calls setSize(50), so a
 * fresh view shows the middle width.
 */
package com.ss.android.photoeditor.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;
import com.evsaria.android.photoeditor.R;

/**
 * 用View的宽高控制线宽，内部最小为6dp，最大为18dp
 */
public class LineWidthTipView extends RelativeLayout {
  private View mOutSideView,mInSideView;
  private float strokeWidth = 0;

  private int maxSize = 6;
  private int minSize = 24;

  private int color = 0;

  public LineWidthTipView(Context context) {
    this(context,null);
  }

  public LineWidthTipView(Context context, AttributeSet attrs) {
    this(context,attrs,0);
  }

  public LineWidthTipView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context,attrs,defStyleAttr);

    // Ring stroke thickness from resources, counted twice (left and right) in the outer size.
    strokeWidth = context.getResources().getDimension(R.dimen.photo_editor_width_tip_stroke);

    mOutSideView = new View(context);
    mOutSideView.setBackground(context.getResources().getDrawable(R.drawable.photo_editor_line_width_tip_outside));
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    mOutSideView.setLayoutParams(params);
    addView(mOutSideView);

    mInSideView = new View(context);
    mInSideView.setBackground(context.getResources().getDrawable(R.drawable.photo_editor_line_width_tip_inside));
    LayoutParams insideParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    insideParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    mInSideView.setLayoutParams(insideParams);
    addView(mInSideView);

    setSize(50);
  }

  /**
   * Example for percent 50: ratio is 0.5, so the inner size is 12·0.5+6 = 12 dp. The outer size is
   * 2·stroke + 2·(0.5·2+1 = 2 dp) + 12 dp, which leaves a 2 dp gap plus the stroke on each side of
   * the fill.
   */
  public void setSize(int percent) {
    Context context = getContext();

    float ratio = percent / 100.0f;
    int size = (int) UIUtils.dip2Px(context, 12.0f * ratio + 6.0f);
    //内部背景需要额外增加两个边的框的宽
    RelativeLayout.LayoutParams outLp = (RelativeLayout.LayoutParams) mOutSideView.getLayoutParams();
    // Both views are centered, so the extra outer size splits evenly around the inner fill.
    outLp.width = outLp.height = (int) (strokeWidth * 2.0f + UIUtils.dip2Px(getContext(), ratio * 2.0f + 1.0f) * 2.0f + size);
    outLp.addRule(RelativeLayout.CENTER_IN_PARENT);
    mOutSideView.setLayoutParams(outLp);

    RelativeLayout.LayoutParams inLp = (RelativeLayout.LayoutParams) mInSideView.getLayoutParams();
    inLp.width = size;
    inLp.height = size;
    inLp.addRule(RelativeLayout.CENTER_IN_PARENT);
    mInSideView.setLayoutParams(inLp);

    invalidate();
  }

  /**
   * The background is mutated before tinting so the color change does not reach other users of the
   * same drawable resource; a background that is not a GradientDrawable is left untinted.
   */
  public void setColor(int color) {
    Drawable drawable = mInSideView.getBackground();
    if (drawable instanceof GradientDrawable) {
      GradientDrawable gradientDrawable = (GradientDrawable)drawable.mutate();
      gradientDrawable.setColor(color);
    }
    mInSideView.setBackground(drawable);
  }
}
