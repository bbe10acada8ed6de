package com.jetbrains.rdserver.undo

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.project.Project
import com.jetbrains.rdserver.vfs.bind

/** The backend's undo manager of a project: whether an undo or redo runs, and whether it was asked for by a client. */
class BackendUndoManager(private val project: Project) : UndoManager() {
  @Volatile
  var undoInProgress: Boolean = false

  @Volatile
  var redoInProgress: Boolean = false

  @Volatile
  var isFrontendRequestProcessing: Boolean = false

  override fun isUndoInProgress(): Boolean = undoInProgress

  override fun isRedoInProgress(): Boolean = redoInProgress

  /** The id of the changed document's file for the session's client, null for a document without a file. */
  fun getFileId(session: ClientAppSession, docRef: DocumentReference): Int? = docRef.file?.bind(session)
}
