// Stand-in for the IDE platform's state of the server socket behind a forwarded port.
package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket

sealed class ServerSocketPortState {
  /** Not bound yet. */
  object NotAssigned : ServerSocketPortState()

  /** Listening on [port]. */
  class Assigned(val port: Int) : ServerSocketPortState()

  class FailedToAssign(val reason: String?) : ServerSocketPortState()
}
