// Stand-in for the XBridge SDK's result base (com.bytedance.ies.xbridge.model.results.XBaseResultModel): a method's result; provideResultList names the keys it writes.
package com.bytedance.ies.xbridge.model.results

abstract class XBaseResultModel {
    /** The keys this result writes back to the page; none unless a result lists them. */
    open fun provideResultList(): List<String> = emptyList()
}
