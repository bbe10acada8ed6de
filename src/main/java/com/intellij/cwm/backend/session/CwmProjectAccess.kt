package com.intellij.cwm.backend.session

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rdserver.connection.ConnectionManager

/** The project's collaboration session, while one runs. */
@Service
class CwmProjectAccess {
  /** The connections of the running session; null when none runs. */
  @Volatile
  var session: ConnectionManager? = null

  companion object {
    fun getInstance(project: Project): CwmProjectAccess = project.service()
  }
}
