/*
 * Feeds a list of docker data items into a RecyclerView, handing view creation to a composite of
 * three factories looked up by key and binding each holder with the shared docker context. Items
 * only accumulate through addData, which triggers a full refresh. View types come from the items
 * themselves, so each item's type must be one the composite factory can build. Every method first
 * calls PatchProxy with the companion's redirect slot and, when the result reports support,
 * returns that result instead of running its own body.
 */
package com.evsaria.android.m_sharecontroller.utils

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.superb.dockerbase.DockerFactory
import com.evsaria.superb.dockerbase.docker.BaseDockerFactory
import com.evsaria.superb.dockerbase.docker.CompositeDockerFactory
import com.evsaria.superb.dockerbase.docker.IRecyclerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext

class ShareAdapter(private val dockerContext: DockerContext) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only ever appended to; nothing here removes or replaces items, so an item's position never
     * changes once it is added.
     */
    private val dataList = ArrayList<IDockerData<*>>()
    /**
     * Built once per adapter. Construction fails if any key yields something that is not a
     * BaseDockerFactory.
     */
    private val dockerManager =
            CompositeDockerFactory(
                    DockerFactory.Provider.get("comment_docker_manager") as BaseDockerFactory,
                    DockerFactory.Provider.get("detail_header_area") as BaseDockerFactory,
                    DockerFactory.Provider.get("comment_ad") as BaseDockerFactory)

    fun addData(list: List<IDockerData<*>>) {
        if (PatchProxy.proxy(arrayOf(list), this, changeQuickRedirect, false, 17552).isSupported) {
            return
        }
        dataList.addAll(list)
        // This is a full refresh rather than a range insert, so every visible row rebinds even
        // when earlier items are unchanged.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        val patchRet = PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 17553)
        if (patchRet.isSupported) {
            return patchRet.result as Int
        }
        // Each item chooses its own view type, and onCreateViewHolder passes that value unchanged
        // to the composite factory.
        return dataList[position].getViewType()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val patchRet = PatchProxy.proxy(arrayOf<Any>(parent, viewType), this, changeQuickRedirect, false, 17554)
        if (patchRet.isSupported) {
            return patchRet.result as RecyclerView.ViewHolder
        }
        // The cast throws if the factory returns a holder that is not a RecyclerView.ViewHolder.
        return dockerManager.onCreateViewHolder(LayoutInflater.from(parent.context), parent, viewType) as RecyclerView.ViewHolder
    }

    override fun getItemCount(): Int {
        val patchRet = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17555)
        if (patchRet.isSupported) {
            return patchRet.result as Int
        }
        return dataList.size
    }

    /**
     * The safe cast skips any holder that does not implement IRecyclerViewHolder, so that row is
     * left showing no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(holder, position), this, changeQuickRedirect, false, 17551).isSupported) {
            return
        }
        (holder as? IRecyclerViewHolder<IDockerData<*>>)?.onBindViewHolder(dockerContext, dataList[position])
    }

    /**
     * Because it lives in the companion, this single slot is shared by every ShareAdapter
     * instance.
     */
    companion object {
        // Redirect slot used by the hotfix framework
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
