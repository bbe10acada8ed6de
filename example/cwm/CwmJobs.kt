// Host entries for the collaboration parts (com.intellij.cwm): the collaboration session parts.
package example.cwm

import com.intellij.codeInsight.documentation.DocumentationComponent
import com.intellij.codeInsight.documentation.DocumentationManager
import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.backend.guest.GuestSessionService
import com.intellij.cwm.connection.JoinConfig
import com.intellij.cwm.backend.session.CwmProjectAccess
import com.intellij.cwm.license.LicenseChecker
import com.intellij.cwm.lobby.startup.CodeWithMeLobbyActivity
import com.intellij.cwm.plugin.join.BackendJoinLinkManager
import com.intellij.cwm.frontend.users.ThinClientUserManager
import com.intellij.cwm.plugin.common.users.BackendUserManager
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.following.ClientFollowMeManager
import com.intellij.cwm.plugin.following.quickDoc.BackendDocumentationManager
import com.intellij.cwm.plugin.following.quickDoc.BackendQuickDocHost
import com.intellij.cwm.plugin.statistics.CwmHostBalloonIdsHolder
import com.intellij.cwm.plugin.toolWindow.BackendToolwindowUnsupportedNotificationTracker
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.ClientFileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.serviceContainer.ComponentManagerImpl
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.codeWithMe.model.UserModel
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.impl.remote.RemoteInfo
import com.intellij.platform.split.connection.impl.remote.RemoteTransportEndpoint
import com.intellij.platform.split.connection.impl.transport.target.ConnectionTarget
import com.jetbrains.codeWithMe.users.GuestUserInfo
import com.jetbrains.rdserver.connection.ClientConnection
import com.jetbrains.rdserver.connection.ConnectionInfo
import com.jetbrains.rdserver.connection.ConnectionManager
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowPosition
import com.jetbrains.ide.model.uiautomation.BeToolWindowTitle
import com.jetbrains.rdserver.toolWindow.BackendServerToolWindowManager
import example.Job
import example.JobGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Each job builds only the sessions, services and models its part reads, and registers them on
 * bare component managers by hand.
 */
