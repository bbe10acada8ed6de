package com.intellij.cwm.plugin

import com.intellij.DynamicBundle

/** Messages of the collaboration session's host side. */
object CodeWithMeBackendBundle : DynamicBundle("messages.CodeWithMeBackendBundle") {
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
