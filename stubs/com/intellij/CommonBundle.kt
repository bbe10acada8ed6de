// Stand-in for the IDE platform's common messages (com.intellij.CommonBundle): the key itself where no bundle is present.
package com.intellij

object CommonBundle {
  fun message(key: String, vararg params: Any?): String =
    runCatching { object : DynamicBundle("messages.CommonBundle") {}.getMessage(key, *params) }.getOrDefault(key)
}
