package com.intellij.cwm.plugin.following.quickDoc

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.jetbrains.rd.util.reactive.ViewableMap

/**
 * Quick documentation of one remote client's project session: each doc session the host opens for the client, shown in
 * the client's editor, until the host closes it.
 */
@Service
class BackendQuickDocHost {
  /** One quick doc shown on the client: for [element], or for what stands at the client's caret when it is null. */
  data class QuickDocSession(val sessionId: Int, val editor: Editor, val file: PsiFile, val element: PsiElement?, val originalElement: PsiElement?)

  /** The doc sessions shown on the client, by session id; the client advises it. */
  val sessions = ViewableMap<Int, QuickDocSession>()

  /** Shows the documentation of what stands at the caret of the client's [editor]. */
  fun fetchDocumentation(editor: Editor, file: PsiFile, sessionId: Int) {
    sessions[sessionId] = QuickDocSession(sessionId, editor, file, null, null)
  }

  /** Shows the documentation of [element] (a link followed on the host) in the client's [editor]. */
  fun fetchDocumentation(editor: Editor, file: PsiFile, element: PsiElement, originalElement: PsiElement?, sessionId: Int) {
    sessions[sessionId] = QuickDocSession(sessionId, editor, file, element, originalElement)
  }

  fun closeDocSession(sessionId: Int) {
    sessions.remove(sessionId)
  }

  companion object {
    fun getInstance(session: ClientProjectSession): BackendQuickDocHost = session.service()
  }
}
