/*
 * Computes the size of a title for Lynx layout by filling a private ImmersiveTitleLayout with the
 * stored properties and letting Android's own view measurement decide the height. Each setter
 * stores its value and calls markDirty, so the layout engine runs measure again. The constructor
 * registers measure as the node's measure function. Measure pushes all stored values into the
 * view, measures it at an exact width with a bounded height, and returns that width and the
 * measured height. Only width is converted from dp to pixels when set; the other values are kept
 * exactly as received.
 */
package com.evsaria.android.m_lynx.component.immersiveTitle;

import android.content.Context;
import android.view.View;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.ttlynx.container.utils.DisplayUtils;
import com.lynx.tasm.behavior.LynxProp;
import com.lynx.tasm.behavior.shadow.LayoutNode;
import com.lynx.tasm.behavior.shadow.MeasureFunc;
import com.lynx.tasm.behavior.shadow.MeasureMode;
import com.lynx.tasm.behavior.shadow.MeasureOutput;
import com.lynx.tasm.behavior.shadow.ShadowNode;
import com.evsaria.android.utils.ContextSupplier;

public class LynxImmersiveTitleNode extends ShadowNode implements MeasureFunc {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ImmersiveTitleLayout titleView;

    /**
     * Pixel width, where 0 means no configured width, so measure uses the width the layout offers.
     */
    private int width = 0;
    private int textSize = 0;
    private String content = "";
    private int maxLine = 0;
    private boolean douYinIcon = false;

    public LynxImmersiveTitleNode() {
        super();
        // Without this the layout engine would not call measure for this node.
        setMeasureFunc(this);
    }

    @LynxProp(name = "width")
    public void setWidth(int width) {
        if (PatchProxy.proxy(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, 15211).isSupported) {
            return;
        }
        // Zero or negative input resets to the 0 value that measure treats as unset.
        if (width > 0) {
            Context context = getContext();
            // The application context is used when the node has no context of its own yet.
            this.width = DisplayUtils.dip2Px(width, context == null ? ContextSupplier.applicationContext : context);
        } else {
            this.width = 0;
        }
        markDirty();
    }

    @LynxProp(name = "textSize")
    public void setTextSize(int textSize) {
        if (PatchProxy.proxy(new Object[]{new Integer(textSize)}, this, changeQuickRedirect, false, 15214).isSupported) {
            return;
        }
        this.textSize = textSize;
        markDirty();
    }

    @LynxProp(name = "content")
    public void setContent(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 15209).isSupported) {
            return;
        }
        this.content = content;
        markDirty();
    }

    @LynxProp(name = "maxLine")
    public void setMaxLine(int maxLine) {
        if (PatchProxy.proxy(new Object[]{new Integer(maxLine)}, this, changeQuickRedirect, false, 15210).isSupported) {
            return;
        }
        this.maxLine = maxLine;
        markDirty();
    }

    @LynxProp(name = "douYinIcon")
    public void setDouYinIcon(boolean douYinIcon) {
        if (PatchProxy.proxy(new Object[]{new Byte(douYinIcon ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15213).isSupported) {
            return;
        }
        this.douYinIcon = douYinIcon;
        markDirty();
    }

    @Override
    public long measure(LayoutNode layoutNode, float width, MeasureMode widthMode, float height,
                  MeasureMode heightMode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{layoutNode, new Float(width), widthMode, new Float(height), heightMode}, this, changeQuickRedirect, false, 15212);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }

        // If no view is available, the offered width and height are returned unchanged.
        ImmersiveTitleLayout view = getTitleView();
        if (view != null) {
            view.setTitle(textSize, maxLine, content, douYinIcon);
            // A configured width takes precedence over the width offered by the layout
            int realWidth = this.width <= 0 ? (int) width : this.width;
            // EXACTLY makes the text wrap at this width; for example, with no configured width and
            // an offered 300.7, the cast gives 300.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(realWidth, View.MeasureSpec.EXACTLY);
            // AT_MOST with 10000 lets the view pick its own height, up to that bound.
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
            view.measure(widthMeasureSpec, heightMeasureSpec);
            // The parameters are overwritten so the single return below reports the measured size.
            width = realWidth;
            height = view.getMeasuredHeight();
        }
        return MeasureOutput.make(width, height);
    }

    /**
     * Creates the title view once per node and reuses it on later measure calls. It is built with
     * the application context because it is only measured here and never shown.
     */
    private ImmersiveTitleLayout getTitleView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15215);
        if (proxyResult.isSupported) {
            return (ImmersiveTitleLayout) proxyResult.result;
        }

        if (this.titleView != null) {
            return this.titleView;
        }

        Context context = ContextSupplier.applicationContext;
        this.titleView = new ImmersiveTitleLayout(context);
        return this.titleView;
    }
}
