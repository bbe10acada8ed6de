package com.jetbrains.rdserver.ports

/** Which ports a server may listen on, tried in order; port 0 lets the system pick a free one. */
interface PortSelection {
  val candidatePorts: List<Int>
}

/** Exactly this port, as given on the command line. */
class FixedPortSelection(val port: Int) : PortSelection {
  override val candidatePorts: List<Int> get() = listOf(port)
}

/** The default ports of one kind of server. */
class PortSpec(val name: String, override val candidatePorts: List<Int>) : PortSelection

object PortSpecs {
  /** The unattended host listens on a free port unless one is given. */
  val UNATTENDED_HOST: PortSpec = PortSpec("unattended host", listOf(0))
}
