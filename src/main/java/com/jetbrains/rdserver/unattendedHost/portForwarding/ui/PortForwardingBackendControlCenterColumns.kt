package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

/** Columns of a row of the port-forwarding table in the backend control center, in display order. */
enum class PortForwardingBackendControlCenterColumns {
  STATUS,
  TARGET_PORT_PREFIX_TEXT,
  TARGET_PORT_VALUE,
  ARROW_TEXT,
  COUNTERPART_PORT_PREFIX_TEXT,
  COUNTERPART_PORT_VALUE,
  NAME,
}
