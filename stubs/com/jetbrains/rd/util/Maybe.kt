// Stand-in for the rd library's Maybe (com.jetbrains.rd.util): a value that may be absent.
package com.jetbrains.rd.util

sealed class Maybe<out T> {
  object None : Maybe<Nothing>()
  class Just<out T>(val value: T) : Maybe<T>()

  val hasValue: Boolean get() = this is Just
  val asNullable: T? get() = (this as? Just)?.value
}
