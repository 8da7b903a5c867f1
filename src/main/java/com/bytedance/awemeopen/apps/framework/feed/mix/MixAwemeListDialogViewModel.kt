/*
 * Holds the shared state of the mix episode bottom sheet as LiveData plus two plain flags.
 * getInstance scopes the ViewModel to the activity, so callers in the same FragmentActivity share
 * one instance. show reuses a dialog fragment found by tag or creates one, configures it and
 * displays it. It returns null when the activity is finishing or when any exception is thrown,
 * which is logged as fatal. hasMore starts true, playing and loading start false, and the other
 * LiveData start with no value.
 */
package com.bytedance.awemeopen.apps.framework.feed.mix

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.BottomSheetVisibilityListener
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.AosBottomSheetViewModel
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.mix.MixStruct
import com.bytedance.awemeopen.infra.base.log.AoLog

class MixAwemeListDialogViewModel : AosBottomSheetViewModel() {

    val mixLiveData = MutableLiveData<MixStruct>()
    val listStateLiveData = MutableLiveData<ListState<MutableList<FeedItemState>>>()
    val episodeLiveData = MutableLiveData<Int>()
    val hasMoreLiveData = MutableLiveData<Boolean>().apply { value = true }
    val awemeLiveData = MutableLiveData<Aweme>()
    /**
     * These two flags are plain fields, so observers get no notice when they change.
     */
    var canLoadMore = true
    var firstPage = true

    val playingLiveData = MutableLiveData<Boolean>().apply { value = false }
    val loadingLiveData = MutableLiveData<Boolean>().apply { value = false }

    fun show(activity: FragmentActivity, callback: BottomSheetVisibilityListener?): MixAwemeListDialogFragment? {
        if (activity.isFinishing) return null
        return try {
            val tag = "MixAwemeListDialogFragment"
            val fragmentManager = activity.supportFragmentManager
            val dialogFragment =
                (fragmentManager.findFragmentByTag(tag) as MixAwemeListDialogFragment?)
                    ?: MixAwemeListDialogFragment()
            dialogFragment.setClickOutSideToRemove(false)
            dialogFragment.setBottomSheetCallback(callback)
            // The same tag is used for the lookup above, so repeated calls find and reuse the
            // fragment shown earlier.
            dialogFragment.showSheetWithTag(activity, "MixAwemeListDialogFragment")
            dialogFragment
        } catch (e: Exception) {
            AoLog.fatal(TAG, e)
            null
        }
    }

    companion object {

        private const val TAG = "MixAwemeListDialogViewModel"

        fun getInstance(activity: FragmentActivity): MixAwemeListDialogViewModel {
            // With the activity as owner, the same instance is returned until the activity's
            // ViewModelStore is cleared.
            val viewModelProvider =
                ViewModelProvider(activity, ViewModelProviderFactory.factory)
            return viewModelProvider.get(MixAwemeListDialogViewModel::class.java)
        }
    }
}
