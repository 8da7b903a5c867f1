/*
 * Holds the label of a bottom card component, tagged as component type 1408, with a default label
 * when none is passed to the constructor.
 */
package com.bytedance.android.ad.reward.onestop.model

import com.google.gson.annotations.SerializedName
import com.ss.android.mannor_data.model.styletemplatemodel.IData

@ComponentType(value = "1408")
class BottomCardComponentModel(
    @SerializedName(value = "label")
    val label: String? = "广告"
) : IData {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BottomCardComponentModel) return false

        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode gives 0 for a null label, so two null labels stay equal and
        // hash alike.
        return label.hashCode()
    }

    override fun toString(): String {
        return "BottomCardComponentModel(label=$label)"
    }

    companion object
}
