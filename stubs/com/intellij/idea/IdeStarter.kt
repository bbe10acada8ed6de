// Stand-in for the IDE platform's default starter, which opens the IDE's frame with the projects given; this host has
// no frame: it records the arguments it was started with.
package com.intellij.idea

import com.intellij.openapi.application.ModernApplicationStarter

open class IdeStarter : ModernApplicationStarter() {
  override suspend fun start(args: List<String>) {
    startedWith = args
  }

  companion object {
    @Volatile
    var startedWith: List<String>? = null
  }
}
