/*
 * Fetches the synchronous publisher for GuestFileEditorManagerListener.TOPIC from the project's
 * message bus, anew on each invocation.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.project.Project

private class OpenFileAsyncPublisher(
  private val project: Project,
) {
  suspend operator fun invoke(): GuestFileEditorManagerListener {
    return project.messageBus.syncPublisher(GuestFileEditorManagerListener.TOPIC)
  }
}
