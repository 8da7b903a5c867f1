/*
 * Fieldless result type with a three-constant Action enum and an empty companion.
 */
package com.bytedance.ies.xbridge.model.results

class XShowModalMethodResultModel : XBaseResultModel() {

    enum class Action {
        CONFIRM, CANCEL, MASK
    }

    companion object
}
