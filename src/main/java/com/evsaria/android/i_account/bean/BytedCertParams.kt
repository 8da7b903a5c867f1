/*
 * Holds cert request parameters; equals and hashCode both cover all four fields, which keeps them
 * consistent for hash-based collections.
 */
package com.evsaria.android.i_account.bean

class BytedCertParams {

    var sceneType: String? = null
        private set
    var modeType: String? = null
        private set
    var ticket: String? = null

    private var isBoeEnvironment: Boolean = false

    /**
     * Kotlin == is null-safe, so two null tickets count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BytedCertParams) return false
        return if (sceneType == other.sceneType
            && modeType == other.modeType
            && ticket == other.ticket
            && isBoeEnvironment == other.isBoeEnvironment
        ) {
            true
        } else false
    }

    /**
     * A null field adds 0 and the flag adds 1 or 0, so all-null fields with the flag false hash to
     * 0.
     */
    override fun hashCode(): Int {
        var result = sceneType?.hashCode() ?: 0
        result = 31 * result + (modeType?.hashCode() ?: 0)
        result = 31 * result + (ticket?.hashCode() ?: 0)
        result = 31 * result + (if (isBoeEnvironment) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "BytedCertParams(sceneType=$sceneType, modeType=$modeType, ticket=$ticket, isBoeEnvironment=$isBoeEnvironment)"
    }
}
