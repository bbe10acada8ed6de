package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.ConcurrentHashMap

/**
 * The tool window manager of a project on the backend: besides the host's own tool windows it keeps each client's
 * tool windows, and the calls for a tool window id act on the one of the current client ([ClientId.currentOrNull]).
 * Their state is the state of their protocol model, which the client shows.
 */
class BackendServerToolWindowManager(project: Project) : ToolWindowManagerImpl(project) {
  private class ClientToolWindow(val toolWindow: BackendToolWindow, val model: BeToolWindow, val lifetime: LifetimeDefinition)

  private val clientToolWindows = ConcurrentHashMap<Pair<ClientId, String>, ClientToolWindow>()

  /** Creates the tool window [id] for the client of [session], shown there as [model], with the factory its extension declares. */
  fun registerToolWindow(id: String, session: ClientProjectSession, model: BeToolWindow): BackendToolWindow {
    val lifetime = LifetimeDefinition()
    val toolWindow = BackendToolWindow(id, session, model, findToolWindowFactory(id), lifetime)
    clientToolWindows[session.clientId to id] = ClientToolWindow(toolWindow, model, lifetime)
    toolWindow.init()
    return toolWindow
  }

  private fun current(id: String): ClientToolWindow? = ClientId.currentOrNull?.let { clientToolWindows[it to id] }

  fun isActiveToolWindow(id: String): Boolean = current(id)?.model?.state?.valueOrNull == BeToolWindowState.Active

  fun showToolWindow(id: String) {
    val entry = current(id) ?: return
    entry.toolWindow.createContentIfNeeded()
    if (entry.model.state.valueOrNull != BeToolWindowState.Active) entry.model.state.set(BeToolWindowState.Visible)
  }

  fun hideToolWindow(id: String, hideSide: Boolean) {
    current(id)?.model?.state?.set(BeToolWindowState.Hidden)
  }

  override fun activateToolWindow(id: String, runnable: Runnable?, autoFocusContents: Boolean) {
    val entry = current(id) ?: return super.activateToolWindow(id, runnable, autoFocusContents)
    entry.toolWindow.createContentIfNeeded()
    // one active tool window per client
    for ((key, other) in clientToolWindows) {
      if (key.first == entry.toolWindow.session.clientId && other !== entry && other.model.state.valueOrNull == BeToolWindowState.Active) {
        other.model.state.set(BeToolWindowState.Visible)
      }
    }
    entry.model.state.set(BeToolWindowState.Active)
    if (runnable != null) ApplicationManager.getApplication().invokeLater(runnable)
  }

  fun unregisterToolWindow(id: String) {
    val clientId = ClientId.currentOrNull ?: return
    val entry = clientToolWindows.remove(clientId to id) ?: return
    entry.model.state.set(BeToolWindowState.Hidden)
    entry.lifetime.terminate()
    Disposer.dispose(entry.toolWindow.disposable)
  }

  /** The host's own tool window with this id. */
  fun getHostToolWindow(id: String): ToolWindow? = getToolWindow(id)
}
