// Host entries for the unattended host (com.jetbrains.rdserver.unattendedHost): the unattended host's start, the port-forwarding tab, requested dialogs.
package example.unattended

import com.intellij.openapi.application.ApplicationStarter
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.TcpForwardingType
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingBackendControlCenterColumns
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingTabStateUpdater
import com.jetbrains.rdserver.unattendedHost.ShowDialogStarter
import com.jetbrains.rdserver.unattendedHost.UnattendedHostUniversalStarter
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingTabState
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedDirectPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedExposedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedReversePortUiData
import example.Job
import example.JobGroup
import kotlinx.coroutines.runBlocking

/**
 * Four Job entries, each a command name, a usage line and a lambda over the argument list; the
 * usage text names the arguments that lambda reads.
 */
object UnattendedJobs : JobGroup {
  override val jobs = listOf(
    Job("unattended-host", "[--options] [delegate-command|project-path]  start the IDE as an unattended host, then hand the same command line over as a second launch") { args ->
      // The plug-in's descriptor registers its starters as appStarter extensions, their command names as ids;
      // the launcher finds the starter by the command name, which it passes first
      ApplicationStarter.EP_NAME.registerExtension(UnattendedHostUniversalStarter(), "unattended-host")
      ApplicationStarter.EP_NAME.registerExtension(ShowDialogStarter(), "show-dialog")
      // Putting the id first gives the list the shape a launcher passes, command name first:
      // arguments ["--opt", "proj"] become ["unattended-host", "--opt", "proj"].
      val commandLine = listOf("unattended-host") + args
      // The lookup goes through the registration just made, and the cast to the concrete starter
      // type throws if the id resolves to anything else.
      val starter = ApplicationStarter.findStarter("unattended-host") as UnattendedHostUniversalStarter
      // premain gets the full command line first, then start, then processExternalCommandLine, all
      // with the same list and in that order.
      starter.premain(commandLine)
      // runBlocking blocks this thread until the suspending call returns, so the second launch
      // below begins only after start has finished.
      runBlocking { starter.start(commandLine) }
      // user.dir is the JVM's working directory, handed over as the directory of the second
      // launch; the result is printed through its toString.
      val result = runBlocking { starter.processExternalCommandLine(commandLine, System.getProperty("user.dir")) }
      println("second launch -> $result")
    },
    Job("show-dialog", "DIALOG  show a dialog of the host requested from the command line (second launch)") { args ->
      val result = runBlocking { ShowDialogStarter().processExternalCommandLine(listOf("show-dialog") + args, System.getProperty("user.dir")) }
      // Only the result's exitCode and message are printed, not the whole object.
      println("exit code ${result.exitCode}: ${result.message}")
    },
    Job("port-updater", "PORT [direct|reverse|URL]  the port-forwarding manager adds a port: the tab gets its row, printed column by column") { args ->
      val kind = args.getOrElse(1) { "direct" }
      // A missing second argument means direct; "direct" and "reverse" pick the two TCP forwarding
      // types, and any other text, a mistyped kind included, goes whole to UrlExposure.
      val configuration = when (kind) {
        "direct" -> object : PortConfiguration.TcpForwarding { override val type = TcpForwardingType.PER_CLIENT }
        "reverse" -> object : PortConfiguration.TcpForwarding { override val type = TcpForwardingType.PER_CLIENT_REVERSED }
        else -> PortConfiguration.UrlExposure(kind)
      }
      val port = object : ForwardedPort {
        // args[0] must be present and numeric: toInt throws NumberFormatException on other text.
        override val targetPortNumber = args[0].toInt()
        // The port has no counterpart number and an empty label set, so only the target, the
        // configuration and the presentation carry input.
        override val counterpartPortNumber: Int? = null
        override val labels = emptySet<String>()
        override val configuration = configuration
        override val presentation = PortPresentation("port ${args[0]}")
      }
      // A fresh state with no rows, so every printed row comes from the single portAdded call
      // below.
      val state = PortForwardingTabState()
      // Lifetime.Eternal never ends, so nothing the updater ties to it is released while the job
      // runs.
      val updater = PortForwardingTabStateUpdater(Lifetime.Eternal, state)
      // The port is reported as added by a session whose client id is "controller" and whose type
      // is CONTROLLER.
      updater.portAdded(ClientAppSessionImpl(ClientId("controller"), ClientType.CONTROLLER), port)
      for (row in state.allForwardedPorts) {
        // Every column entry is passed, so each row prints one cell per column, joined with " | ".
        println(row.asLineInTable(Lifetime.Eternal, PortForwardingBackendControlCenterColumns.entries.toSet()).joinToString(" | "))
      }
    },
    Job("port-tab", "direct:PORT|reverse:PORT|exposed:PORT|remove:INDEX...  edit the port-forwarding tab's lists, print them") { args ->
      val state = PortForwardingTabState()
      // Arguments are applied in order, so a remove index refers to the lists as the earlier
      // arguments left them.
      for (arg in args) {
        // limit = 2 splits only at the first colon, so the value may hold more colons; an argument
        // with no colon yields one part, and the destructuring throws IndexOutOfBoundsException.
        val (kind, value) = arg.split(':', limit = 2)
        if (kind == "remove") {
          // The removed row's remote port value is printed; the ?. calls print null instead when
          // no row comes back.
          println("remove #$value -> ${state.removeForwardedPortAt(value.toInt())?.remotePortValueProperty?.value}")
          continue
        }
        // An unknown kind stops the job through error, which throws IllegalStateException; nothing
        // is printed for rows added before it.
        val row = when (kind) {
          "direct" -> ForwardedDirectPortUiData(Lifetime.Eternal)
          "reverse" -> ForwardedReversePortUiData(Lifetime.Eternal)
          "exposed" -> ForwardedExposedPortUiData(Lifetime.Eternal)
          else -> error("Unknown kind: $kind")
        }
        // The port text is set before the row is added, so the state receives a row whose value is
        // already filled.
        row.remotePortValueProperty.set(value)
        state.addForwardedPort(row)
      }
      // Formats each row as name:port from the row's own name and its remote port value.
      fun ports(list: List<com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData>) =
        list.map { "${it.name}:${it.remotePortValueProperty.value}" }
      // The three kind-specific lists and the combined list are all read from the same state.
      println("reverse: ${ports(state.reverseForwardPorts)}\ndirect: ${ports(state.directForwardPorts)}\n" +
              "exposed: ${ports(state.exposedPorts)}\nall: ${ports(state.allForwardedPorts)}")
    },
  )
}
