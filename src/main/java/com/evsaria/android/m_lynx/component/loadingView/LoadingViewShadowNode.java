/*
 * Sizes a loading indicator as a square whose side is the size property converted from dp to
 * pixels. setSize stores the value and marks the node dirty. measure, registered in the
 * constructor, then returns that square and ignores the offered width, height and modes.
 */
package com.evsaria.android.m_lynx.component.loadingView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.lynx.tasm.behavior.LynxProp;
import com.lynx.tasm.behavior.shadow.LayoutNode;
import com.lynx.tasm.behavior.shadow.MeasureFunc;
import com.lynx.tasm.behavior.shadow.MeasureMode;
import com.lynx.tasm.behavior.shadow.MeasureOutput;
import com.lynx.tasm.behavior.shadow.ShadowNode;

public class LoadingViewShadowNode extends ShadowNode implements MeasureFunc {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int size = 0;

    public LoadingViewShadowNode() {
        super();
        // Registration goes through a proxied method, so a supported proxy result skips
        // setMeasureFunc.
        setupMeasureFunc();
    }

    private void setupMeasureFunc() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15286).isSupported) {
            return;
        }

        setMeasureFunc(this);
    }

    @LynxProp(name = "size")
    public void setSize(int size) {
        if (PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 15284).isSupported) {
            return;
        }
        this.size = size;
        markDirty();
    }

    @Override
    public long measure(LayoutNode layoutNode, float width, MeasureMode widthMode, float height,
                  MeasureMode heightMode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{layoutNode, new Float(width), widthMode, new Float(height), heightMode}, this, changeQuickRedirect, false, 15285);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }

        // A size of 0, the default, gives a 0 by 0 box.
        float result = UIUtils.dip2Px(getContext(), size);
        return MeasureOutput.make(result, result);
    }
}
