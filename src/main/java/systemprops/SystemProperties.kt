package systemprops

/**
 * Reads Android system properties (android.os.SystemProperties, a hidden API, through reflection);
 * a property that is absent or unreadable gives the default.
 */
object SystemProperties {
    private val getMethod by lazy {
        try {
            Class.forName("android.os.SystemProperties").getMethod("get", String::class.java, String::class.java)
        } catch (e: Throwable) {
            null
        }
    }

    @JvmStatic
    fun get(key: String, def: String): String {
        return try {
            (getMethod?.invoke(null, key, def) as? String) ?: def
        } catch (e: Throwable) {
            def
        }
    }

    @JvmStatic
    fun getInt(key: String, def: Int): Int {
        return get(key, "").trim().toIntOrNull() ?: def
    }
}
