/*
 * Keeps one paged video entry per user open id. Adding an entry for an id that is already stored
 * merges the new page into the stored one.
 */
package com.bytedance.awemeopen.domain.user2

import java.util.concurrent.ConcurrentHashMap

class UserVideoCache {
    private val entries = ConcurrentHashMap<String,FeedCursorEntry>()

    fun addEntry(userOpenId : String, entry: FeedCursorEntry){
        val origin = entries[userOpenId]
        if(origin == null){
            entries[userOpenId] = entry
        }else{
            origin.merge(entry).apply {
                entries[userOpenId] = this
            }
        }
    }

    fun clear(){
        entries.clear()
    }

}
