/*
 * An IDE action that forwards the port from a port-forwarding suggestion and then opens the
 * forwarded port in a browser. update shows the action only when an open-in-browser token exists,
 * a suggestion is in the data context and its suggested host port is not yet forwarded.
 * actionPerformed repeats the token and suggestion checks, needs a project, forwards the port,
 * then opens the browser later on the application queue.
 */
package com.jetbrains.rdserver.portForwarding.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.util.getApplication
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingDataKeys
import com.jetbrains.rd.platform.codeWithMe.portForwarding.Suggestion

class ForwardPortAndOpenInBrowserAction : DumbAwareAction() {
  companion object {
    /**
     * Computed once when the companion is initialized; update uses it as the bundle key for the
     * action's text.
     */
    private val messageKey: String = decodeMessageKey("")

    // Restores the message key by XOR-ing each char with a rotating seven-value key
    private fun decodeMessageKey(encoded: String): String {
      val chars = encoded.toCharArray()
      var i = 0
      do {
        val key = when (i % 7) {
          0 -> 104
          1 -> 41
          2 -> 113
          3 -> 2
          4 -> 6
          5 -> 37
          else -> 114
        }
        chars[i] = (chars[i].code xor (4 xor key)).toChar()
        i++
      } while (i < chars.size)
      return String(chars).intern()
    }
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT


  override fun update(e: AnActionEvent) {
    // Hidden first so that each early return below leaves the action invisible.
    e.presentation.isVisible = false
    val token = OpenInBrowserAction.openInBrowserToken()
    if (token == null) {
      return
    }
    val suggestion: Suggestion = e.dataContext.getData(PortForwardingDataKeys.SUGGESTION) ?: return
    // An already forwarded port hides the action.
    val shouldShow = !ForwardPortAction.isPortForwarded(suggestion.suggestedHostPort)
    e.presentation.isVisible = shouldShow
    e.presentation.text = PlatformSplitBundle.message(messageKey)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val token = OpenInBrowserAction.openInBrowserToken()
    if (token == null) {
      return
    }
    val suggestion: Suggestion = e.dataContext.getData(PortForwardingDataKeys.SUGGESTION) ?: return
    val project = e.project ?: return
    // A null result from forwarding stops here, so no browser is opened.
    val portForwarded = ForwardPortAction.forwardPortForSuggestion(suggestion, project) ?: return
    // Deferred with invokeLater, so the browser opens after the current event is handled.
    getApplication().invokeLater {
      OpenInBrowserAction.openInBrowser(portForwarded)
    }
  }
}
