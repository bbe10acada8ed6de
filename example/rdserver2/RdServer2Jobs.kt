// Host entries for the backend (com.jetbrains.rdserver), part 2: CEF, SSH agent forwarding, undo, action dump, combo-box converter, popups, Lux windows.
package example.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefQuery
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.cef.BackendCefMessageRouter
import com.jetbrains.rdserver.cef.BackendDefaultCefResourceHandler
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.sshAgentProxy.ClientAgent
import com.jetbrains.rdserver.sshAgentProxy.SshAgentForwarder
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSessionInternal
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.project.Project
import com.intellij.serviceContainer.ComponentManagerImpl
import com.jetbrains.rdserver.actions.BackendActionConverter
import com.jetbrains.rdserver.actions.CompositeIdWrapperGroup
import com.jetbrains.rdserver.actions.dumpUpdateSessionCaches
import com.jetbrains.rdserver.requests.BackendPatchEngineHost
import com.jetbrains.rdserver.undo.BackendUndoManager
import com.jetbrains.rdserver.undo.BackendUndoSpy
import com.jetbrains.rdserver.ui.converters.JComboBoxConverter
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup
import com.jetbrains.rdserver.ui.popup.BackendBePopupChooserBuilder
import com.jetbrains.rdserver.ui.popup.BackendPopupModelHost
import com.jetbrains.rdserver.ui.popup.RdBalloon
import com.jetbrains.rdserver.ui.popup.settings.BeLuxPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings
import example.Job
import java.awt.Point
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JComboBox
import example.JobGroup
import kotlinx.coroutines.runBlocking
import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame
import org.cef.browser.CefMessageRouter
import org.cef.callback.CefCallback
import org.cef.callback.CefQueryCallback
import org.cef.handler.CefMessageRouterHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefPostData
import org.cef.network.CefPostDataElement
import org.cef.network.CefRequest
import org.cef.network.CefResponse

/**
 * Each job builds what it needs itself: the two CEF jobs use no session, and the others use a new
 * controller session from this file's controllerSession, which registers another app session on
 * every call.
 */
