// Stand-in for the IDE platform's stored property of a persisted state: a named value with a default.
package com.intellij.openapi.components

import kotlin.properties.ReadWriteProperty

interface StoredProperty<T> : ReadWriteProperty<BaseState, T> {
  val name: String?

  fun isEqualToDefault(): Boolean
}
