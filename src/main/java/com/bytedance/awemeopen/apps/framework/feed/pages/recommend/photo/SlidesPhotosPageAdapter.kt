/*
 * Shows a list of PhotoModel in a pager that appears endless. getCount is a fixed 10000, and each
 * adapter position is mapped onto the list by modulo. bindView creates a holder or reuses the one
 * stored in the view's tag, binds the model, and records the holder in holderMap under its adapter
 * position. onViewDestroyed and clearHolders release those holders. Every page uses one layout
 * rendered by PhotoImageViewHolder with the shared callbacks.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.MultiTypePagerAdapter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.PhotoModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.PhotoPageCallbacks
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vh.BasePhotoViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vh.PhotoImageViewHolder
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder

class SlidesPhotosPageAdapter(
    context: Context,
    private val params: PhotoPageCallbacks,
) : MultiTypePagerAdapter(context) {
    companion object {
        /**
         * Fixed regardless of list size. With 3 photos, position 10 shows photo 1 (10 % 3).
         */
        const val PHOTO_PAGE_COUNT = 10000
    }

    val context: Context? = context

    private val photoModels = mutableListOf<PhotoModel>()

    /**
     * Keyed by adapter position rather than list index, so one photo can have several live
     * holders.
     */
    private val holderMap = hashMapOf<Int, ItemHolder<PhotoModel>>()

    fun getPhotoModel(position: Int): PhotoModel? {
        return photoModels.getOrNull(toRealPosition(position))
    }

    override fun getRawItemType(position: Int): Int {
        return 0
    }

    /**
     * A null or empty list clears the pages. getItemPosition returning POSITION_NONE makes the
     * pager rebuild every page after the notify.
     */
    fun setPhotoModels(list: List<PhotoModel>?) {
        photoModels.clear()
        if (!list.isNullOrEmpty()) {
            photoModels.addAll(list)
        }
        notifyDataSetChanged()
    }


    override fun getReusableTypes(): MutableList<Int> {
        // Always empty, so the first branch in bindView is never taken and passed-in views are
        // reused.
        return mutableListOf()
    }

    override fun getItemType(view: View?): Int {
        val type = view?.getTag(R.id.feed_pager_adapter_tag_type)
        return if (type is Int) {
            type
        } else {
            0
        }
    }

    override fun bindView(position: Int, extra: Int, view: View?, parent: ViewGroup?): View? {
        val realPos = toRealPosition(position)
        val reusedType: Int = getRawItemType(realPos)
        var viewHolder: ItemHolder<PhotoModel>
        var reusedView: View? = view
        if (getReusableTypes().contains(reusedType)) {
            viewHolder = createHolder(parent!!, reusedType)
            val createdView = viewHolder.getView()
            createdView.setTag(R.id.feed_pager_adapter_tag_type, reusedType)
            createdView.setTag(R.id.feed_pager_adapter_tag_holder, viewHolder)
            reusedView = createdView
        } else {
            // New views get both tags, so getTypeOfObject can find the holder later. A non-null
            // view must already carry a holder tag, or the !! below throws.
            if (view == null) {
                viewHolder = createHolder(parent!!, reusedType)
                val createdView = viewHolder.getView()
                createdView.setTag(R.id.feed_pager_adapter_tag_type, reusedType)
                createdView.setTag(R.id.feed_pager_adapter_tag_holder, viewHolder)
                reusedView = createdView
            } else {
                viewHolder = getTypeOfObject(view)!!
            }
        }
        // With no model at this index, for example an empty list, the view is returned unbound and
        // is not recorded in holderMap.
        val photoModel = photoModels.getOrNull(realPos) ?: return reusedView
        holderMap.put(position, viewHolder)
        viewHolder.bind(photoModel, position)
        return reusedView
    }

    override fun onViewDestroyed(view: View?, adapterPos: Int) {
        super.onViewDestroyed(view, adapterPos)
        val vh = getTypeOfObject(view)
        // The holder is dropped from the map before release, so clearHolders will not release it a
        // second time.
        holderMap.remove(adapterPos)
        vh?.onRelease()
    }

    private fun getTypeOfObject(o: Any?): ItemHolder<PhotoModel>? {
        return (o as? View)?.let {
            (it.getTag(R.id.feed_pager_adapter_tag_holder) as? ItemHolder<*>)
                ?.let { viewHolder -> viewHolder as? ItemHolder<PhotoModel> }
        }
    }

    private fun createHolder(parent: ViewGroup, viewType: Int): BasePhotoViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.aos_familiar_item_slides_photo, parent, false)
        // viewType is ignored. Every page gets a PhotoImageViewHolder.
        when (viewType) {
            else -> {
                return PhotoImageViewHolder(itemView, params)
            }
        }
    }

    override fun getCount(): Int {
        return PHOTO_PAGE_COUNT
    }

    fun getPhotoCount() = photoModels.size

    /**
     * An empty list returns the position unchanged, so getPhotoModel's getOrNull yields null.
     */
    private fun toRealPosition(position: Int): Int =
        if (getPhotoCount() > 0) position % getPhotoCount() else position

    override fun getItemPosition(any: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * Releases every recorded holder. The tags on their views are left in place.
     */
    fun clearHolders() {
        holderMap.values.forEach {
            it.onRelease()
        }
        holderMap.clear()
    }
}
