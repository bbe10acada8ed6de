// Host entries for the split-mode connection (com.intellij.platform.split.connection): the connection-config tab of the control center and the QUIC client transport.
package example.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.project.Project
import com.intellij.platform.split.connection.B.y.B.e
import com.intellij.platform.split.connection.controlCenterTab.ConnectionConfigInternalWidgetModel
import com.intellij.platform.split.connection.controlCenterTab.ConnectionConfigInternalWidgetTab
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigurationWidgetState
import com.intellij.platform.split.connection.network.UdpSocket
import com.intellij.platform.split.connection.network.quic.QuicClientStreamTransport
import com.intellij.serviceContainer.ComponentManagerImpl
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import example.Job
import example.JobGroup
import java.net.InetSocketAddress
import java.time.Duration

/**
 * One job builds the control-center connection-config tab for a local session and prints its
 * control tree. The other opens a QUIC stream transport from a local UDP socket and prints its
 * connection states for three seconds.
 */
object ConnectionJobs : JobGroup {
  override val jobs = listOf(
    Job("connection-widget", "the control center's connection-config tab of the local session: its control tree") { _ ->
      ClientSessionsManager.addAppSession(ClientAppSessionImpl(ClientId.localId, ClientType.LOCAL))
      // The project is a bare component manager with no services registered on it.
      val project = object : ComponentManagerImpl(), Project {}
      // The control is built under this lifetime, and terminating it at the end ends whatever
      // getControl bound to it.
      val lifetime = LifetimeDefinition()
      val tab = HostConnectionConfigTab()
      println("available: ${tab.isAvailable(project)}")
      println(tab.getControl(lifetime, project))
      lifetime.terminate()
    },
    Job("quic-connect", "[HOST:PORT] [IDLE_SECONDS]  a QUIC stream transport to the peer from a local UDP socket: its states") { args ->
      val (host, port) = (args.firstOrNull() ?: "localhost:4433").split(':')
      // This one lifetime governs both the socket and the transport. Without arguments the peer is
      // localhost:4433 and the idle timeout is 10 seconds.
      val lifetime = LifetimeDefinition()
      // use closes the socket when the block ends, which is after the lifetime has been terminated
      // inside it.
      UdpSocket(lifetime).use { socket ->
        val transport = QuicClientStreamTransport(lifetime, socket, InetSocketAddress(host, port.toInt()), host,
                                                  Duration.ofSeconds(args.getOrNull(1)?.toLong() ?: 10))
        // Prints every value of the transport's connected state, prefixed with its name, until the
        // lifetime ends.
        transport.connected.advise(lifetime) { println("${transport.name}: $it") }
        // The job watches for a fixed three seconds whatever the idle timeout is, then stops the
        // listener and the transport by terminating the lifetime.
        Thread.sleep(3000)
        lifetime.terminate()
      }
    },
  )
}

/** The tab the host's control-center extension creates: its model is the local session's, its drop buttons report. */
class HostConnectionConfigTab : ConnectionConfigInternalWidgetTab() {
  /**
   * Each call makes a new model bound to the lifetime and project it is given.
   */
  override fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel = HostConnectionConfigModel(lifetime, project)

  /**
   * Both drop actions only print; neither one touches a transport or a wire.
   */
  override fun dropTransport(project: Project) = println("drop transport")

  override fun dropWire(project: Project) = println("drop wire")
}

/** The model over the host's wire storage, with no pings measured yet and a fresh state. */
class HostConnectionConfigModel(lifetime: Lifetime, project: Project) : ConnectionConfigInternalWidgetModel(lifetime, project) {
  /**
   * Every model returns the same instance, held by the companion, so all models share it.
   */
  override fun getWireStorage(): e = wires

  /**
   * Both ping views are constant properties holding 0.
   */
  override fun getDirectPings(project: Project): IPropertyView<Int> = Property(0)

  override fun getUiPings(project: Project): IPropertyView<Int> = Property(0)

  /**
   * Each model gets its own state object.
   */
  override val componentState = ConnectionConfigurationWidgetState()

  private companion object {
    // Created once, the first time the companion is used.
    val wires = e()
  }
}
