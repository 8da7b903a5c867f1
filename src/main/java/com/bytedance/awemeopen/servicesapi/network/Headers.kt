/*
 * Keeps an ordered list of name and value header pairs in which a name may repeat; Builder
 * collects and edits entries, and build copies them into a Headers. Lookups by name ignore case,
 * so Accept and accept match, and getValue joins every match with semicolons. EMPTY is one shared
 * instance with no headers.
 */
package com.bytedance.awemeopen.servicesapi.network

class Headers private constructor(headers: MutableList<Header2>) {
    val headers: MutableList<Header2>

    init {
        this.headers = headers
    }

    fun getValues(key: String): List<String> {
        return headers.filter {
            it.name.equals(key, ignoreCase = true)
        }.map {
            it.value
        }
    }

    /**
     * Example: entries Accept=a and accept=b give "a;b"; with no match the result is an empty
     * string.
     */
    fun getValue(key: String): String {
        val values = getValues(key)

        return values.joinToString(";")
    }

    override fun toString(): String {
        return headers.toString()
    }

    companion object {
        /**
         * Built once when the companion is initialized; getHeaders and getEmpty both return this
         * same instance.
         */
        private val EMPTY = Builder().build()
        fun getHeaders(): Headers = getEmpty()

        fun getEmpty(): Headers {
            return EMPTY
        }
    }

    class Header2 constructor(val name: String, val value: String) {
        override fun toString(): String {
            return "{$name: $value}"
        }

        override fun equals(other: Any?): Boolean {
            // Name comparison here is case-sensitive, unlike the by-name lookups in Headers and
            // Builder.
            return this === other || other is Header2 && name == other.name && value == other.value
        }
        override fun hashCode(): Int {
            return name.hashCode() * 31 + value.hashCode()
        }

    }

    class Builder {
        private val headers = ArrayList<Header2>()

        constructor()
        constructor(headers: Headers) {
            this.headers.addAll(headers.headers)
        }

        /**
         * Clears first, so headers absent from map are dropped; entries are added in the map's
         * iteration order.
         */
        fun replaceAll(map: Map<String, String>): Builder {
            headers.clear()
            map.forEach { (key, value) -> add(key, value) }
            return this
        }

        fun add(key: String, value: String): Builder {
            headers.add(Header2(key, value))
            return this
        }
        /**
         * Appends without removing existing entries, so a name already present ends up with
         * several values.
         */
        fun addAll(map: Map<String, String>): Builder {
            map.forEach { (key, value) ->
                headers.add(Header2(key, value))
            }
            return this
        }

        fun removeAll(key: String): Builder {
            val iterator = headers.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (entry.name.equals(key, ignoreCase = true)) {
                    iterator.remove()
                }
            }

            return this
        }

        /**
         * Example: with Accept=a and ACCEPT=b, set("accept", "c") removes both and leaves one
         * accept=c at the end.
         */
        operator fun set(key: String, value: String): Builder {
            removeAll(key)
            return add(key, value)
        }

        fun valuesOf(key: String): List<String> {
            return headers.filter { it.name.equals(key, ignoreCase = true) }.map { it.value }
        }

        fun build(): Headers {
            // Copies into a new ArrayList so later edits to this Builder do not change a Headers
            // already built.
            return Headers(ArrayList(headers))
        }
    }

}
