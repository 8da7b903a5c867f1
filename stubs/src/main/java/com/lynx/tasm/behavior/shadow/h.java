// Stand-in for the Lynx renderer SDK (com.lynx): a shadow node's measure function (obfuscated name of the engine's interface).
package com.lynx.tasm.behavior.shadow;

public interface h {
    long a(LayoutNode node, float width, MeasureMode widthMode, float height, MeasureMode heightMode);
}
