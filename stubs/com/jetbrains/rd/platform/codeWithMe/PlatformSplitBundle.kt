// Stand-in for the IDE platform's message bundle of split mode (com.jetbrains.rd.platform.codeWithMe).
package com.jetbrains.rd.platform.codeWithMe

import com.intellij.DynamicBundle

object PlatformSplitBundle : DynamicBundle("messages.PlatformSplitBundle") {
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
