// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the bridge method names a web service declares.
package com.bytedance.ies.bullet.kit.web.delegate

open class BaseJsbNameProvider {
    open fun provideMethodNames(): List<String> = emptyList()
}
