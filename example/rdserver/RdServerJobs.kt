// Host entries for the backend (com.jetbrains.rdserver): process info, port suggestions and forwarding, tool windows, account proxy.
package example.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.gdpr.Version
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowEP
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.serviceContainer.ComponentManagerImpl
import com.intellij.ui.JBAccountInfoService
import com.intellij.ui.content.ContentFactory
import com.jetbrains.codeWithMe.model.PortForwardingSuggestion
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowPosition
import com.jetbrains.ide.model.uiautomation.BeToolWindowTitle
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingDataKeys
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rdserver.jba.BackendJbaInfoModelHost
import com.jetbrains.rdserver.portForwarding.actions.ForwardPortAndOpenInBrowserAction
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortValidator
import com.jetbrains.rdserver.portForwarding.internal.PerClientPortForwardingManagerImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingAttributes
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.utils.ProcessInfoUtil
import com.jetbrains.rdserver.portForwarding.utils.SuggestionHolder
import com.jetbrains.rdserver.toolWindow.BackendServerToolWindowManager
import com.jetbrains.rdserver.toolWindow.BackendToolWindowModeProvider
import example.Job
import example.JobGroup
import javax.swing.SwingUtilities
import kotlinx.coroutines.runBlocking

/**
 * Each job below builds the session it needs through controllerSession, which registers a new app
 * session with ClientSessionsManager on every call, so no two jobs share a session; the only state
 * they share is LabelToolWindowFactory.text.
 */
