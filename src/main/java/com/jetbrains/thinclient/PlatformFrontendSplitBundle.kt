/*
 * Resolves frontend messages by key from the messages.PlatformFrontendSplitBundle resource,
 * filling in parameters.
 */
package com.jetbrains.thinclient

import com.intellij.DynamicBundle

/** Messages of the split-mode frontend. */
object PlatformFrontendSplitBundle : DynamicBundle("messages.PlatformFrontendSplitBundle") {
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
