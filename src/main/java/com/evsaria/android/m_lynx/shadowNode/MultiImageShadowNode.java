/*
 * Sizes a Lynx layout node by measuring a real Android view owned by a LynxMultiImage. That object
 * is created lazily on first use by either prop setter or by measure, and the same instance is
 * kept afterwards. The setters push showImageInfo and maxShowCount into it and mark the node
 * dirty. Measure then lays the view out at the given width and reads back its height.
 */
package com.evsaria.android.m_lynx.shadowNode;

import android.view.View;
import android.view.ViewGroup;

import com.lynx.tasm.behavior.LynxProp;
import com.lynx.tasm.behavior.shadow.LayoutNode;
import com.lynx.tasm.behavior.shadow.MeasureMode;
import com.lynx.tasm.behavior.shadow.ShadowNode;
import com.lynx.tasm.behavior.shadow.h;
import com.lynx.tasm.behavior.shadow.i;
import com.evsaria.android.m_lynx.component.LynxMultiImage;
import com.evsaria.android.utils.ContextSupplier;

public class MultiImageShadowNode extends ShadowNode implements h {
    /**
     * Upper bound for the AT_MOST height spec, 10^4 = 10000 px, so the reported height can't
     * exceed it; as a public static, a change applies to every node.
     */
    public static int maxMeasureHeight = (int) Math.pow(10, 4);
    /**
     * Null until getMultiImage first runs.
     */
    public LynxMultiImage multiImage = null;

    public MultiImageShadowNode() {
        initMeasure();
    }

    private void initMeasure() {
        setMeasureFunc(this);
    }

    @LynxProp(name = "showImageInfo")
    public void setShowImageInfo(String showImageInfo) {
        // Empty or null values keep the previous info and skip markDirty.
        if (showImageInfo == null || showImageInfo.isEmpty()) return;
        getMultiImage().setShowImageInfo(showImageInfo);
        markDirty();
    }

    @Override
    public long a(LayoutNode layoutNode, float width, MeasureMode widthMode, float height, MeasureMode heightMode) {
        // Stays 0 when LynxMultiImage has no view, so the node collapses to zero height.
        float actualHeight = 0f;
        View multiImageItemView = getMultiImage().getMultiImageView();
        if (multiImageItemView != null) {
            // Width is forced exactly and the float is truncated, e.g. 320.7 becomes a 320 px spec
            // while the returned width keeps 320.7; widthMode and heightMode are not consulted.
            int widthSpec = View.MeasureSpec.makeMeasureSpec((int)width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(maxMeasureHeight, View.MeasureSpec.AT_MOST);
            multiImageItemView.measure(widthSpec, heightSpec);
            actualHeight = multiImageItemView.getMeasuredHeight();
        }
        return i.a(width, actualHeight);
    }

    @LynxProp(name = "maxShowCount")
    public void setMaxShowCount(int maxShowCount) {
        // Marks dirty on every call, even when the count is unchanged.
        getMultiImage().setMaxShowCount(maxShowCount);
        markDirty();
    }

    private LynxMultiImage getMultiImage() {
        if (multiImage != null) return multiImage;
        // The object gets the node's context while initView receives the application context.
        multiImage = new LynxMultiImage(getContext());
        multiImage.initView(ContextSupplier.applicationContext);
        View multiImageItemView = multiImage.getMultiImageView();
        if (multiImageItemView != null) {
            // The view is measured here without a parent, so it gets WRAP_CONTENT layout params of
            // its own.
            multiImageItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return multiImage;
    }

}
