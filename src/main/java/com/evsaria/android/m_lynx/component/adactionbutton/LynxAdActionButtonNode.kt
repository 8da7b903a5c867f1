package com.evsaria.android.m_lynx.component.adactionbutton

import com.lynx.tasm.behavior.shadow.ShadowNode

/**
 * Layout node of the ad-action-button element. LynxAdActionButton marks it dirty when its text or progress
 * changes, so the element is measured again.
 */
class LynxAdActionButtonNode : ShadowNode()
