/*
 * Models an event on a work as an id, a type code and an optional extra map. The nested subclasses
 * differ only in whether that map carries a reason.
 */
package com.bytedance.awemeopen.export.api.pageconfig.feedhome

/**
 * @description: 作品事件，携带awemeId、awemeType及附加信息
 */
sealed class AwemeEvent(
    private var awemeId: String, private val awemeType: Int, private var extra: Map<String, Any>?
) {
    companion object {
        const val KEY_REASON = "reason"
    }

    /**
     * The reason code becomes the only map entry, e.g. reason 3 gives {reason=3}. The Simple
     * subclasses pass null instead, so a consumer must handle a missing map.
     */
    class ReasonAwemeEventOne(awemeId: String, awemeType: Int, reason: Int) : AwemeEvent(awemeId, awemeType, mapOf(KEY_REASON to reason))

    class ReasonAwemeEventTwo(awemeId: String, awemeType: Int, reason: Int) : AwemeEvent(awemeId, awemeType, mapOf(KEY_REASON to reason))

    class SimpleAwemeEventOne(awemeId: String, awemeType: Int) : AwemeEvent(awemeId, awemeType, null)

    class SimpleAwemeEventTwo(awemeId: String, awemeType: Int) : AwemeEvent(awemeId, awemeType, null)

    class SimpleAwemeEventThree(awemeId: String, awemeType: Int) : AwemeEvent(awemeId, awemeType, null)

    class SimpleAwemeEventFour(awemeId: String, awemeType: Int) : AwemeEvent(awemeId, awemeType, null)
}