object CwmJobs : JobGroup {
  override val jobs = listOf(
    Job("cwm-balloon-ids", "the display ids of the host's balloons, as the usage statistics collect them") {
      // Prints each id on its own line, in the order getBalloonIds returns them.
      CwmHostBalloonIdsHolder().getBalloonIds().forEach(::println)
    },
    Job("cwm-quick-doc", "[ELEMENT [LINK]]  the host shows quick doc; what each follower (same document / other document) receives") { args ->
      val scene = QuickDocScene()
      // The element defaults to "greet". Its parent is a.txt, whose document the host editor and
      // guest-a's editor share, while guest-b shows b.txt.
      val element = scene.element(args.getOrNull(0) ?: "greet")
      // The same element is passed as both the target and the original element.
      scene.manager.showJavaDocInfo(scene.hostEditor, element, element)
      // The first snapshot prints the host's hint element and every quick-doc session each
      // follower holds, each line prefixed "shown".
      scene.print("shown")
      val link = scene.element(args.getOrNull(1) ?: "Greeter")
      // The !! and the cast depend on showJavaDocInfo having left an open hint whose content is a
      // DocumentationComponent; otherwise this line throws.
      val component = scene.manager.docInfoHint!!.content as DocumentationComponent
      // Navigates the open hint to the link element, which defaults to "Greeter". The collector
      // only supplies that element and ignores onlyValid.
      scene.manager.cancelAndFetchDocInfoByLink(component, object : DocumentationManager.DocumentationCollector() {
        override fun getElement(onlyValid: Boolean): PsiElement = link
      })
      scene.print("link")
      // Cancelling the host hint is the last step, so the "closed" snapshot shows what each
      // follower still holds afterwards.
      scene.manager.docInfoHint!!.cancel()
      scene.print("closed")
    },
    Job("cwm-toolwindow-banner", "[TOOLWINDOW]  the unsupported-tool-window banner tracker when a guest starts following the host") { args ->
      val project = HostProject()
      // The model starts with the single user "guest" at index 1. That user is added to the
      // followers only after the tracker exists.
      val model = UserModel()
      val guest = RdUserId("guest")
      model.users[guest] = RdUserModel(guest, "Guest", 1)
      val users = BackendUserManager(project)
      // The manager is registered as the project's UserManager before it is bound, so lookups of
      // that service on the project return this instance.
      project.registerServiceInstance(UserManager::class.java, users)
      users.bindWithModel(model)
      val toolWindows = BackendServerToolWindowManager(project)
      // Registered in the same way, so lookups of ToolWindowManager on the project return the
      // backend server manager.
      project.registerServiceInstance(ToolWindowManager::class.java, toolWindows)
      // A local project session is added so the tool window below has a session to be registered
      // for.
      val session = ClientProjectSessionImpl(project, ClientAppSessionImpl(ClientId.localId, ClientType.LOCAL))
      ClientSessionsManager.addProjectSession(session)
      val id = args.getOrNull(0) ?: "Terminal"
      // The id defaults to "Terminal". The window is first registered for the local session, and
      // the result is then marked as a host tool window.
      toolWindows.registerHostToolWindow(toolWindows.registerToolWindow(id, session, BeToolWindow(BeToolWindowTitle(id), BeToolWindowPosition.Bottom)))
      // The tracker is only constructed and not kept. It is built after the users and tool windows
      // exist and before the follower change below.
      BackendToolwindowUnsupportedNotificationTracker(project)
      println("tracker started; guest starts following")
      model.followers.add(guest)
      // Prints the followers as the bound user manager reports them after the model change.
      println("followers: ${users.followers.toList()}")
    },
    Job("cwm-lobby-join", "URL TOKEN  a guest joins and leaves through the lobby server at URL with a join link's token: the reports sent") { args ->
      val lobby = com.intellij.cwm.connection.ClientConnection(JoinConfig(args[0], args.getOrElse(1) { "token" }, null))
      // This TransportType is the one from the codeWithMe model, not the split-connection one
      // imported above.
      lobby.connect(com.jetbrains.codeWithMe.model.TransportType.Direct, "guest", null, null)
      println("join reported to ${lobby.uri}")
      lobby.disconnect(com.jetbrains.codeWithMe.model.TransportType.Direct, 1000L, "left", "guest", null, null)
      println("leave reported to ${lobby.uri}")
    },
    Job("cwm-lobby-bootstrap", "the startup activity that writes the session's join link when the host is started for it") {
      // runBlocking waits for the suspending execute to finish before the completion line prints.
      runBlocking { CodeWithMeLobbyActivity().execute(HostProject()) }
      println("startup activity done")
    },
    Job("cwm-guest-session", "[GUEST]  a guest joins over a direct connection and leaves: what the guest session service reports") { args ->
      val project = HostProject()
      // One ClientId keys the app session and the connection map, and its value names the guest in
      // the endpoint's user info. It defaults to "guest".
      val guest = ClientId(args.getOrNull(0) ?: "guest")
      val session = ClientProjectSessionImpl(project, ClientAppSessionImpl(guest, ClientType.GUEST))
      ClientSessionsManager.addProjectSession(session)
      val endpoint = RemoteTransportEndpoint(ConnectionTarget(TransportType.Direct), RemoteInfo(GuestUserInfo(guest.value, null)))
      // The connection manager holds one direct connection keyed by the guest's id. It and the
      // session id below are set before the service starts its join flow.
      CwmProjectAccess.getInstance(project).session = ConnectionManager(mapOf(guest to ClientConnection(ConnectionInfo(endpoint))))
      BackendJoinLinkManager.getInstance(project).currentSessionId = "session-1"
      // The service runs on a new scope over Dispatchers.Default and is bound to the guest's
      // project session.
      val service = GuestSessionService(session, CoroutineScope(Dispatchers.Default))
      // Join comes first and then disconnect, so the service reports a full join-and-leave.
      service.startJoinFlow()
      service.handleGuestDisconnect()
      println("guest ${guest.value} joined and left")
    },
    Job("cwm-license-check", "the collaboration licence checks: a licence entry, its signature") {
      // Both checks run against the current environment, and their results are printed as
      // returned.
      println("licence entry: ${LicenseChecker.hasValidLicenseEntry()}")
      println("licence signature: ${LicenseChecker.checkLicenseSignature()}")
    },
    Job("cwm-users", "[NAME...]  the frontend's user manager bound to a session model with these users (the first one follows this side)") { args ->
      val model = UserModel()
      (args.ifEmpty { listOf("Host", "Guest") }).forEachIndexed { i, name ->
        val id = RdUserId(if (i == 0) ClientId.localId.value else "guest-$i")
        // The first user's id is the local client id's value, and later ones are guest-i: names A,
        // B, C give the local id, guest-1 and guest-2. Every user is marked connected.
        model.userProperties[id] = RdUserProperties().apply { connected.set(true) }
        model.users[id] = RdUserModel(id, name, i)
      }
      // Marks the first key of the model's user map as a follower.
      model.followers.add(model.users.keys.first())
      println("model users: ${model.users.values}")
      val project = HostProject()
      val users = ThinClientUserManager(project)
      // The frontend manager is registered as the project's UserManager before binding, as in the
      // tool-window job.
      project.registerServiceInstance(UserManager::class.java, users)
      users.bindWithModel(model)
      println("users: ${users.connectableUsers.map { "${it.user.name} connected=${it.connected.value}" }}")
      println("followers: ${users.followers.toList()}")
      // Lists the template texts of the actions the manager creates for the last user in the
      // model's map.
      println("actions on ${model.users.values.last().name}: ${users.createUserActions(model.users.values.last()).map { it.templatePresentation.text }}")
    },
  )
}

