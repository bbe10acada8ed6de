package com.jetbrains.rdserver.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.model.RdDocumentId
import java.util.WeakHashMap

/** The documents of one client session that are synchronized with the client, each under its protocol id. */
@Service
class BackendDocumentHost {
  /** Keeps one document in sync with the client under [documentId]. */
  class DocumentSynchronizer(val document: Document, val documentId: RdDocumentId)

  private val synchronizers = WeakHashMap<Document, DocumentSynchronizer>()
  private var nextId = 0

  /** The synchronizer of [document], or null if the document is not open on the client. */
  fun tryGetSynchronizer(document: Document): DocumentSynchronizer? = synchronized(synchronizers) { synchronizers[document] }

  /** The synchronizer of [document], created under a new id when the document is first opened on the client. */
  fun getOrCreateSynchronizer(document: Document): DocumentSynchronizer = synchronized(synchronizers) {
    synchronizers.getOrPut(document) { DocumentSynchronizer(document, RdDocumentId(++nextId)) }
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendDocumentHost = session.service()
  }
}
