/*
 * Rejects a comment post request whose body, parsed as a query string, holds no usable value for
 * any of four content keys. The result pairs a pass flag with a failure reason, and any exception
 * while serializing or parsing becomes a failed check carrying the exception text.
 */
package com.evsaria.android.base.network.check

import android.text.TextUtils
import android.util.Pair
import com.bytedance.retrofit2.mime.TypedOutput
import com.ss.android.socialbase.basenetwork.depend.AbsApiRequestChecker
import com.ss.android.socialbase.basenetwork.depend.IApiRequest
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import java.io.ByteArrayOutputStream

class CommentPostChecker: AbsApiRequestChecker<TypedOutput>(){

    override fun getPath(): String = "/bds/comment/post/"

    private fun getRequiredParamKeys(): List<String> {
        return arrayListOf("image_uris", "link_url", "text", "video_id")
    }

    override fun doCustomCheck(checkEntity: IApiRequest<TypedOutput>): Pair<Boolean, String> {
        try {
            // Begins at four and drops by one for each key absent from the body, so the final
            // comparison counts only keys that were actually sent.
            var requiredParamCount = getRequiredParamKeys().size
            var requiredParamValueNullCount = 0

            if(checkEntity.body == null) {
                return Pair(false, "check request params is null")
            }

            var map = mutableMapOf<String, List<String>>()
            checkEntity.body?.let {
                val bos =  ByteArrayOutputStream()
                it.writeTo(bos)
                val json = String(bos.toByteArray())

                BaseNetworkUtils.parseQuery(json, map)
                // A missing key lowers the number of keys to check; a key with an empty value is counted.
                for(key in getRequiredParamKeys()) {
                    var values : List<String>? = map.get(key)

                    if(!map.containsKey(key)) {
                        requiredParamCount--
                        if(requiredParamCount == 0) {
                            return Pair(false, "all check params key is null")
                        }
                        continue
                    }

                    // A key present with a null or empty list is counted and ends the key loop, so
                    // keys after it go unchecked.
                    if (values == null || values.isEmpty()) {
                        requiredParamValueNullCount++
                        break
                    }
                    else {
                        for (value in values) {
                            if (TextUtils.isEmpty(value)) {
                                requiredParamValueNullCount++
                                break
                            }
                        }
                    }
                }
            }
            // Example: if only text is sent, as one empty string, both counts end at one and the
            // request fails; a non-empty text leaves zero empty keys and passes.
            return if (requiredParamValueNullCount == requiredParamCount) {
                Pair(false, "all check params value is null")
            } else {
                Pair(true, null)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return Pair(false, e.toString())
        }
    }
}
