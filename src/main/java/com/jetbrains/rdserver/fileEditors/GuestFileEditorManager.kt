/*
 * Keeps, for one guest in a project, a map from each open file to the editor composite built for
 * it. Opening builds editors from every provider that accepts the file and reports to the listener
 * passed in. Closing disposes the composite and can announce this on the project's message bus.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import java.util.concurrent.ConcurrentHashMap

/** The editors a guest has open in a project: one composite per file, made by the providers that accept the file. */
class GuestFileEditorManager(private val project: Project) {
  private val composites = ConcurrentHashMap<VirtualFile, EditorComposite>()

  val openFiles: List<VirtualFile> get() = composites.keys.toList()

  suspend fun openImpl(file: VirtualFile,
                       options: FileEditorOpenOptions,
                       publisher: GuestFileEditorManagerListener,
                       project: Project,
                       sharedFileEditorManager: FileEditorManagerEx,
                       providers: List<FileEditorProvider>,
                       isRequestedFromFrontend: Boolean): FileEditorComposite {
    // With reuseOpen, an existing composite is returned as is and no listener is told.
    if (options.reuseOpen) composites[file]?.let { return it }
    // If no provider accepts the file, the composite has no editors.
    val accepted = providers.filter { it.accept(project, file) }
    val composite = EditorComposite(file, accepted.map { it.createEditor(project, file) }, accepted)
    // A composite this replaces for the same file is disposed.
    composites.put(file, composite)?.dispose()
    publisher.fileOpened(file, composite, isRequestedFromFrontend)
    return composite
  }

  fun closeFile(file: VirtualFile, notify: Boolean) {
    val composite = composites.remove(file) ?: return
    composite.dispose()
    if (notify) project.messageBus.syncPublisher(GuestFileEditorManagerListener.TOPIC).fileClosed(file)
  }
}
