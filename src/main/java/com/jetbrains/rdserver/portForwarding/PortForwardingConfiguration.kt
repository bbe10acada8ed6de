package com.jetbrains.rdserver.portForwarding

object PortForwardingConfiguration {
  /** The TCP port numbers that may be forwarded. */
  val validPortsRange: IntRange = 1..65535
}
