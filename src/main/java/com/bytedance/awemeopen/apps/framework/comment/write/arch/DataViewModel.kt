/*
 * ViewModel that wraps a private, insertion-ordered map from string keys to values.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.arch

import androidx.lifecycle.ViewModel

class DataViewModel : ViewModel() {
    private val store: MutableMap<String, Any> = LinkedHashMap()
}