object RdServer2Jobs : JobGroup {
  /**
   * Arguments are raw strings; the jobs that take items use one and two when given none.
   */
  override val jobs = listOf(
    Job("cef-resource", "URL [METHOD [BODY]]  the backend serves the frontend browser's request for URL: status, mime type, length, body") { args ->
      val request = CefRequest().apply {
        // The first argument becomes the request URL, so an empty argument list throws
        // NoSuchElementException here.
        url = args.first()
        method = args.getOrNull(1) ?: "GET"
        // A body is attached only when a third argument is given, as one post-data element holding
        // that argument's UTF-8 bytes; with two arguments or fewer the request has no post data.
        args.getOrNull(2)?.let { body -> postData = CefPostData().apply { addElement(CefPostDataElement(body.toByteArray())) } }
      }
      val handler = BackendDefaultCefResourceHandler()
      // The callback only prints: Continue reports that the request was accepted and cancel
      // reports that it was cancelled.
      val callback = PrintingCefCallback()
      // When the handler declines the request, the job prints that and returns from the lambda at
      // once; headers and body are read only for handled requests.
      if (!handler.processRequest(request, callback)) return@Job println("request not handled")
      val response = CefResponse()
      val length = IntRef()
      // Headers go into the response object and the length into the IntRef; the StringRef passed
      // alongside is not read afterwards.
      handler.getResponseHeaders(response, length, StringRef())
      println("status ${response.status}, mime type ${response.mimeType}, length ${length.get()}")
      // The body is read in chunks of at most 8192 bytes, each into this one buffer.
      val buffer = ByteArray(8192)
      val read = IntRef()
      // Each successful read prints only the read.get() bytes just filled, decoded with the
      // platform's default charset; the loop ends at the first readResponse that returns false.
      while (handler.readResponse(buffer, buffer.size, read, callback)) print(String(buffer, 0, read.get()))
      println()
    },
    Job("cef-query", "REQUEST...  the frontend browser's page queries, answered by a backend handler that echoes them") { args ->
      val router = BackendCefMessageRouter(CefMessageRouter.CefMessageRouterConfig())
      router.addHandler(EchoQueryHandler, false)
      runBlocking {
        args.forEachIndexed { i, request ->
          println(router.handleQuery(HostBrowser, RdCefQuery(RdCefFrame("main", null, "http://localhost/", true), i.toLong(), request, false)))
        }
      }
    },
    Job("ssh-agent", "[SOCKET]  opens the SSH agent endpoint for backend processes, answering through the controller client's agent") { args ->
      val session = controllerSession()
      // The SSH agent proxy model is taken from the session's protocol so that its request handler
      // can be set before the forwarder starts.
      val model = session.protocol.sshAgentProxyModel
      // On the client's side, every identity request is answered with an empty list.
      model.requestIdentities.set { _ -> emptyList() }
      // The forwarder lives for Lifetime.Eternal and reaches the client through ClientAgent; with
      // no argument the socket argument is null.
      val forwarder = SshAgentForwarder(Lifetime.Eternal, ClientAgent(session), args.firstOrNull())
      // start is awaited in runBlocking, so the endpoint key printed next is read after start has
      // returned.
      runBlocking { forwarder.start() }
      println("SSH agent endpoint: ${forwarder.ipcKey}")
    },
    Job("undo-spy", "[COMMAND]  a command runs in a project while a remote client is connected: the spy sends its steps to the client") { args ->
      val session = controllerSession()
      val project = object : ComponentManagerImpl(), Project {}
      // A BackendUndoManager is registered as this project's UndoManager before the spy is built
      // on the project.
      project.registerServiceInstance(UndoManager::class.java, BackendUndoManager(project))
      val spy = BackendUndoSpy(project)
      // The subscription is made before the command runs, so each change session closed during the
      // command is printed with its name, reason and items.
      BackendPatchEngineHost.getInstance(session).engine.sessionClosed.advise(Lifetime.Eternal) { (patch, reason) ->
        println("client gets change session '${patch.name}' ($reason): ${patch.items}")
      }
      // The spy's start and finish are both called inside one executeCommand, in that order; the
      // same name, either the argument or Typing, is used for the command and for commandFinished.
      CommandProcessor.getInstance().executeCommand({
        spy.commandStarted(project, UndoConfirmationPolicy.DEFAULT)
        spy.commandFinished(project, args.firstOrNull() ?: "Typing", null, false)
      }, args.firstOrNull() ?: "Typing", null)
    },
    Job("action-dump", "ACTION_ID...  the presentations and children of the client's actions after an update session") { args ->
      val session = controllerSession()
      // With no arguments a single action, Example.Action, is created; each action is an AnAction
      // with an empty actionPerformed and is registered with ActionManager under its own id.
      val actions = args.ifEmpty { listOf("Example.Action") }.map { id ->
        object : AnAction(id) { override fun actionPerformed(e: AnActionEvent) {} }.also { ActionManager.getInstance().registerAction(id, it) }
      }
      // The update session gives each action its template presentation and visits no caches, so
      // the dump reflects the actions as they were created.
      val updateSession = object : SuspendingUpdateSessionInternal {
        override suspend fun presentation(action: AnAction) = action.templatePresentation
        override fun visitCaches(visitor: (AnAction, String, Any) -> Unit) {}
      }
      // The three results are destructured in order as presentations, children and inline.
      val (presentations, children, inline) = runBlocking {
        // The actions are handed over as children of one wrapper group, Example.Group, and
        // converted for this session with default options.
        dumpUpdateSessionCaches(updateSession, session, BackendActionConverter(session), BackendActionConverter.Options(),
                                CompositeIdWrapperGroup("Example.Group", actions))
      }
      println("presentations: $presentations\nchildren: $children\ninline: $inline")
    },
    Job("combo-convert", "ITEM...  a Swing combo box shown on the controller client: the control the client gets") { args ->
      val combo = JComboBox(args.ifEmpty { listOf("one", "two") }.toTypedArray())
      // The converter gets the combo box, track options for a new controller session and an
      // eternal lifetime; whatever convert returns is printed as is.
      println(JComboBoxConverter<String>().convert(combo, TrackOptions(controllerSession()), Lifetime.Eternal))
    },
    Job("popup-show", "[TEXT]  the backend shows a popup with a label for the controller client; prints the client's popups") { args ->
      val session = controllerSession()
      // The popup's content is a label holding the argument or Popup, and its settings are bound
      // to this session.
      val popup = BackendBeAbstractPopup(BePopupSettings(session), BeLuxPopupContentProvider(JLabel(args.firstOrNull() ?: "Popup")))
      popup.setCaption("Example")
      // The popup is shown at screen point 100,100 with a new JPanel as its owner, and the
      // client's active popups are read right after.
      popup.showInScreenCoordinates(JPanel(), Point(100, 100))
      println("client's popups: ${BackendPopupModelHost.getInstance(session).uiModel.activePopups}")
    },
    Job("popup-chooser", "ITEM...  the backend builds a chooser popup over the items for the controller client") { args ->
      val session = controllerSession()
      val builder = BackendBePopupChooserBuilder(session, JList(args.ifEmpty { listOf("one", "two") }.toTypedArray()))
      // The callback takes the chosen item as a String and prints it; it runs only when an item is
      // chosen.
      builder.setTitle("Choose").setItemChosenCallback { item: String -> println("chosen: $item") }
      val popup = builder.createPopup()
      // The popup is shown over a new JPanel, and the printed list then reads the session's active
      // popups.
      popup.show(JPanel())
      println("client's popups: ${BackendPopupModelHost.getInstance(session).uiModel.activePopups}")
    },
    Job("balloon", "[TEXT]  the backend shows a balloon for the controller client; prints the client's balloons") { args ->
      val session = controllerSession()
      val balloon = RdBalloon(session, RdBalloonSettings(JLabel(args.firstOrNull() ?: "Balloon")))
      // The balloon is shown below point 10,10 of a new JPanel, after which the session's balloons
      // are read.
      balloon.show(RelativePoint(JPanel(), Point(10, 10)), Balloon.Position.below)
      println("client's balloons: ${BackendPopupModelHost.getInstance(session).uiModel.beBalloons}")
    },
  )
}

