// Host entries for 011_unattendedHost: the unattended host's start, the port-forwarding tab, requested dialogs.
package example.unattended

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingTabState
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedDirectPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedExposedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedReversePortUiData
import example.Job
import example.JobGroup

object UnattendedJobs : JobGroup {
  override val jobs = listOf(
    Job("port-tab", "direct:PORT|reverse:PORT|exposed:PORT|remove:INDEX...  edit the port-forwarding tab's lists, print them") { args ->
      val state = PortForwardingTabState()
      for (arg in args) {
        val (kind, value) = arg.split(':', limit = 2)
        if (kind == "remove") {
          println("remove #$value -> ${state.removeForwardedPortAt(value.toInt())?.remotePortValueProperty?.value}")
          continue
        }
        val row = when (kind) {
          "direct" -> ForwardedDirectPortUiData(Lifetime.Eternal)
          "reverse" -> ForwardedReversePortUiData(Lifetime.Eternal)
          "exposed" -> ForwardedExposedPortUiData(Lifetime.Eternal)
          else -> error("Unknown kind: $kind")
        }
        row.remotePortValueProperty.set(value)
        state.addForwardedPort(row)
      }
      fun ports(list: List<com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData>) =
        list.map { "${it.name}:${it.remotePortValueProperty.value}" }
      println("reverse: ${ports(state.reverseForwardPorts)}\ndirect: ${ports(state.directForwardPorts)}\n" +
              "exposed: ${ports(state.exposedPorts)}\nall: ${ports(state.allForwardedPorts)}")
    },
  )
}
