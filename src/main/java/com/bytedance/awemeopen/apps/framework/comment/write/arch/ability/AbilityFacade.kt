package com.bytedance.awemeopen.apps.framework.comment.write.arch.ability

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.event.Ability

/**
 * Typed entry points over AbilityManager. Every key here comes from the owner's hashCode.
 */
object AbilityFacade {

    /**
     * register a ability with the lifecycle
     */
    fun <T : Ability> registerAbility(clazz: Class<T>, ability: T, lifecycleOwner: LifecycleOwner) {
        AbilityManager.registerAbility(clazz, ability, lifecycleOwner)
    }

    /**
     * lookup a ability with the lifecycle
     */
    fun <T : Ability> getAbility(clazz: Class<T>, lifecycleOwner: LifecycleOwner): T? {
        return AbilityManager.getAbility(clazz, lifecycleOwner)
    }

    /**
     * register a live ability with lifecycle
     */
    fun <T : AbilityObserver<D>, D> registerAbility(clazz: Class<T>, ability: T, lifecycleOwner: LifecycleOwner) {
        AbilityManager.registerAbility(clazz, ability, lifecycleOwner)
    }

    /**
     * lookup a live ability with lifecycle
     * @return null will be returned if there is no ability targeted given ability class and lifecycleOwner
     */
    fun <T : AbilityObserver<D>, D> getLiveAbility(clazz: Class<T>, lifecycleOwner: LifecycleOwner): T? {
        return getAbility(clazz, lifecycleOwner)
    }

    fun <T : AbilityObserver<D>, D> observeAbility(clazz: Class<T>, lifecycleOwner: LifecycleOwner, observer: Observer<D>) {
        // Does nothing if no ability is registered yet. A later registration does not attach this
        // observer.
        val ability = getLiveAbility(clazz, lifecycleOwner)
        ability?.observe(lifecycleOwner, observer)
    }
}
