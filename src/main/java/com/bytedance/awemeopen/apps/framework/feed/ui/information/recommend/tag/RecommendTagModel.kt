/*
 * Holds the recommendation tag text in an observable so that the renderer can react to each new
 * value set here.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.recommend.tag

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel

class RecommendTagModel : ElementModel() {
    private val textSource = ObservableData<String>()

    fun setRecommendTagText(recommendTagText: String) {
        textSource.value = recommendTagText
    }

    fun observe(observer: Observer<String>) {
        textSource.observe(observer)
    }
}
