/*
 * Holds an optional Aweme, null at first, that outside code can read but only this class can
 * assign.
 */
package com.bytedance.awemeopen.apps.framework.story.view.model

import com.bytedance.awemeopen.bizmodels.feed.Aweme

class AwemeHolder {
    var aweme: Aweme? = null
        private set
}
