package com.bytedance.awemeopen.apps.framework.feed.ui.information.warning

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent

/** Events of the risk-warning bar (it reports none yet). */
class WarningEvent : ElementEvent()
