package com.bytedance.awemeopen.apps.framework.feed.ui.information.music.title

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent

/** Events of the music-title marquee (it reports none yet). */
class MusicTitleEvent : ElementEvent()
