/*
 * Counts the guest client sessions open on a project, reading the number anew from the client
 * sessions manager on every access rather than caching it.
 */
package com.intellij.cwm.backend.guest

import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

/** How many guests are in the project's session. */
@Service
class GuestCountService(private val project: Project) {
  val guestCount: Int get() = ClientSessionsManager.getProjectSessions(project, ClientKind.GUEST).size
}
