/*
 * Models a meta schema entry holding an id, a name, a redirect URL stored as schema, and a type.
 * parse() turns an org.json JSONObject into an instance by serializing it to a string and running
 * it through the shared Gson from GsonCache. It falls back to createDefault() when parsing yields
 * nothing. Both factory methods and both String setters consult PatchProxy first and skip their
 * body when it reports support.
 */
package com.evsaria.android.base.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.evsaria.android.utils.gson.GsonCache

import org.json.JSONObject

class MetaSchema {

    @SerializedName("id")
    var id: Long = 0
    @SerializedName("name")
    var name: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 10171).isSupported) {
                return
            }
            field = value
        }
    @SerializedName("redirect_url")
    var schema: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 10170).isSupported) {
                return
            }
            field = value
        }
    @SerializedName("meta_type")
    var type: Int = 0

    companion object MetaSchemaFactory {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Apart from a proxy result, returns null only for null input; any other object yields a
         * MetaSchema.
         */
        fun parse(obj: JSONObject?): MetaSchema? {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(obj), this, changeQuickRedirect, false, 10168)
            if (result.isSupported) {
                return result.result as MetaSchema?
            }

            if (obj == null) {
                return null
            }
            val gson: Gson = GsonCache.inst().gson

            var meta: MetaSchema? = null
            try {
                meta = gson.fromJson<MetaSchema>(obj.toString(), MetaSchema::class.java)
            } catch (e: Exception) {

            }
            // A parse exception is swallowed above and leaves meta null. Input the Gson instance
            // rejects, such as a type mismatch, therefore ends here as a default MetaSchema with
            // id 0, empty name and schema, and type 0.
            if (meta == null) {
                meta = createDefault()
            }
            return meta
        }

        fun createDefault(): MetaSchema {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10169)
            if (result.isSupported) {
                return result.result as MetaSchema
            }
            return MetaSchema()
        }
    }

}
