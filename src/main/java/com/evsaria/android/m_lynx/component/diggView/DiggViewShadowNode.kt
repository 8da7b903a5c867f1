package com.evsaria.android.m_lynx.component.diggView

import com.lynx.tasm.behavior.shadow.ShadowNode

/**
 * Layout node of the digg element (LynxMultiDigg); the element sizes itself from its style.
 */
class DiggViewShadowNode : ShadowNode()
