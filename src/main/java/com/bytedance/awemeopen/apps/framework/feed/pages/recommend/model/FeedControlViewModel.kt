/*
 * A ViewModel holding a private LiveData of String and Boolean pairs.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FeedControlViewModel : ViewModel() {
    private val controlLiveData = MutableLiveData<Pair<String, Boolean>>()
    companion object

}
