package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager

/** The session of the client that controls this unattended host, or null while none is connected. */
fun Application.getControllerSessionOrNull(): ClientAppSession? =
  ClientSessionsManager.getAppSessions(ClientKind.CONTROLLER).firstOrNull()

@JvmName("findControllerSession")
fun getControllerSessionOrNull(application: Application): ClientAppSession? = application.getControllerSessionOrNull()

/** The session of the controlling client, which must be connected. */
fun getControllerSession(application: Application): ClientAppSession =
  application.getControllerSessionOrNull() ?: error("No controller client is connected")
