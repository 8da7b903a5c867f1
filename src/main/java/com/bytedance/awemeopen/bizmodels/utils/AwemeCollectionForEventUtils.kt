/*
 * Writes two event-report fields into a JSONObject: whether an Aweme has a non-null collection,
 * and the entry scene id, stored as given.
 */
package com.bytedance.awemeopen.bizmodels.utils

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import org.json.JSONObject

object AwemeCollectionForEventUtils {
    private var collectionKey = "inner_has_collection"
    private var sceneIdKey = "inner_enterance_scene_id"

    fun putHasCollection(
        aweme: Aweme,
        jsonObject: JSONObject
    ) {
        // Only null versus non-null counts here, so an empty collection object still reports true.
        val hasCollect = aweme.collection != null
        jsonObject.put(collectionKey, hasCollect)
    }

    fun putEnteranceSceneId(enteranceSceneId : String, jsonObject: JSONObject) {
        jsonObject.put(sceneIdKey, enteranceSceneId)
    }

}
