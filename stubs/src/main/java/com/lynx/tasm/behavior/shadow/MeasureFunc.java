// Stand-in for the Lynx renderer SDK (com.lynx): a shadow node's measure function.
package com.lynx.tasm.behavior.shadow;

public interface MeasureFunc {
    long measure(LayoutNode node, float width, MeasureMode widthMode, float height, MeasureMode heightMode);
}