/**
 * A project whose component manager starts empty, so every service a job needs must be registered
 * on it explicitly.
 */
class HostProject : ComponentManagerImpl(), Project

/** A host session with an editor on a.txt and two guests following it: one with a.txt open, one with b.txt. */
class QuickDocScene {
  /**
   * A separate anonymous project, not a HostProject.
   */
  val project: Project = object : ComponentManagerImpl(), Project {}
  val fileA = TextFile(project, "a.txt", "class Greeter { fun greet() }")
  val fileB = TextFile(project, "b.txt", "other text")
  /**
   * The sessions are created in declaration order. Each one registers an app session with its own
   * BackendEditorHost, plus a project session for this project.
   */
  val host = session(ClientId.localId, ClientType.LOCAL)
  val sameDocFollower = session(ClientId("guest-a"), ClientType.GUEST)
  val otherDocFollower = session(ClientId("guest-b"), ClientType.GUEST)
  /**
   * The host editor wraps fileA's document object, the same one guest-a's editor gets in init.
   */
  val hostEditor = TextEditor(fileA.document)
  val manager = BackendDocumentationManager(project)

  /**
   * Runs after all the property initializers above. Each follower's editor is bound before
   * following starts, so both guests have a selected editor before any doc is shown.
   */
  init {
    open(sameDocFollower, TextEditor(fileA.document))
    open(otherDocFollower, TextEditor(fileB.document))
    ClientFollowMeManager.getInstance(host).startFollowing(sameDocFollower)
    ClientFollowMeManager.getInstance(host).startFollowing(otherDocFollower)
  }

  /**
   * Each call makes a new element, always with fileA as its parent, so two calls with the same
   * name give distinct objects.
   */
  fun element(name: String): PsiElement = NamedElement(name, fileA)

  /**
   * Gives three lines: the element of the host's open hint or "-", then each guest's quick-doc
   * sessions.
   */
  fun describe(): List<String> = listOf(
    "host: ${manager.docInfoHint?.let { (it.content as DocumentationComponent).element } ?: "-"}",
    "guest-a: ${docs(sameDocFollower)}",
    "guest-b: ${docs(otherDocFollower)}",
  )

  fun print(step: String) {
    // Prefixes each line with the step label, as in "shown guest-a: ...".
    for (line in describe()) println("$step $line")
  }

  /**
   * Joins every session held by the client's BackendQuickDocHost. A session with a null element
   * reads "the element at the caret", and no sessions gives "-".
   */
  private fun docs(session: ClientProjectSessionImpl): String =
    BackendQuickDocHost.getInstance(session).sessions.values.joinToString(", ") {
      "doc #${it.sessionId} of ${it.element ?: "the element at the caret"} in ${it.file}"
    }.ifEmpty { "-" }

  /**
   * The editor host service is registered on the app session before that session is added, and the
   * project session is created and added last.
   */
  private fun session(clientId: ClientId, type: ClientType): ClientProjectSessionImpl {
    val appSession = ClientAppSessionImpl(clientId, type)
    appSession.registerServiceInstance(BackendEditorHost::class.java, BackendEditorHost(appSession))
    ClientSessionsManager.addAppSession(appSession)
    return ClientProjectSessionImpl(project, appSession).also { ClientSessionsManager.addProjectSession(it) }
  }

  // The client shows the editor: its document is synchronized and it is the client's selected editor
  private fun open(session: ClientProjectSessionImpl, editor: Editor) {
    // Binds through the BackendEditorHost that session() registered on this client's app session.
    session.appSession.getService(BackendEditorHost::class.java).bindEditor(editor)
    session.registerServiceInstance(ClientFileEditorManager::class.java, ClientFileEditorManager { editor })
  }

  class TextDocument(private val text: String) : Document {
    override fun getText() = text
  }

  class TextEditor(private val document: Document) : Editor {
    override fun getDocument() = document
  }

  /**
   * The document is created once per file, so every editor built from the same TextFile shares it.
   * The name appears only through toString.
   */
  class TextFile(private val project: Project, private val name: String, text: String) : PsiFile {
    val document = TextDocument(text)
    override fun getProject() = project
    override fun toString() = name
  }

  /**
   * toString gives the name, which is what describe and docs print for an element.
   */
  class NamedElement(private val name: String, private val file: PsiFile) : PsiElement {
    override fun getParent(): PsiFile = file
    override fun toString() = name
  }
}
