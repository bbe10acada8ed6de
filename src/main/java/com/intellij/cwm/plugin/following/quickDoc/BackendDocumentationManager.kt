/*
 * Extends the IDE documentation manager so that quick documentation shown in one session is
 * mirrored to the sessions following it. doShowJavaDocInfo tags each show with a fresh id. It
 * opens the normal popup for a local session and asks BackendQuickDocHost to fetch documentation
 * in each remote session's editor. It also wraps the close callback so that closing the popup
 * closes the followers' copies under the same id. Links followed inside the popup are pushed to
 * followers through showJavaDocInfoFor with currentSessionId.
 */
package com.intellij.cwm.plugin.following.quickDoc

import com.intellij.codeInsight.documentation.DocumentationComponent
import com.intellij.codeInsight.documentation.DocumentationManager
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.cwm.plugin.following.ClientFollowMeManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.ClientFileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ActionCallback
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.ui.popup.PopupUpdateProcessor
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.editors.BackendEditorHost
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

class BackendDocumentationManager(project: Project) : DocumentationManager(project) {

  /**
   * Because incrementAndGet is used, the first id handed out is 1, so 0 in currentSessionId means
   * no local popup has been shown yet.
   */
  private val idCounter = AtomicInteger(0)
  /**
   * This is written only when a local session shows documentation and read when a followed link is
   * forwarded, so followers get the id of the local user's open popup.
   */
  private var currentSessionId = 0

  override fun cancelAndFetchDocInfoByLink(component: DocumentationComponent, provider: DocumentationCollector): ActionCallback {
    // Followers are updated before super handles the link, and only when the link resolves to an
    // element.
    val targetElement = provider.getElement(false)
    if (targetElement != null) {
      for (follower in ClientFollowMeManager.getInstance(ClientSessionsUtil.getCurrentSession(project)).followerSessions) {
        showJavaDocInfoFor(follower, targetElement, currentSessionId)
      }
    }
    return super.cancelAndFetchDocInfoByLink(component, provider)
  }

  override fun doShowJavaDocInfo(elementFuture: CompletableFuture<out PsiElement>,
                                 requestFocus: Boolean,
                                 updateProcessor: PopupUpdateProcessor,
                                 originalElement: PsiElement?,
                                 closeCallback: Runnable?,
                                 documentation: String?,
                                 useStoredPopupSize: Boolean,
                                 onAutoUpdate: Boolean) {
    // Local sessions get the regular popup, remote ones fetch the documentation through their client editor
    fun show(session: ClientProjectSession,
             clientEditor: Editor?,
             psiFile: PsiFile,
             sessionId: Int,
             closeAllFollowers: Runnable) {
      if (session.isLocal) {
        currentSessionId = sessionId
        super.doShowJavaDocInfo(elementFuture, requestFocus, updateProcessor, originalElement, closeAllFollowers, documentation, useStoredPopupSize,
                                onAutoUpdate)
        return
      }

      clientEditor ?: return
      BackendQuickDocHost.getInstance(session).fetchDocumentation(clientEditor, psiFile, sessionId)
    }

    // With no editor, or no file for the original element, nothing is shown, not even locally.
    val sourceEditor = editor ?: return
    val sourcePsiFile = originalElement?.containingFile ?: return
    val sessionId = idCounter.incrementAndGet()
    // Followers are looked up when the popup closes rather than now, so sessions that started
    // following in between are also sent a close for this id.
    val closeAllFollowers = Runnable {
      closeCallback?.run()
      forEachFollower { closeDocInfo(it, sessionId) }
    }

    // The current session is shown with the source editor itself, which serves as its client
    // editor if the session is remote.
    show(ClientSessionsUtil.getCurrentSession(project), sourceEditor, sourcePsiFile, sessionId, closeAllFollowers)

    for (follower in ClientFollowMeManager.getInstance(ClientSessionsUtil.getCurrentSession(project)).followerSessions) {
      // A local follower ignores the editor, so no lookup is done; a remote one with no matching
      // editor gets nothing, because show returns on null.
      val editor = if (follower.isLocal) null else findMatchingClientEditor(follower, sourceEditor.document)
      show(follower, editor, sourcePsiFile, sessionId, closeAllFollowers)
    }
  }

  /**
   * A local session only cancels its hint, and only if it is visible; sessionId matters only for
   * remote sessions.
   */
  fun closeDocInfo(session: ClientProjectSession, sessionId: Int) {
    if (session.isLocal) {
      val hint = docInfoHint
      if (hint != null) {
        hint.takeIf { it.isVisible }?.cancel()
        return
      }

      return
    }

    BackendQuickDocHost.getInstance(session).closeDocSession(sessionId)
  }

  fun showJavaDocInfoFor(session: ClientProjectSession, targetElement: PsiElement, sessionId: Int) {
    if (session.isLocal) {
      currentSessionId = sessionId
      // Focus is requested only when no completion lookup is active in the editor.
      showJavaDocInfo(targetElement, null, LookupManager.getActiveLookup(editor) == null, null)
      return
    }

    // The follower is skipped when there is no editor, the element has no file, or the follower's
    // selected editor shows another document.
    val document = editor?.document ?: return
    val containingFile = targetElement.containingFile ?: return

    val clientEditor = findMatchingClientEditor(session, document) ?: return
    BackendQuickDocHost.getInstance(session).fetchDocumentation(clientEditor, containingFile, targetElement, null, sessionId)
  }

  private inline fun forEachFollower(task: (ClientProjectSession) -> Unit) {
    for (follower in ClientFollowMeManager.getInstance(ClientSessionsUtil.getCurrentSession(project)).followerSessions) {
      task(follower)
    }
  }

  // The client's selected editor, if it shows the same document
  private fun findMatchingClientEditor(session: ClientProjectSession, document: Document): Editor? {
    // Returns null when the document has no synchronizer for this client; otherwise it returns the
    // selected text editor only if its text control maps to the same document id.
    return BackendDocumentHost.getInstance(session.appSession).tryGetSynchronizer(document)?.documentId
      ?.let { docId -> session.service<ClientFileEditorManager>().selectedTextEditor?.takeIf { docId == BackendEditorHost.textControlIdForSession(it, session.appSession)?.documentId } }
  }
}
