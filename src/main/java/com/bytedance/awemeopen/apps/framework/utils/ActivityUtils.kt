/*
 * Answers two context-level questions: whether the feed action service lets an Aweme be liked or
 * collected, and which Activity, if any, lies under a Context once its wrapper layers are peeled
 * away.
 */
package com.bytedance.awemeopen.apps.framework.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.service.ServiceLocator

object ActivityUtils {
  fun isLive(aweme: Aweme?) : Boolean{
      return ServiceLocator.getService(FeedActionHandler::class.java).canDigg(aweme)
              || ServiceLocator.getService(FeedActionHandler::class.java).canCollect(aweme)
  }

  fun findActivity(context: Context?): Activity? {
      context ?: return null
      // Application is itself a ContextWrapper, so it is tested first to end the search there
      // instead of unwrapping it.
      if(context is Application) {
          return null
      }else if(context is Activity){
        return context
      }else if (context is ContextWrapper) {
        return findActivity(context.baseContext)
      }else {
        return null
      }
  }
}
