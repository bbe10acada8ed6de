/*
 * Bundles the arguments of one file open request in a private object; invoking it passes them
 * unchanged to GuestFileEditorManager.openImpl and returns the FileEditorComposite that call
 * produces.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

private class OpenFileAsyncComposite(
  private val manager: GuestFileEditorManager,
  private val file: VirtualFile,
  private val options: FileEditorOpenOptions,
  private val publisher: GuestFileEditorManagerListener,
  private val project: Project,
  private val sharedFileEditorManager: FileEditorManagerEx,
  private val providers: List<FileEditorProvider>,
  private val isRequestedFromFrontend: Boolean,
) {
  /**
   * Suspends until openImpl finishes; all arguments are fixed at construction, so repeated calls
   * resend the same file, options, providers and frontend flag.
   */
  suspend operator fun invoke(): FileEditorComposite {
    return manager.openImpl(file,
                            options,
                            publisher,
                            project,
                            sharedFileEditorManager,
                            providers,
                            isRequestedFromFrontend)
  }
}
