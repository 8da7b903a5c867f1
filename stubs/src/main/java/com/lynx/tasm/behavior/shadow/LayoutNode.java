// Stand-in for the Lynx renderer SDK (com.lynx): a node of the layout tree; it measures through its measure function.
package com.lynx.tasm.behavior.shadow;

public class LayoutNode {
    private MeasureFunc measureFunc;
    private h measureFuncA;
    private boolean dirty = true;

    public void setMeasureFunc(MeasureFunc func) {
        measureFunc = func;
        measureFuncA = null;
    }

    public void setMeasureFunc(h func) {
        measureFuncA = func;
        measureFunc = null;
    }

    public boolean isMeasurable() {
        return measureFunc != null || measureFuncA != null;
    }

    /** Measures with the node's function; 0 x 0 when it has none. */
    public long measure(float width, MeasureMode widthMode, float height, MeasureMode heightMode) {
        dirty = false;
        if (measureFunc != null) return measureFunc.measure(this, width, widthMode, height, heightMode);
        if (measureFuncA != null) return measureFuncA.a(this, width, widthMode, height, heightMode);
        return MeasureOutput.make(0f, 0f);
    }

    public void markDirty() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }
}
