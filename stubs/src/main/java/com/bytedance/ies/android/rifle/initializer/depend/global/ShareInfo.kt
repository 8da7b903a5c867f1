// Stand-in for the Rifle hybrid-container SDK (initializer.depend.global.ShareInfo): what the share button hands to the host's share depend.
package com.bytedance.ies.android.rifle.initializer.depend.global

class ShareInfo {
    var url: String? = null
    var title: String? = null
    var description: String? = null
    var imageUrl: String? = null
}
