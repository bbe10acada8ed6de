// Stand-in for the IDE platform's base of persisted states: stored properties declared by delegation, each with a
// default; a nested state is at its default when all its own properties are.
package com.intellij.openapi.components

import kotlin.properties.PropertyDelegateProvider
import kotlin.reflect.KProperty

abstract class BaseState {
  private val properties = ArrayList<StoredProperty<Any>>()

  @Suppress("FunctionName")
  fun __getProperties(): List<StoredProperty<Any>> = properties

  protected fun <T> property(defaultValue: T): PropertyDelegateProvider<BaseState, StoredProperty<T>> =
    PropertyDelegateProvider { _, declaration -> Stored(declaration.name, defaultValue).also { register(it) } }

  protected fun <T : Enum<*>> enum(defaultValue: T): PropertyDelegateProvider<BaseState, StoredProperty<T>> = property(defaultValue)

  @Suppress("UNCHECKED_CAST")
  private fun register(property: StoredProperty<*>) {
    properties.add(property as StoredProperty<Any>)
  }

  private class Stored<T>(override val name: String, private val defaultValue: T) : StoredProperty<T> {
    private var value = defaultValue

    override fun getValue(thisRef: BaseState, property: KProperty<*>): T = value

    override fun setValue(thisRef: BaseState, property: KProperty<*>, value: T) {
      this.value = value
    }

    override fun isEqualToDefault(): Boolean =
      (value as? BaseState)?.__getProperties()?.all { it.isEqualToDefault() } ?: (value == defaultValue)
  }
}
