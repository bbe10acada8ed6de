/*
 * When the welcome screen is shown, starts a refresh on a pooled thread, passing a check for
 * whether any project is open.
 */
package org.jetbrains.plugins.ruby.settings

import com.intellij.ide.AppLifecycleListener
import com.intellij.openapi.project.ProjectManager
import com.intellij.util.application
import org.jetbrains.plugins.ruby.version.management.refreshAllWhenReady

class RubyMineWelcomeScreenListener : AppLifecycleListener {
  private var refreshRequested = false

  override fun welcomeScreenDisplayed() {
    // Later displays return here, so the refresh is requested at most once per listener instance.
    if (refreshRequested) return

    application.executeOnPooledThread { refreshAllWhenReady{ ProjectManager.getInstance().openProjects.isNotEmpty() } }
    refreshRequested = true
  }
}