object RdServerJobs : JobGroup {
  /**
   * Each Job pairs a name and a usage line with a lambda over the raw string arguments; numeric
   * arguments go through toInt or toLong, so a non-numeric one throws NumberFormatException, and
   * jobs that read args.first() throw NoSuchElementException when given none.
   */
  override val jobs = listOf(
    Job("process-info", "[PID...]  command line, executable and parent of each process (default: this JVM and a pid that does not exist)") { args ->
      val pids = args.map { it.toLong() }.ifEmpty { listOf(ProcessHandle.current().pid(), Int.MAX_VALUE.toLong()) }
      // With no arguments the list is this JVM's own pid followed by Int.MAX_VALUE, the pid the
      // usage line treats as absent, so one run prints both the found and the missing case.
      for (pid in pids) {
        val info = ProcessInfoUtil.forCurrentOs.get(pid)
        // The check is by identity: only the shared missingProcessInfo object counts as absent, so
        // any other returned info, whatever its fields, takes the else branch.
        if (info === ProcessInfoUtil.missingProcessInfo) println("$pid: no such process")
        else println("$pid: pid=${info.pid} parent=${info.parentPid} executable=${info.executable}\n  command line: ${info.commandLine}")
      }
    },
    Job("port-suggestion", "PORT...  the host port of each port-forwarding suggestion from the client") { args ->
      for (port in args.map { it.toInt() }) {
        // Each port gets its own SuggestionHolder around a client suggestion, and the host port
        // printed is whatever the holder derives from it; for example, argument 8080 prints
        // "suggestion 8080 -> suggested host port" followed by that value.
        println("suggestion $port -> suggested host port ${SuggestionHolder(PortForwardingSuggestion(port)).suggestedHostPort}")
      }
    },
    Job("jba-account", "[PRODUCT]  the account data and the account-service answers the backend gets through the client") { args ->
      val session = controllerSession()
      // The host is registered as a service on this session before getInstance runs on the next
      // line, so that lookup returns this very instance.
      session.registerServiceInstance(BackendJbaInfoModelHost::class.java, BackendJbaInfoModelHost(session))
      val host = BackendJbaInfoModelHost.getInstance(session)
      // With no argument the product code is IU; the licence, trial and agreement calls all use
      // it.
      val product = args.firstOrNull() ?: "IU"
      // These are the current values of the two properties, read once before any account call
      // runs.
      println("user: ${host.userData.value}, id token: ${host.idToken.value}")
      // runBlocking keeps the calls in order: each answer is printed before the next request
      // starts, and the job returns only after the last one.
      runBlocking {
        println("service configuration: ${host.getServiceConfiguration()}")
        // Login goes first, in AUTO mode with a null second argument; describe turns its result
        // into text, as it does for the calls below.
        println("login: ${describe(host.performLogin(JBAccountInfoService.LoginMode.AUTO, null))}")
        println("licences for $product: ${describe(host.getAvailableLicenses(product))}")
        // The dry run comes before the real trial request, so both answers for the same product
        // are printed one after the other.
        println("trial (dry run) for $product: ${describe(host.dryRunIssueTrialLicense(product))}")
        println("trial for $product: ${describe(host.issueTrialLicense(product, emptyList()))}")
        // The agreement recorded is named privacy at Version(1, 0); describe prints only its
        // Failure case specially and shows any other result by its class name.
        println("agreement: ${describe(host.recordAgreementAcceptance(product, "privacy", Version(1, 0)))}")
      }
    },
    Job("port-validate", "PORT  whether the port number may be forwarded") { args ->
      println(ForwardedPortValidator.validatePortInRange(args.first().toInt()) ?: "port ${args.first()} is valid")
    },
    Job("port-forward", "PORT [reverse] [PREFERRED]  forwards the port for the controller client") { args ->
      val session = controllerSession()
      // A new manager is built for this session and registered as its
      // PerClientPortForwardingManager service, so getInstance below returns this same object and
      // its ports can be printed afterwards.
      val manager = PerClientPortForwardingManagerImpl(session)
      session.registerServiceInstance(PerClientPortForwardingManager::class.java, manager)
      // Forwarding is switched on before any port is requested.
      manager.portForwardingEnabled.set(true)
      val port = args.first().toInt()
      // The preferred port is the third argument, or else the forwarded port itself: "8080 reverse
      // 9090" forwards 8080 with preferred 9090 through a reversed configuration, while "8080"
      // uses 8080 for both through a direct one.
      val attributes = PerClientTcpForwardingAttributes(args.getOrNull(2)?.toInt() ?: port)
      // Only a second argument equal to reverse selects the reversed configuration; any other
      // word, or none, gives the direct one, and a third argument is still read in either case.
      val configuration = if (args.getOrNull(1) == "reverse") PerClientTcpReversedForwardingConfigurationImpl(attributes)
                          else PerClientTcpForwardingConfigurationImpl(attributes)
      // invokeAndWait runs the block on the Swing event thread and holds the job until the block
      // ends; runBlocking inside it keeps that thread until tryCreatePort has finished, so the
      // port list is read after the request.
      SwingUtilities.invokeAndWait {
        runBlocking {
          // The request goes through the service lookup, which resolves to the manager registered
          // above; its result is printed as returned.
          println(PerClientPortForwardingManager.getInstance(session).tryCreatePort(port, configuration, PortPresentation("port $port")))
        }
        println("ports: ${manager.getPorts()}")
      }
    },
    Job("forward-and-open", "PORT  the action forwarding a suggested port to the controller client and opening it in its browser") { args ->
      val action = ForwardPortAndOpenInBrowserAction()
      val session = controllerSession()
      // This is the same setup as port-forward: the registered, enabled manager is the one reached
      // through this session.
      val manager = PerClientPortForwardingManagerImpl(session)
      session.registerServiceInstance(PerClientPortForwardingManager::class.java, manager)
      manager.portForwardingEnabled.set(true)
      // Only the project session is used; it supplies the project that the data context hands to
      // the action.
      val (_, projectSession) = projectWithToolWindows()
      val suggestion = SuggestionHolder(PortForwardingSuggestion(args.first().toInt()))
      // The data context answers exactly two ids: the project id gets the session's project and
      // the suggestion key's name gets the holder; every other id gets null.
      val context = DataContext { id -> if (id == AnActionEvent.PROJECT) projectSession.project else if (id == PortForwardingDataKeys.SUGGESTION.name) suggestion else null }
      val event = AnActionEvent(context, Presentation())
      SwingUtilities.invokeAndWait {
        // update runs before actionPerformed, so the printed visibility and text are the ones set
        // for this event; actionPerformed is called whatever update decided.
        action.update(event)
        println("visible: ${event.presentation.isVisible}, text: ${event.presentation.text}")
        action.actionPerformed(event)
        // This is printed on the event thread right after the action, so it shows the ports as the
        // action left them.
        println("ports: ${manager.getPorts()}")
      }
    },
    Job("tool-window-mode", "ID  how the backend tool window ID is shown to the controller client") { args ->
      val (_, session) = projectWithToolWindows()
      // The id is passed as given, together with a new project session whose project has the
      // backend tool window manager.
      println("${args.first()}: ${BackendToolWindowModeProvider.getBackendToolWindowMode(args.first(), session)}")
    },
    Job("tool-window", "[ID] [TEXT]  a client's tool window whose factory adds a label content: shown, activated, hidden, removed") { args ->
      val id = args.getOrNull(0) ?: "Notes"
      // The text goes into the companion field before the extension is registered, because the
      // extension names the factory only by its class and the factory reads this field when it
      // builds content; a later run overwrites the value for all instances.
      LabelToolWindowFactory.text = args.getOrNull(1) ?: "Hello from the backend"
      // The extension entry pairs the id with the factory's class name, and it is added before a
      // tool window is registered under the same id.
      ToolWindowEP.EP_NAME.registerExtension(ToolWindowEP(id, LabelToolWindowFactory::class.java.name))
      val (manager, session) = projectWithToolWindows()
      val model = BeToolWindow(BeToolWindowTitle(id), BeToolWindowPosition.Bottom)
      // The manager registers the window for this client session together with its model, which is
      // titled with the id and anchored at the bottom.
      val toolWindow = manager.registerToolWindow(id, session, model)
      // This local print hides kotlin.io.print inside the lambda; it reads
      // contentManagerIfCreated, so contents print as null while that returns null.
      fun print(step: String) = println("$step: model state=${model.state.valueOrNull}, available=${toolWindow.isAvailable}, " +
        "visible=${toolWindow.isVisible}, active=${toolWindow.isActive}, contents=${toolWindow.contentManagerIfCreated?.contents?.toList()}")
      print("registered")
      // Each step from here is followed by a print of the model state and the window flags, so the
      // output traces show, activate, hide and remove in that order.
      toolWindow.show(null)
      print("shown")
      // This line reads contentManager itself, not contentManagerIfCreated; the component prints
      // as null unless the selected content holds a JLabel.
      println("  stripe title=${toolWindow.stripeTitle}, title=${toolWindow.title}, anchor=${toolWindow.anchor}, " +
              "component=${(toolWindow.contentManager.selectedContent?.component as? javax.swing.JLabel)?.text}")
      // activate is called after the window has been shown, with a null callback and the flags
      // true and false.
      toolWindow.activate(null, true, false)
      print("activated")
      toolWindow.hide(null)
      print("hidden")
      // Removal comes last, and the final print reads the window's flags after it.
      toolWindow.remove()
      print("removed")
    },
  )

