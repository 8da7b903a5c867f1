package com.bytedance.awemeopen.apps.framework.feed.ui.bottombar

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.group.ElementGroup

/** The bottom bar's element group (the mix or topic bar); it adds nothing to ElementGroup. */
class BottomBarElementGroup : ElementGroup()
