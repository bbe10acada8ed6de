// Stand-in for the IDE platform's observable property: a value that tells its listeners after each change.
package com.intellij.openapi.observable.properties

interface ObservableMutableProperty<T> {
  fun get(): T

  fun set(value: T)

  fun afterChange(listener: (T) -> Unit)
}
