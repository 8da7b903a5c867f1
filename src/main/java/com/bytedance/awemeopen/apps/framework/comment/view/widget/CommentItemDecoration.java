/*
 * Draws a horizontal divider, as tall as the divider drawable's intrinsic height, beneath each
 * comment row except the last one on screen. getItemOffsets reserves that height below every item
 * and onDraw paints into the reserved strip, so divider must be set before the list lays out.
 */
package com.bytedance.awemeopen.apps.framework.comment.view.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于给评论item加上分割线
 */
public class CommentItemDecoration extends RecyclerView.ItemDecoration {
    protected Drawable divider;
    protected int marginLeft;
    protected int marginRight;
    private Rect bounds = new Rect();

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        c.save();
        final int left;
        final int right;
        // With clipToPadding on, the divider is inset by padding plus margin and clipped to the
        // padded area; for example, width 1080, padding 16 on each side and margins of 48 give a
        // divider from 64 to 1016.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft() + marginLeft;
            right = parent.getWidth() - parent.getPaddingRight() - marginRight;
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = marginLeft;
            right = parent.getWidth() - marginRight;
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adding the child's translationY keeps the divider with its row while the row
            // animates.
            final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }
}
