/*
 * Global registry of abilities, indexed first by ability class and then by a string key, usually
 * the lifecycle owner's hashCode. Registering stores an AbilityHolder. When an owner is given, a
 * lifecycle observer removes the entry when that owner is destroyed. Each put and each removal
 * sets a value on a LiveData kept for the class and key. That value is an AbilityChangeEvent
 * holding weak references to the new and previous ability plus a code: 0 for a first registration,
 * 2 for a replacement and 1 for a removal. LiveData values are set synchronously, which is why
 * these calls are marked main-thread.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.arch.ability

import androidx.annotation.MainThread
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.event.Ability
import com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.event.AbilityChangeEvent
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object AbilityManager {

    /**
     * Outer map is concurrent, but each inner per-class map is a plain LinkedHashMap, created on
     * first use.
     */
    private val abilities = ConcurrentHashMap<Class<out Ability>, MutableMap<String, AbilityHolder<out Ability>>>()

    /**
     * One LiveData per class and key. It survives removals, so observers keep receiving later
     * registrations.
     */
    private val observables = ConcurrentHashMap<Class<out Ability>, MutableMap<String, MutableLiveData<AbilityChangeEvent<out Ability>>>>()

    class AbilityHolder<T : Ability>(val ability: T, val wrapper: LifecycleObserverWrapper<T>?)

    @Suppress("UNCHECKED_CAST")
    fun <T : Ability> getAbility(clazz: Class<T>, lifecycleOwner: LifecycleOwner): T? {
        // Builds the key the same way as generateAbilityKey, so an owner-based lookup finds an
        // owner-based registration.
        return getAbility(clazz, lifecycleOwner.hashCode().toString())
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Ability> getAbility(clazz: Class<T>, key: String): T? {
        return abilities[clazz]?.get(key)?.ability as? T
    }

    @MainThread
    fun <T : Ability> registerAbility(clazz: Class<T>, ability: T, lifecycleOwner: LifecycleOwner) {
        registerAbility(clazz, ability, lifecycleOwner.generateAbilityKey(), lifecycleOwner)
    }

    @MainThread
    fun <T : Ability> registerAbility(clazz: Class<T>, ability: T, key: String, owner: LifecycleOwner?) {
        putAbility(clazz, ability, key, owner, true)
    }

    @UiThread
    private fun <T : Ability> putAbility(clazz: Class<T>, ability: T, key: String, owner: LifecycleOwner?, observe: Boolean?) {
        // A destroyed owner will not deliver ON_DESTROY again, so nothing would ever remove such
        // an entry; registration is dropped with no event.
        if (owner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) return
        if (abilities[clazz] == null) {
            abilities[clazz] = LinkedHashMap()
        }
        // Read before overwriting so the old observer can be detached and the old ability reported
        // as the previous value.
        val oldHolder = abilities[clazz]!![key]
        var observerWrapper: LifecycleObserverWrapper<T>? = null
        if (owner != null) {
            observerWrapper = LifecycleObserverWrapper(clazz, ability, key, owner)
            // On the only shown call path observe is true. With false, the wrapper would be stored
            // but never fire.
            if (observe == true) {
                owner.lifecycle.addObserver(observerWrapper)
            }
        }
        abilities[clazz]!![key] = AbilityHolder(ability, observerWrapper)
        if (oldHolder != null) {
            // Detaching the replaced wrapper stops its owner's ON_DESTROY from removing the key
            // that now belongs to the new ability.
            oldHolder.wrapper?.unregister()
            @Suppress("UNCHECKED_CAST")
            val liveData = getObservable(clazz, key) as MutableLiveData<AbilityChangeEvent<T>>
            @Suppress("UNCHECKED_CAST")
            liveData.value = AbilityChangeEvent(WeakReference(ability), WeakReference(oldHolder.ability as T), 2)
        } else {
            @Suppress("UNCHECKED_CAST")
            val liveData = getObservable(clazz, key) as MutableLiveData<AbilityChangeEvent<T>>
            // Code 0, first registration: the previous-ability reference is empty.
            liveData.value = AbilityChangeEvent(WeakReference(ability), WeakReference<T>(null), 0)
        }
    }

    @MainThread
    fun <T : Ability> removeAbility(clazz: Class<T>, key: String) {
        // A missing entry makes this a no-op, and no event is emitted.
        val oldAbility = abilities[clazz]?.get(key)?.ability
        if (oldAbility != null) {
            abilities[clazz]?.get(key)?.wrapper?.unregister()
            abilities[clazz]?.remove(key)
            @Suppress("UNCHECKED_CAST")
            val liveData = getObservable(clazz, key) as MutableLiveData<AbilityChangeEvent<T>>
            @Suppress("UNCHECKED_CAST")
            liveData.value = AbilityChangeEvent(WeakReference(oldAbility as T), WeakReference<T>(null), 1)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Ability> getObservable(clazz: Class<T>, key: String): LiveData<AbilityChangeEvent<T>> {
        // Creates the LiveData lazily so an observer can subscribe before anything is registered.
        // Later calls return that same instance, which put and remove then publish to.
        if (observables[clazz] == null) {
            observables[clazz] = LinkedHashMap()
        }
        if (observables[clazz]!![key] == null) {
            observables[clazz]!![key] = MutableLiveData<AbilityChangeEvent<out Ability>>()
        }
        return observables[clazz]!![key] as LiveData<AbilityChangeEvent<T>>
    }

    class LifecycleObserverWrapper<T : Ability>(
        private val abilityClass: Class<T>,
        private val ability: T,
        private val key: String,
        private val owner: LifecycleOwner
    ) :
        LifecycleObserver {

        /**
         * Fires when the owner is destroyed and removes the entry under the key captured at
         * registration, which emits a code-1 event.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            removeAbility(abilityClass, key)
        }

        fun unregister() {
            owner.lifecycle.removeObserver(this)
        }
    }
}
