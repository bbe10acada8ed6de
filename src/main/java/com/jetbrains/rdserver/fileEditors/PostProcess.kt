/*
 * Closes the composite's file through GuestFileEditorManager.closeFile, with true as the second
 * argument.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.impl.EditorComposite

private class PostProcess(
  private val manager: GuestFileEditorManager,
  private val composite: FileEditorComposite,
) {
  suspend operator fun invoke() {
    // Throws ClassCastException unless the composite is an EditorComposite.
    manager.closeFile((composite as EditorComposite).getFile(), true)
  }
}