  /** The factory a tool window extension names: its content is one label. */
  class LabelToolWindowFactory : ToolWindowFactory {
    override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
      // Each call adds one content named Label that holds a new JLabel with the current text, so
      // the label shows the value text had when the content was built, not when the extension was
      // registered.
      toolWindow.contentManager.addContent(ContentFactory.getInstance().createContent(javax.swing.JLabel(text), "Label", false))
    }

    companion object {
      /**
       * This value is shared by every factory instance and stays empty until the tool-window job
       * sets it.
       */
      var text = ""
    }
  }

  /** A project with the backend's tool window manager, and the session of a controlling client in it. */
  private fun projectWithToolWindows(): Pair<BackendServerToolWindowManager, ClientProjectSessionImpl> {
    // The project is an anonymous ComponentManagerImpl that also implements Project, with no
    // overrides; services are registered on it directly.
    val project = object : ComponentManagerImpl(), Project {}
    val manager = BackendServerToolWindowManager(project)
    // The manager is registered under ToolWindowManager, so a lookup of that service on this
    // project resolves to the backend manager built above.
    project.registerServiceInstance(ToolWindowManager::class.java, manager)
    // The project session wraps a new controller app session, so each call adds another app
    // session to ClientSessionsManager.
    return manager to ClientProjectSessionImpl(project, controllerSession())
  }

  /** The session of a controlling client, as the host opens it when the client connects. */
  private fun controllerSession(): ClientAppSessionImpl =
    ClientAppSessionImpl(ClientId("controller"), ClientType.CONTROLLER).also { ClientSessionsManager.addAppSession(it) }

  /**
   * Account-service results of the types listed below become their message or data; any other
   * value falls back to its simple class name, or to toString when the class has none, as with an
   * anonymous object.
   */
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
