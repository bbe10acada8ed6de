/*
 * Shows a warning banner in the header of each tool window whose backend mode is unsupported, but
 * only while the project has followers. A message-bus listener adds the banner when a tool window
 * is shown. A reactive subscription on the followers collection adds banners to every registered
 * window when followers appear, and removes them when none remain. A client property on each
 * window's decorator records that the user closed the banner, so it is not added again. That
 * property is cleared when the session turns disabled.
 */
package com.intellij.cwm.plugin.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ClientProperty
import com.intellij.ui.EditorNotificationPanel
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.platform.util.getLifetime
import com.jetbrains.rd.util.reactive.whenFalse
import com.jetbrains.rdserver.toolWindow.BackendToolWindowModeProvider

internal class BackendToolwindowUnsupportedNotificationTracker(val project: Project) {
  private class MyNotification() : EditorNotificationPanel(JBUI.CurrentTheme.Validator.warningBackgroundColor())

  init {
    val connection = project.messageBus.connect()
    /**
     * The non-null assertion throws if no local project session exists, so construction fails in
     * that case.
     */
    val session: ClientProjectSession = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!
    connection.subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
      override fun toolWindowShown(toolWindow: ToolWindow) {
        if (!hasFollowers()) return
        val backendToolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindow.id, session)
        if (backendToolWindowMode.isUnsupported) {
          addNotification(toolWindow)
        }
      }
    })
    // tracks whether notifications are currently shown for the followers
    var isShown = false
    UserManager.getInstance(project).followers.advise(project.getLifetime()) {
      if (hasFollowers()) {
        // The flag keeps repeated follower change events from rescanning all windows; only the
        // change from no followers to some, or back, does work.
        if (isShown) return@advise
        isShown = true
        val instance = ToolWindowManager.getInstance(project)
        for (id in instance.toolWindowIds) {
          val toolWindow = instance.getToolWindow(id) ?: continue
          val mode = BackendToolWindowModeProvider.getBackendToolWindowMode(id, session)
          if (mode.isUnsupported) {
            addNotification(toolWindow)
          }
        }
      }
      else {
        if (!isShown) return@advise
        isShown = false
        val instance = ToolWindowManager.getInstance(project)
        for (id in instance.toolWindowIds) {
          val toolWindow = instance.getToolWindow(id) ?: continue
          removeNotification(toolWindow)
        }
      }
    }
    UserManager.getInstance(project).sessionEnabled.whenFalse(project.getLifetime()) {
      val instance = ToolWindowManager.getInstance(project)
      for (id in instance.toolWindowIds) {
        val window = instance.getToolWindow(id) ?: continue
        // Windows without a created content manager are skipped, the same check addNotification
        // and removeNotification use.
        if (window.contentManagerIfCreated == null) continue
        val decorator = (window as? ToolWindowEx)?.decorator
        if (decorator !is InternalDecoratorImpl) continue
        // Clearing the flag lets banners the user dismissed appear again the next time followers
        // join.
        ClientProperty.remove(decorator, KEY)
      }
    }
  }

  private fun hasFollowers(): Boolean {
    return UserManager.getInstance(project).followers.isNotEmpty()
  }

  private fun addNotification(window: ToolWindow) {
    if (window.contentManagerIfCreated == null) return
    val decorator = (window as? ToolWindowEx)?.decorator
    if (decorator !is InternalDecoratorImpl) return
    // True means the user closed a banner on this decorator earlier.
    if (ClientProperty.get(decorator, KEY) == true) return
    // Any existing header component, including a banner added before, is left in place rather than
    // replaced.
    if (decorator.headerComponent != null) return
    val notification = MyNotification()
    notification.text = CodeWithMeBackendBundle.message("backend.toolWindow.unsupported.warning.text")
    notification.toolTipText = CodeWithMeBackendBundle.message("backend.toolWindow.unsupported.warning.tooltip")
    notification.setCloseAction {
      // The close action only acts while its banner is still the header, and records the dismissal
      // before clearing it.
      if (decorator.headerComponent !is MyNotification) return@setCloseAction
      ClientProperty.put(decorator, KEY, true)
      decorator.headerComponent = null
    }
    decorator.headerComponent = notification
  }

  private fun removeNotification(window: ToolWindow) {
    if (window.contentManagerIfCreated == null) return
    val decorator = (window as? ToolWindowEx)?.decorator
    if (decorator !is InternalDecoratorImpl) return
    // Only a banner of this class is removed, so other header components stay untouched.
    if (decorator.headerComponent !is MyNotification) return
    decorator.headerComponent = null
  }

  companion object {
    /**
     * Flag stored on a tool window decorator, set to true when the user closes its banner.
     */
    val KEY: Key<Boolean> = Key.create("com.intellij.cwm.plugin.toolWindow.BackendToolwindowUnsupportedBalloonTracker")
  }
}
