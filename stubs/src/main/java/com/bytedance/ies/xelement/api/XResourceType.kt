// Stand-in for the x-element SDK (com.bytedance.ies.xelement): where a resolved resource lives.
package com.bytedance.ies.xelement.api

enum class XResourceType {
    ASSET, DISK
}
