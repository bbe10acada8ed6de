// Host entries for 010_rdserver: process info, port suggestions and forwarding, tool windows, account proxy.
package example.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.gdpr.Version
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.ui.JBAccountInfoService
import com.jetbrains.codeWithMe.model.PortForwardingSuggestion
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.jba.BackendJbaInfoModelHost
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortValidator
import com.jetbrains.rdserver.portForwarding.internal.PerClientPortForwardingManagerImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingAttributes
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.utils.ProcessInfoUtil
import com.jetbrains.rdserver.portForwarding.utils.SuggestionHolder
import example.Job
import example.JobGroup
import kotlinx.coroutines.runBlocking
import javax.swing.SwingUtilities

object RdServerJobs : JobGroup {
  override val jobs = listOf(
    Job("process-info", "[PID...]  command line, executable and parent of each process (default: this JVM and a pid that does not exist)") { args ->
      val pids = args.map { it.toLong() }.ifEmpty { listOf(ProcessHandle.current().pid(), Int.MAX_VALUE.toLong()) }
      for (pid in pids) {
        val info = ProcessInfoUtil.forCurrentOs.get(pid)
        if (info === ProcessInfoUtil.missingProcessInfo) println("$pid: no such process")
        else println("$pid: pid=${info.pid} parent=${info.parentPid} executable=${info.executable}\n  command line: ${info.commandLine}")
      }
    },
    Job("port-suggestion", "PORT...  the host port of each port-forwarding suggestion from the client") { args ->
      for (port in args.map { it.toInt() }) {
        println("suggestion $port -> suggested host port ${SuggestionHolder(PortForwardingSuggestion(port)).suggestedHostPort}")
      }
    },
    Job("jba-account", "[PRODUCT]  the account data and the account-service answers the backend gets through the client") { args ->
      val session = controllerSession()
      session.registerServiceInstance(BackendJbaInfoModelHost::class.java, BackendJbaInfoModelHost(session))
      val host = BackendJbaInfoModelHost.getInstance(session)
      val product = args.firstOrNull() ?: "IU"
      println("user: ${host.userData.value}, id token: ${host.idToken.value}")
      runBlocking {
        println("service configuration: ${host.getServiceConfiguration()}")
        println("login: ${describe(host.performLogin(JBAccountInfoService.LoginMode.AUTO, null))}")
        println("licences for $product: ${describe(host.getAvailableLicenses(product))}")
        println("trial (dry run) for $product: ${describe(host.dryRunIssueTrialLicense(product))}")
        println("trial for $product: ${describe(host.issueTrialLicense(product, emptyList()))}")
        println("agreement: ${describe(host.recordAgreementAcceptance(product, "privacy", Version(1, 0)))}")
      }
    },
    Job("port-validate", "PORT  whether the port number may be forwarded") { args ->
      println(ForwardedPortValidator.validatePortInRange(args.first().toInt()) ?: "port ${args.first()} is valid")
    },
    Job("port-forward", "PORT [reverse] [PREFERRED]  forwards the port for the controller client") { args ->
      val session = controllerSession()
      val manager = PerClientPortForwardingManagerImpl(session)
      session.registerServiceInstance(PerClientPortForwardingManager::class.java, manager)
      manager.portForwardingEnabled.set(true)
      val port = args.first().toInt()
      val attributes = PerClientTcpForwardingAttributes(args.getOrNull(2)?.toInt() ?: port)
      val configuration = if (args.getOrNull(1) == "reverse") PerClientTcpReversedForwardingConfigurationImpl(attributes)
                          else PerClientTcpForwardingConfigurationImpl(attributes)
      SwingUtilities.invokeAndWait {
        runBlocking {
          println(PerClientPortForwardingManager.getInstance(session).tryCreatePort(port, configuration, PortPresentation("port $port")))
        }
        println("ports: ${manager.getPorts()}")
      }
    },
  )

  /** The session of a controlling client, as the host opens it when the client connects. */
  private fun controllerSession(): ClientAppSessionImpl =
    ClientAppSessionImpl(ClientId("controller"), ClientType.CONTROLLER).also { ClientSessionsManager.addAppSession(it) }

  private fun describe(result: Any): String = when (result) {
    is JBAccountInfoService.LoginResult.LoginFailed -> "failed: ${result.errorMessage}"
    is JBAccountInfoService.LoginResult.LoginSuccessful -> "signed in as ${result.jbaUser}"
    is JBAccountInfoService.LicenseListResult.LicenseList -> "licences ${result.licenseIds}"
    is JBAccountInfoService.LicenseListResult.RequestDeclined -> "declined: ${result.errorMessage}"
    is JBAccountInfoService.LicenseListResult.RequestFailed -> "failed: ${result.errorMessage}"
    is JBAccountInfoService.AgreementAcceptanceResult.Failure -> "failed: ${result.errorMessage}"
    else -> result::class.simpleName ?: result.toString()
  }
}
