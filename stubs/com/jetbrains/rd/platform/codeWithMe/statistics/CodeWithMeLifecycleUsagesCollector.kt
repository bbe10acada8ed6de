// Stand-in for the IDE platform's usage statistics of collaboration sessions: events go to the log, nowhere else.
package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.TransportType

class CodeWithMeLifecycleUsagesCollector {
  object CodeWithMeLifecycleLogger {
    private val log = Logger.getInstance(CodeWithMeLifecycleUsagesCollector::class.java)

    fun onCwmGuestConnected(sessionId: String, clientId: ClientId, guests: Int, permissions: List<String>,
                            transport: TransportType, remoteDevHost: Boolean) =
      log.info("guest connected: $sessionId $clientId guests=$guests permissions=$permissions $transport remoteDevHost=$remoteDevHost")

    fun onCwmGuestDisconnected(sessionId: String, clientId: ClientId, guests: Int, minutes: Int) =
      log.info("guest disconnected: $sessionId $clientId guests=$guests minutes=$minutes")
  }
}