/**
 * This callback prints the two possible outcomes of the resource request; the same instance is
 * passed to processRequest and to each readResponse call.
 */
private class PrintingCefCallback : CefCallback {
  override fun Continue() = println("request accepted")
  override fun cancel() = println("request cancelled")
}

private object HostBrowser : CefBrowser {
  /**
   * This browser is passed with every query, and only its identifier, 1, is defined.
   */
  override fun getIdentifier() = 1
}

private object EchoQueryHandler : CefMessageRouterHandler {
  override fun onQuery(browser: CefBrowser, frame: CefFrame, queryId: Long, request: String, persistent: Boolean,
                       callback: CefQueryCallback): Boolean {
    // An empty request fails with code 400 and the message "empty query"; any other request
    // succeeds with the text prefixed by "echo: ", so hi gives "echo: hi".
    if (request.isEmpty()) callback.failure(400, "empty query") else callback.success("echo: $request")
    // Returning true in both branches marks every query as handled by this handler.
    return true
  }

  /**
   * This only prints the id of the cancelled query.
   */
  override fun onQueryCanceled(browser: CefBrowser, frame: CefFrame, queryId: Long) = println("query $queryId cancelled")
}

/** The session of a controlling client, as the host opens it when the client connects. */
private fun controllerSession(): ClientAppSessionImpl =
  ClientAppSessionImpl(ClientId("controller"), ClientType.CONTROLLER).also { ClientSessionsManager.addAppSession(it) }
