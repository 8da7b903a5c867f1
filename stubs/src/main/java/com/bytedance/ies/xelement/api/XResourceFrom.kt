// Stand-in for the x-element SDK (com.bytedance.ies.xelement): which loader found a resource.
package com.bytedance.ies.xelement.api

enum class XResourceFrom {
    GECKO, BUILTIN, CDN
}
