// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.secure.SccConfig): whether the URL safety check (SCC) is on
// for a page, and the levels a URL can be given.
package com.bytedance.ies.bullet.secure

class SccConfig(val enable: Boolean = false) {
    enum class SccLevel { SAFE, NOTICE, DENY }
}
