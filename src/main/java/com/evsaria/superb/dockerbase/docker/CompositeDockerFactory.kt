/*
 * Lets several DockerFactory2 instances act as one DockerFactoryGroup. The constructor keeps each
 * distinct factory once, in argument order. The type checks succeed when any member factory
 * answers yes. onCreateViewHolder delegates to one chosen factory and returns null when none
 * supports the view type.
 */
package com.evsaria.superb.dockerbase.docker

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsaria.superb.dockerbase.dockerData.IDockerData

class CompositeDockerFactory(vararg dockerFactories: DockerFactory2) : DockerFactoryGroup {

    private val factories: ArrayList<DockerFactory2> = ArrayList()

    init {
        for (factory in dockerFactories) {
            // The check uses equals, so arguments (A, B, A) keep the list [A, B].
            val temp: DockerFactory2? = if (factories.contains(factory)) {
                null
            } else {
                factory
            }

            if (temp != null) {
                factories.add(temp)
            }
        }
    }

    override fun isViewTypeSupported(viewType: Int): Boolean {
        for(factory in factories){
            if(factory.isViewTypeSupported(viewType)){
                return true
            }
        }
        return false
    }

    override fun isViewTypeRegistered(viewType: Int): Boolean {
        for(factory in factories){
            if(factory.isViewTypeRegistered(viewType)){
                return true
            }
        }
        return false
    }

    // 优先返回已注册该类型的工厂，否则返回第一个支持该类型的工厂
    private fun findFactory(viewType: Int): DockerFactory2? {
        var result: DockerFactory2? = null
        for (factory in factories) {
            if (factory.isViewTypeRegistered(viewType)) {
                result = factory
                break
            }
            // A registering factory wins over an earlier one that only supports the type. With [A
            // supports 7, B registers 7], type 7 goes to B. If no factory registers it, the first
            // supporter is used.
            if (result == null && factory.isViewTypeSupported(viewType)) {
                result = factory
            }
        }
        return result
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): IDockerViewHolder<out IDockerData<*>>? {
        val factory =  findFactory(viewType)
        return factory?.onCreateViewHolder(inflater, parent, viewType)
    }
}
