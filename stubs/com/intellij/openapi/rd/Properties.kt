// Stand-in for the IDE platform's rd helpers (com.intellij.openapi.rd): properties for UI models.
package com.intellij.openapi.rd

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

/** A property holding [map] of this one's value, kept current while [lifetime] is alive. */
fun <T, R> IPropertyView<T>.mapIntoUiProperty(lifetime: Lifetime, map: (T) -> R): IPropertyView<R> {
  val result = Property(map(value))
  advise(lifetime) { result.set(map(it)) }
  return result
}
