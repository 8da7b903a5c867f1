/*
 * Builds the profile page's horizontal row of card entries from the view model's worksList and
 * reports each card as shown. Every emission rebuilds the container. A card view is reused when
 * the previous emission had one for the same entry type; otherwise ProfileCardFactory creates it.
 * In both cases it is bound to fresh data that carries the current night-mode flag. Show reports
 * fire after each rebuild, on refresh(), and on EmptyEvent bus posts while the page is resumed.
 * The bus observer is registered with observeForever, so onUnbind must follow onBind to remove it.
 */
package com.bytedance.awemeopen.apps.framework.profile.presenter

import android.util.SparseArray
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.event.EmptyEvent
import com.bytedance.awemeopen.apps.framework.framework.eventbus.EventBus
import com.bytedance.awemeopen.apps.framework.framework.presenter.BasePresenter
import com.bytedance.awemeopen.apps.framework.profile.UserProfilePgParameters
import com.bytedance.awemeopen.apps.framework.profile.shoppingcard.ProfileCardEntryData
import com.bytedance.awemeopen.apps.framework.profile.shoppingcard.ProfileCardFactory
import com.bytedance.awemeopen.apps.framework.profile.shoppingcard.ProfileCardView
import com.bytedance.awemeopen.apps.framework.utils.ToastUtils
import com.bytedance.awemeopen.bizmodels.profile.CardEntry
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils

/**
 * 个人页商卡
 */
class UserCardEntriesPresenter(private val pgParameters: UserProfilePgParameters)
    : BasePresenter<Unit>(pgParameters.fragmentView) {

    /**
     * Set after each rebuild and reset on a null list; it gates the repeated show reports from
     * refresh() and the bus.
     */
    private var hasEntries = false
    private val entriesScrollView: HorizontalScrollView
    private val entriesContainer: LinearLayout
    private val entryViewFactory = ProfileCardFactory(context)
    /**
     * Card views from the latest emission, keyed by CardEntry.type. A null value marks a type the
     * factory returned no view for.
     */
    private val entryViews = SparseArray<ProfileCardView?>()

    private val profileChangeObserver = Observer<EmptyEvent> {
        // Ignores bus posts until cards exist and whenever the page is below RESUMED, so show
        // events are not reported for a page that is not in front.
        if (hasEntries && pgParameters.lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            updateEntryViews()
        }
    }

    private val entriesObserver = Observer<List<CardEntry>?> {
        updateEntries(it)
    }

    init {
        entriesScrollView = findView(R.id.user_card_entries_sl)
        entriesContainer = findView(R.id.user_card_entries_ll)
    }

    override fun onBind(data: Unit) {
        EventBus.obtainLiveData(EmptyEvent::class.java).observeForever(profileChangeObserver)
        pgParameters.viewModel.worksList.observe(pgParameters.lifecycleOwner, entriesObserver)
    }

    private fun updateEntries(entries: List<CardEntry>?) {
        // Detaches every card first, so reused views can be added again in the new order.
        entriesContainer.removeAllViews()
        if (entries == null) {
            hasEntries = false
            ViewVisibilityUtils.hide(entriesScrollView)
            return
        }
        ViewVisibilityUtils.show(entriesScrollView)
        val newEntryViews = SparseArray<ProfileCardView?>()
        entries.forEach {
            val entryData = ProfileCardEntryData(it, ToastUtils.isNightMode(context))
            // Reuses the previous view for this type, which keeps its existing click listener.
            val entryView = entryViews[it.type] ?: run {
                val newEntryView = entryViewFactory.createCard(it)
                // The listener reports the click before it runs the card's own click handling.
                newEntryView?.setOnClickListener {
                    newEntryView.reportClick(pgParameters)
                    newEntryView.onClick(pgParameters)
                }
                newEntryView
            }
            entryView?.bindData(entryData)
            newEntryViews.put(it.type, entryView)
        }
        // Replaces the cache with this emission's views and drops types that are gone. For
        // example, old types {1, 2} and new entries of types 2 and 3 leave view 2 reused and view
        // 3 newly created.
        entryViews.clear()
        (0 until newEntryViews.size()).forEach {
            entryViews.put(newEntryViews.keyAt(it), newEntryViews[newEntryViews.keyAt(it)])
        }
        // 保持顺序
        entries.forEach { entryViews[it.type]?.let(entriesContainer::addView) }
        // size() also counts null values, so a type with no view still makes this true.
        hasEntries = entryViews.size() > 0
        updateEntryViews()
    }

    private fun updateEntryViews() {
        (0 until entryViews.size()).forEach { entryViews.valueAt(it)?.reportShow(pgParameters) }
    }

    fun refresh() {
        if (hasEntries) updateEntryViews()
    }

    override fun onUnbind() {
        EventBus.obtainLiveData(EmptyEvent::class.java).removeObserver(profileChangeObserver)
        pgParameters.viewModel.worksList.removeObserver(entriesObserver)
    }
}
