// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a loader configuration (obfuscated name): a(list) sets the built-in loaders' order.
package com.bytedance.ies.bullet.service.base.resourceloader.config

class a(checkFileExist: Boolean) : LoaderConfig(checkFileExist) {
    fun a(sequence: MutableList<LoaderType>) {
        loaderSequence = sequence
    }
}
