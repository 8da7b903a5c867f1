/*
 * Routes ICellData to one of several DockerDataFactory2 instances according to its cellType. The
 * constructor keeps each distinct factory once, in argument order, and the two type checks succeed
 * when any member factory answers yes. Both createDockerData overloads pick a factory and pass the
 * cell along; the second also forwards extra. A factory that has the type registered takes
 * precedence over an earlier one that only supports it.
 */
package com.evsaria.superb.dockerbase.dockerData

import com.evsaria.superb.dockerbase.misc.ICellData

/**
 * 由多个 DockerDataFactory2 组成，按 cellType 选择对应的工厂创建 IDockerData.
 */
class CompositeDockerDataFactory(vararg dataFactories: DockerDataFactory2) : DockerDataFactoryGroup {

    private val factories: ArrayList<DockerDataFactory2> = ArrayList()

    init {
        for (factory in dataFactories) {
            // The check uses equals and keeps the first occurrence, so arguments (A, B, A) become
            // [A, B].
            val temp: DockerDataFactory2? = if (factories.contains(factory)) {
                null
            } else {
                factory
            }

            if (temp != null) {
                factories.add(temp)
            }
        }
    }

    override fun isCellTypeSupported(cellType: Int): Boolean {
        for (factory in factories) {
            if (factory.isCellTypeSupported(cellType)) {
                return true
            }
        }
        return false
    }

    override fun isCellTypeRegistered(cellType: Int): Boolean {
        for (factory in factories) {
            if (factory.isCellTypeRegistered(cellType)) {
                return true
            }
        }
        return false
    }

    // 优先返回已注册该类型的工厂，否则返回第一个支持该类型的工厂
    private fun findFactory(cellType: Int): DockerDataFactory2? {
        var result: DockerDataFactory2? = null
        for (factory in factories) {
            if (factory.isCellTypeRegistered(cellType)) {
                result = factory
                break
            }
            // With [A supports 3, B registers 3], A is held until B is reached and then replaced
            // by it. If nothing registers 3, A is returned.
            if (result == null && factory.isCellTypeSupported(cellType)) {
                result = factory
            }
        }
        return result
    }

    override fun createDockerData(cellData: ICellData?): IDockerData<*>? {
        var result: IDockerData<*>? = null
        // A null cell, or a cellType that no factory supports, yields null.
        if (cellData != null) {
            val factory = findFactory(cellData.cellType)
            result = factory?.createDockerData(cellData)
        }
        return result
    }

    override fun createDockerData(cellData: ICellData?, extra: Any?): IDockerData<*>? {
        var result: IDockerData<*>? = null
        if (cellData != null) {
            val factory = findFactory(cellData.cellType)
            result = factory?.createDockerData(cellData, extra)
        }
        return result
    }

}
