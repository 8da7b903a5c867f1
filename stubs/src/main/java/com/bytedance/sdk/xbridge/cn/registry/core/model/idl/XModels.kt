// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.registry.core.model.idl): the base types of an IDL
// method's param and result models, and the completion block a method answers through.
package com.bytedance.sdk.xbridge.cn.registry.core.model.idl

interface XBaseModel {
    /** The model's fields by key. */
    fun toMap(): Map<String, Any?>
}

interface XBaseParamModel : XBaseModel

interface XBaseResultModel : XBaseModel

interface CompletionBlock<R : XBaseResultModel> {
    fun onSuccess(result: R, msg: String = "")

    fun onFailure(code: Int, msg: String, data: R? = null)
}
