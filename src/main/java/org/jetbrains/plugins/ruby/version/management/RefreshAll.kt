package org.jetbrains.plugins.ruby.version.management

import com.intellij.openapi.extensions.ExtensionPointName

/** What version managers (rbenv, RVM, asdf...) register to refresh the Ruby interpreters they manage. */
val VERSION_MANAGER_REFRESH_EP: ExtensionPointName<Runnable> = ExtensionPointName("org.jetbrains.plugins.ruby.versionManagerRefresh")

private const val READY_POLL_MILLIS = 200L

/** Waits on the calling thread until [isReady] holds, then refreshes the interpreters of every version manager. */
fun refreshAllWhenReady(isReady: () -> Boolean) {
  while (!isReady()) Thread.sleep(READY_POLL_MILLIS)
  VERSION_MANAGER_REFRESH_EP.forEachExtensionSafe { it.run() }
}
