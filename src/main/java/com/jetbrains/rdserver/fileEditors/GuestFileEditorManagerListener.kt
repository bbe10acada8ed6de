package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.messages.Topic

/** Told on the project's bus when a guest's editor manager opens or closes a file. */
interface GuestFileEditorManagerListener {
  fun fileOpened(file: VirtualFile, composite: FileEditorComposite, isRequestedFromFrontend: Boolean) {}

  fun fileClosed(file: VirtualFile) {}

  companion object {
    @JvmField
    val TOPIC: Topic<GuestFileEditorManagerListener> = Topic(GuestFileEditorManagerListener::class.java)
  }
}
