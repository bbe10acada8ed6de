package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.util.registry.Registry

object BackendDebuggerHost {
  /** Whether the debugger's windows are mirrored to the client of [session] (Lux) instead of being rebuilt there. */
  fun useLuxDebugger(session: ClientAppSession): Boolean = session.isRemote && Registry.`is`("rdserver.debugger.lux")
}
