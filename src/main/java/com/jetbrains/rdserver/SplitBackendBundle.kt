package com.jetbrains.rdserver

import com.intellij.DynamicBundle

/** Messages of the split-mode backend. */
object SplitBackendBundle : DynamicBundle("messages.SplitBackendBundle") {
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
