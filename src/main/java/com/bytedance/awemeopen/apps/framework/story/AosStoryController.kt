/*
 * Connects one author's story page, identified by openId, to shared playback events and
 * follow-state changes. Each observer ignores events for any other openId. The observers then send
 * indexes to the config listener, progress to the page listener, or saved positions to the
 * playback controller. A repository and a playback controller are built for each instance from the
 * constructor arguments.
 */
package com.bytedance.awemeopen.apps.framework.story

import android.app.Activity

import androidx.lifecycle.Observer

import com.bytedance.awemeopen.apps.framework.story.key.StoryPlayRecord
import com.bytedance.awemeopen.apps.framework.story.key.StoryRef
import com.bytedance.awemeopen.apps.framework.story.key.StorySelection
import com.bytedance.awemeopen.apps.framework.story.playback.StoryPlaybackController
import com.bytedance.awemeopen.apps.framework.story.repo.StoryDataHelper
import com.bytedance.awemeopen.apps.framework.story.view.follow.FollowButton
import com.bytedance.awemeopen.common.author.AuthorFollowCallback
import com.bytedance.awemeopen.export.api.callback.DrawableHolder
import com.bytedance.awemeopen.export.api.callback.MarkerInterface
import com.bytedance.awemeopen.export.api.callback.ProgressListener

class AosStoryController(
	val activity: Activity,
	val openId: String,
	private val roomId: Long?,
	val config: DrawableHolder
) : MarkerInterface {
	private val repository = StoryDataHelper(activity, openId, roomId)

	private val stateHolder = StoryPlaybackController()
	private var pageListener: ProgressListener? = null

	/**
	 * When hasLiveFirst is true, the reported index is shifted past a leading item, so a
	 * selectedPosition of 2 is sent as 3.
	 */
	private val countObserver = Observer<StorySelection> {
		if (it.openId == openId) {
			// Shift the index by one when the repository reports an extra leading item
			var position = if (repository.hasLiveFirst()) {
				it.selectedPosition + 1
			} else {
				it.selectedPosition
			}
			config.listener?.onIndexChanged(position)
		}
	}

	private val statusObserver = Observer<StoryRef> {
		if (it.id == openId) {
			pageListener?.onProgress(it.position)
		}
	}

	/**
	 * Progress is always stored for the item, but the player seeks only when the item matches
	 * checkMainThread.
	 */
	private val progressObserver = Observer<StoryPlayRecord> {
		if (it.openId == openId) {
			stateHolder.saveProgress(it.aid, it.process)
			if (stateHolder.checkMainThread == it.aid) stateHolder.player.seekTo(it.process)
		}
	}

	/**
	 * Refreshes the follow button when the follow value changes for this author's openId.
	 */
	private var statusListener = object : AuthorFollowCallback {
		override fun onFollowChanged(id: String, value: Int) {
			if (openId == id) storyView.updateView()
		}
	}


	private val storyView = FollowButton(
		activity,
		openId,
		config
	)
}
