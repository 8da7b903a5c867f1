// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): builds a schema configuration (obfuscated name):
// e.a() gives a builder, its a() the configuration.
package com.bytedance.ies.bullet.service.schema

import com.bytedance.ies.bullet.service.base.o

class e private constructor() {
    private val prefixes = mutableListOf<String>()

    fun a(prefix: String): e {
        prefixes += prefix
        return this
    }

    fun a(): Any = SchemaConfig(prefixes.toList())

    private class SchemaConfig(val prefixes: List<String>) : o

    companion object {
        fun a(): e = e()
    }
}
