/*
 * Event type for the music cover element; it adds no members to ElementEvent.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.musiccover

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent

class MusicCoverEvent : ElementEvent() {

}
