package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.TextControlId
import java.util.WeakHashMap

/** The editors of one client session that are shown on the client, each under its text control id. */
class BackendEditorHost(private val session: ClientAppSession) {
  private val textControlIds = WeakHashMap<Editor, TextControlId>()
  private var nextEditorId = 0

  /** Shows [editor] on the client: its document is synchronized and the editor gets a text control id. */
  fun bindEditor(editor: Editor): TextControlId {
    val documentId = com.jetbrains.rdserver.document.BackendDocumentHost.getInstance(session).getOrCreateSynchronizer(editor.document).documentId
    return synchronized(textControlIds) { textControlIds.getOrPut(editor) { TextControlId(documentId, ++nextEditorId) } }
  }

  companion object {
    /** The id under which [editor] is shown on the client of [session], or null if it is not shown there. */
    fun textControlIdForSession(editor: Editor, session: ClientAppSession): TextControlId? {
      val host = session.getService(BackendEditorHost::class.java) ?: return null
      return synchronized(host.textControlIds) { host.textControlIds[editor] }
    }
  }
}

/** The id under which this editor is shown on the client the current thread works for, or null. */
fun Editor.getTextControlId(): TextControlId? {
  val clientId = com.intellij.codeWithMe.ClientId.currentOrNull ?: return null
  val session = com.intellij.openapi.client.ClientSessionsManager.getAppSessions(com.intellij.openapi.client.ClientKind.ALL)
                  .firstOrNull { it.clientId == clientId } ?: return null
  return BackendEditorHost.textControlIdForSession(this, session)
}
