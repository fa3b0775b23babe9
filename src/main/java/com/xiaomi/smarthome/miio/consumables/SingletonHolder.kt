/*
 * An open base that a class or companion object can extend to gain one shared getInstance.
 */
package com.xiaomi.smarthome.miio.consumables

/**
 * Lazily builds one instance from the first argument given; later calls return that instance.
 */
open class SingletonHolder<T, A>(private val creator: (A) -> T) {
    @Volatile
    private var instance: T? = null

    /**
     * The second null check under the lock keeps two racing first calls to one creator run.
     */
    fun getInstance(service: A): T = instance ?: synchronized(this) {
        instance ?: creator(service).also { instance = it }
    }
}
