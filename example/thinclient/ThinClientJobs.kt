// Host entries for the thin client (com.jetbrains.thinclient): caches, project-view drag and drop, status bar widgets, trusted domains,
// graphics devices, remote invoker, build information and remote sessions.
package example.thinclient

import com.intellij.ide.bridge.BuildInfoProvider
import com.intellij.ide.dnd.DnDNativeTarget
import com.intellij.ide.rpc.RemoteMethodInvoker
import com.intellij.ide.session.RemoteSessionInfo
import com.intellij.ide.session.SessionProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.openapi.wm.StatusBar
import com.intellij.openapi.wm.WindowManager
import com.intellij.openapi.wm.impl.status.widget.StatusBarWidgetsManager
import com.intellij.serviceContainer.ComponentManagerImpl
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.RemoteGraphicsDeviceModel
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.rd.ide.model.RdProjectViewNodeDescriptor
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.internal.ThinClientWriteLocksIndicatorFactory
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.dnd.ThinClientDndAttachedObject
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import com.jetbrains.thinclient.unattendedHost.TrustedDomainDoNotAskOption
import com.jetbrains.thinclient.unattendedHost.UpdateWidgetsProjectActivity
import com.jetbrains.thinclient.unattendedHost.settings.TrustedDomainsSettings
import com.jetbrains.thinclient.unattendedHost.updateGraphicsDevices
import com.jetbrains.thinclient.util.managedCache.InMemoryPersistentManagedCache
import com.jetbrains.thinclient.widgets.InactivityIndicatorWidget
import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import com.jetbrains.thinclient.util.LocalRemoteCache
import com.jetbrains.thinclient.util.RemoteCache
import com.intellij.platform.kernel.frontend.split.ClientCausalityRequestInterceptor
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefHeader
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.thinclient.cef.FrontendCefResourceHandler
import com.jetbrains.thinclient.unattendedHost.ThinClientFontMetricsReporter
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.ui.Messages
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rdclient.client.FrontendAppSession
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.thinclient.sshAgentProxy.ConnectionParams
import com.jetbrains.thinclient.sshAgentProxy.SshAgentProxyEndPoint
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.state.SshAgentForwardingSettings
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.thinclient.lux.adapter.LuxFrontendPanelAdapter
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.thinclient.options.ThinClientRemoteConfigurable
import com.jetbrains.thinclient.options.ThinClientRemoteSettingsConfigurationGroupsHelper
import com.jetbrains.thinclient.options.ThinClientRemoteSettingsManager
import example.Job
import fleet.kernel.rebase.VectorClock
import fleet.rpc.core.RpcMessage
import org.cef.callback.CefCallback
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import example.JobGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.io.ByteArrayOutputStream
import java.io.DataInput
import java.io.DataInputStream
import java.io.DataOutput
import java.io.DataOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import javax.swing.tree.TreePath

/** A project of this host: a container of project services. */
class HostProject : ComponentManagerImpl(), Project

/** Files dragged in from the OS, as the native drop hands them over. */
class FileListTransferable(private val files: List<File>) : Transferable {
  /**
   * Only the Java file-list flavor is offered, the form a native file drop delivers.
   */
  override fun getTransferDataFlavors() = arrayOf(DataFlavor.javaFileListFlavor)
  override fun isDataFlavorSupported(flavor: DataFlavor) = flavor == DataFlavor.javaFileListFlavor
  /**
   * Returns the same list it was built with.
   */
  override fun getTransferData(flavor: DataFlavor): Any = files
}

/** Strings as the caches store them. */
object StringExternalizer : DataExternalizer<String> {
  /**
   * writeUTF writes a two-byte length followed by modified UTF-8, and throws
   * UTFDataFormatException when the encoding exceeds 65535 bytes. For example, "ab" becomes the
   * four bytes 0, 2, 'a', 'b'.
   */
  override fun save(out: DataOutput, value: String) = out.writeUTF(value)
  override fun read(`in`: DataInput): String = `in`.readUTF()
  /**
   * bytes and string are inverses built on save and read. The byte form is what the remote byte
   * cache stores as keys and values.
   */
  fun bytes(value: String): ByteArray = ByteArrayOutputStream().also { save(DataOutputStream(it), value) }.toByteArray()
  fun string(bytes: ByteArray): String = read(DataInputStream(bytes.inputStream()))
}

/** The host's byte cache handed to a local cache as its remote side. */
class HostByteCache : ManagedCache<ByteArray, ByteArray> {
  /**
   * Arrays use identity equality, so keys are wrapped in ByteBuffer, whose equals and hashCode
   * compare the bytes. Two separate arrays with equal contents then find the same entry.
   */
  private val map = ConcurrentHashMap<ByteBuffer, ByteArray>()
  override suspend fun put(key: ByteArray, value: ByteArray) { map[ByteBuffer.wrap(key)] = value }
  override suspend fun get(key: ByteArray): ByteArray? = map[ByteBuffer.wrap(key)]
  override suspend fun remove(key: ByteArray) { map.remove(ByteBuffer.wrap(key)) }
  /**
   * array() returns the array the key was wrapped from. The map is copied into a list first, so
   * the flow replays a snapshot.
   */
  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> = map.map { (k, v) -> k.array() to v }.asFlow()
}

object ThinClientJobs : JobGroup {
  override val jobs = listOf(
    Job("managed-cache", "COUNT [get:KEY|remove:KEY|lowmem...]  put COUNT entries into the in-memory cache, then read/remove, print what remains") { args ->
      val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
      runBlocking {
        val cache = InMemoryPersistentManagedCache<String, Int>(scope)
        // With no count given, 1005 entries are stored, as key0 to 1, key1 to 2 and so on up to
        // key1004 to 1005. A non-numeric count throws NumberFormatException.
        val count = args.firstOrNull()?.toInt() ?: 1005
        for (i in 0 until count) cache.put("key$i", i)
        for (arg in args.drop(1)) {
          // Appending an empty string lets a bare op have a key. For example, "lowmem" gives
          // ("lowmem", "") and "get:key3" gives ("get", "key3").
          val (op, key) = (arg.split(':', limit = 2) + "").let { it[0] to it[1] }
          when (op) {
            "get" -> println("get $key -> ${cache.get(key)}")
            "remove" -> { cache.remove(key); println("removed $key") }
            "lowmem" -> { LowMemoryWatcher.onLowMemorySignalReceived(); delay(300); println("low memory signalled") }
            else -> error("Unknown operation: $op")
          }
        }
        val entries = cache.entries().toList()
        // With nothing left, only the count is printed; otherwise the first and last entries in
        // the cache's own iteration order are printed too.
        println("${entries.size} entries remain" + if (entries.isEmpty()) "" else
          ": first ${entries.first()}, last ${entries.last()}")
      }
      scope.cancel()
    },
    Job("local-remote-cache", "[via-remote-cache] (remote:K=V|put:K=V|get:K|remove:K)...  a local cache mirrored to a remote byte cache: fill the remote side, then use it, print both sides") { args ->
      val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
      runBlocking {
        val remote: ManagedCache<ByteArray, ByteArray> =
          if (args.firstOrNull() == "via-remote-cache") RemoteCache("example", 1, scope, HostProject()) else HostByteCache()
        val ops = args.filter { it != "via-remote-cache" }
        // All remote: ops are applied before the local cache exists, whatever their position in
        // the arguments. An op without '=' throws when the value is destructured.
        for (op in ops.filter { it.startsWith("remote:") }) {
          val (k, v) = op.removePrefix("remote:").split('=', limit = 2)
          remote.put(StringExternalizer.bytes(k), StringExternalizer.bytes(v))
        }
        val local = InMemoryPersistentManagedCache<String, String>(scope)
        // the remote entries are copied in at the start: wait for that
        val cache = coroutineScope { LocalRemoteCache(local, remote, StringExternalizer, StringExternalizer, this) }
        for (op in ops.filter { !it.startsWith("remote:") }) {
          // Ops without a ':' throw on destructuring, as does a put without '='.
          val (kind, arg) = op.split(':', limit = 2)
          when (kind) {
            "put" -> arg.split('=', limit = 2).let { (k, v) -> cache.put(k, v) }
            "get" -> println("get $arg -> ${cache.get(arg)}")
            "remove" -> cache.remove(arg)
            else -> error("Unknown operation: $kind")
          }
        }
        println("local: ${local.entries().toList()}")
        // Remote keys and values are decoded back through the externalizer, so both sides print as
        // strings.
        println("remote: ${remote.entries().toList().map { (k, v) -> StringExternalizer.string(k) to StringExternalizer.string(v) }}")
      }
      scope.cancel()
    },
    Job("cef-load", "URL [BODY]  the frontend's browser loads a resource the backend serves (BODY, text/plain); print the response") { args ->
      val browser = RdCefBrowser()
      val body = (args.getOrNull(1) ?: "").toByteArray()
      // The browser's resourceRequest handler plays the backend: it logs the request and answers
      // 200 text/plain with a Content-Length equal to the body's byte count.
      browser.resourceRequest.set { req ->
        println("backend got: ${req.request.method} ${req.request.url}")
        RdCefResponse(200, 0, "OK", "text/plain", listOf(RdCefHeader("Content-Length", "${body.size}")), body.size, null).also { response ->
          var sent = false
          // The first chunk request gets the whole body and every later one gets an empty array,
          // so the body is handed out exactly once.
          response.nextDataChunk.set { _ -> if (sent) ByteArray(0) else body.also { sent = true } }
        }
      }
      val handler = FrontendCefResourceHandler(1, browser, null, 1L, createBackgroundScheduler(Lifetime.Eternal, "cef"))
      // processRequest answers through the callback, so the latch holds the job until Continue or
      // cancel has run.
      val done = java.util.concurrent.CountDownLatch(1)
      val callback = object : CefCallback {
        override fun Continue() = done.countDown()
        override fun cancel() { println("cancelled"); done.countDown() }
      }
      handler.processRequest(CefRequest().apply { url = args[0] }, callback)
      done.await()
      val response = CefResponse()
      // The headers are read into a fresh CefResponse after the latch opens. The length and
      // redirect refs are passed but their values are not printed.
      handler.getResponseHeaders(response, IntRef(), StringRef())
      println("status ${response.status} ${response.mimeType}")
    },
    Job("rpc-causality", "[CLOCK_COUNT]  an RPC call and its result pass the client's causality interceptor; print the call's metadata") { args ->
      val clock = VectorClock(mapOf("client" to (args.firstOrNull()?.toLong() ?: 1L)))
      val request = RpcMessage.CallRequest("1", "Example", "call", null)
      // The interceptor runs inside DbContext.bind, so it sees a DB built on this clock as its
      // current context. The request it returns carries the metadata printed below.
      val intercepted = DbContext.bind(DbContext(DB(clock))) {
        runBlocking { ClientCausalityRequestInterceptor.interceptCallRequest(request) }
      }
      println("meta: ${intercepted.meta}")
      // The result carries back the metadata the request got, and names the call as service and
      // method joined by a dot, matching the request's Example and call.
      runBlocking { ClientCausalityRequestInterceptor.interceptCallResult("Example.call", RpcMessage.CallResult("1", null, intercepted.meta)) }
      println("result accepted")
    },
    Job("font-metrics", "(no input)  the client reports its text rendering and font metrics to a remote-control session; print what the session holds") { _ ->
      val session = RemoteControlSession()
      val reporter = ThinClientFontMetricsReporter()
      // The reporter is bound to the session for the eternal lifetime, so its reporting is never
      // ended here.
      reporter.initialize(Lifetime.Eternal, session)
      println("text rendering: ${session.textRenderingProperties.value}")
    },
    Job("ssh-agent-forward", "[list|sign DATA]  the client's SSH agent forwarding answers the backend's agent requests; print the answer") { args ->
      val session = FrontendAppSession(ClientId("frontend"))
      // Forwarding is switched on before the endpoint is attached to the session, so the endpoint
      // starts with forwarding enabled.
      SshAgentForwardingSettings.getInstance().forwardingEnabled = true
      val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
      SshAgentProxyEndPoint(scope).appSessionInitialized(Lifetime.Eternal, session)
      val model = session.getProtocol().sshAgentProxyModel
      // The requester names the current JVM's pid with a git fetch command line; the same shape is
      // used in ssh-auth-dialog.
      val requester = SshRequesterProcessInfo(ProcessHandle.current().pid(), "git", null, "git fetch")
      runBlocking {
        // sign needs a second argument, whose default-charset bytes are the data to sign. Any
        // other first argument, or none, lists identities and prints each comment as a string.
        if (args.firstOrNull() == "sign") println(model.signRequest.startSuspending(SignRequestArg(ByteArray(0), args[1].toByteArray(), 0u, requester, null)))
        else println(model.requestIdentities.startSuspending(RequestIdentitiesArg(requester)).map { String(it.comment) })
      }
      scope.cancel()
    },
    Job("ssh-auth-dialog", "[KEY_PATH]  show the dialog that asks whether the backend may use the SSH agent; print the answers") { args ->
      val state = AuthDialogState(ConnectionParams(keyPath = args.firstOrNull() ?: ""))
      val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
      val dialog = SshAuthRequestDialog(scope, state, SshRequesterProcessInfo(ProcessHandle.current().pid(), "git", null, "git fetch"))
      // The state changes only when the dialog is closed with OK; otherwise the printed state is
      // the one it was built with.
      if (dialog.show() == Messages.OK) dialog.applyChangesToState()
      println("${state.connectionParams}, ${state.provideAccessType}")
      scope.cancel()
    },
    Job("lux-panel", "[WIDTHxHEIGHT]  show a backend window's Lux panel on the client: bind the adapter, size the panel, print what the model got") { args ->
      val model = LxPanel("example")
      val panel = LuxFrontendPanel(1)
      val adapter = LuxFrontendPanelAdapter(Lifetime.Eternal, panel, model)
      // The adapter already holds the panel, and the panel is given the adapter here, so each side
      // can reach the other.
      panel.adapter = adapter
      // The size is WIDTHxHEIGHT, 400x300 by default. Input without an 'x' throws when h is
      // destructured, and non-numeric parts throw NumberFormatException.
      val (w, h) = (args.firstOrNull() ?: "400x300").split('x').map { it.toInt() }
      // The resize and the model update run on the Swing event thread, and invokeAndWait holds the
      // job until both are done.
      javax.swing.SwingUtilities.invokeAndWait { panel.setSize(w, h); adapter.updateSizeForModel() }
      println("model size: ${model.size.valueOrNull}, visible: ${adapter.isVisible}")
    },
    Job("remote-settings", "ID NAME  open a backend settings page on the client: create its component, ask for its content, print the page") { args ->
      val session = FrontendAppSession(ClientId("frontend"))
      // Both services are registered on the session before the configurable is built, so the
      // configurable can find them.
      session.registerServiceInstance(ThinClientRemoteSettingsManager::class.java, ThinClientRemoteSettingsManager())
      session.registerServiceInstance(ThinClientRemoteSettingsConfigurationGroupsHelper::class.java, ThinClientRemoteSettingsConfigurationGroupsHelper())
      val settingsSession = RemoteSettingsSession()
      // The ID doubles as the display name when NAME is missing.
      val info = ConfigurableInfo(args[0], null, args.getOrElse(1) { args[0] }, null, emptyList(), false, 0, null, "example.Page")
      val configurable = ThinClientRemoteConfigurable(settingsSession, session, info)
      configurable.createComponent()
      configurable.requestContent()
      // Sets empty content on the page's model, playing the backend's answer. The safe calls skip
      // this when no model or content property exists for the ID.
      settingsSession.configurablesModels[args[0]]?.contentComponent?.value?.content?.set(EmptyConfigurableComponentContent())
      println("${configurable.id}: ${configurable.displayName}, modified: ${configurable.isModified}")
    },
    Job("dnd", "TARGET_ID (items:ID,ID...|files:PATH...) [move|copy]  drop onto a project-view node, print what is sent to the backend") { args ->
      val pane = ThinClientProjectViewPane(HostProject())
      pane.dndActions.advise(Lifetime.Eternal) { println("sent to backend: $it") }
      val targetId = args[0].toInt()
      // The target node carries the given ID, the name node followed by the ID, and the default
      // target type.
      val target = ThinClientProjectViewNode(targetId, RdProjectViewNodeDescriptor("node$targetId", RdDndTargetType.Default))
      val (kind, value) = args[1].split(':', limit = 2)
      // items become a list of node IDs, and files a native drop of the given paths. Both are
      // split on commas and empty pieces are dropped, so "items:" gives an empty list.
      val dropped: Any = when (kind) {
        "items" -> ThinClientDndAttachedObject.ProjectViewItems(value.split(',').filter { it.isNotEmpty() }.map { it.toInt() })
        "files" -> DnDNativeTarget.EventInfo(FileListTransferable(value.split(',').filter { it.isNotEmpty() }.map { File(it) }))
        else -> error("Unknown kind: $kind")
      }
      // Only "copy" selects a copy; anything else, including no third argument, is a move.
      val action = if (args.getOrNull(2) == "copy") RdDndActionType.Copy else RdDndActionType.Move
      // The drop always goes inside the target node. Whatever the pane sends to the backend is
      // printed by the dndActions listener set up above.
      val accepted = ThinClientDnDTarget(pane).drop(dropped, TreePath(target), RdDndOrderType.Inside, action)
      println("accepted: $accepted")
    },
    Job("update-widgets", "[nostatusbar]  open a project: the project activity updates the status bar widgets, print them") { args ->
      val project = HostProject()
      val factories = listOf(ThinClientWriteLocksIndicatorFactory(), InactivityIndicatorWidget())
      val manager = StatusBarWidgetsManager(project, factories)
      // The manager is registered as the project's service so the activity finds this manager,
      // with these two factories.
      project.registerServiceInstance(StatusBarWidgetsManager::class.java, manager)
      // With nostatusbar, the project has no status bar when the activity runs.
      if (args.firstOrNull() != "nostatusbar") WindowManager.getInstance().setStatusBar(project, object : StatusBar {})
      runBlocking { UpdateWidgetsProjectActivity().execute(project) }
      // Each factory's line reports whether the manager created its widget.
      for (factory in factories) println("${factory.id}: ${if (manager.wasWidgetCreated(factory.id)) "shown" else "not shown"}")
    },
    Job("trust-domain", "DOMAIN [checked|unchecked]  answer the trust dialog's \"don't ask again\", print whether the domain is trusted") { args ->
      val settings = TrustedDomainsSettings()
      val option = TrustedDomainDoNotAskOption(args[0], settings)
      // The first argument to setToBeShown is true only for "unchecked". Any other value, or none,
      // means "don't ask again" is ticked, and the exit code passed is 0.
      option.setToBeShown(args.getOrNull(1) == "unchecked", 0)
      println("${args[0]} trusted: ${settings.isTrusted(args[0])}")
    },
    Job("graphics-devices", "ID:WIDTHxHEIGHT@SCALE...  set the remote-control session's graphics devices, print what the session holds") { args ->
      val session = RemoteControlSession()
      // The listener prints the device count each time the session reports the device list.
      session.graphicsDevices.advise(Lifetime.Eternal) { println("devices changed: ${it.size}") }
      session.updateGraphicsDevices(args.map { arg ->
        val (id, rest) = arg.split(':', limit = 2)
        val (size, scale) = rest.split('@')
        val (w, h) = size.split('x').map { it.toInt() }
        RemoteGraphicsDeviceModel(id, 0, 0, w, h, scale.toDouble())
      })
      session.graphicsDevices.value.forEach { println(it) }
    },
    Job("remote-invoke", "REMOTE_ID  the host's invoker forwards a call by remote id (descriptors are hidden: ends there)") { args ->
      val invoker = object : RemoteMethodInvoker {
        // Only handleEvent is overridden; it prints the ID it gets.
        override fun handleEvent(remoteID: Long) = println("event $remoteID")
      }
      // The ID is the first argument, or 1 by default.
      invoker.invokeRemote(args.firstOrNull()?.toLong() ?: 1L)
      println("invoked")
    },
    Job("build-info", "MAJOR  the host's build information: build number, build record, build date, licence checker (tables are hidden: ends there)") { args ->
      val major = args.firstOrNull()?.toInt() ?: 1
      // toBuildNumber is called on the class itself with the major number, 1 by default.
      println("build number: ${BuildInfoProvider.toBuildNumber(major)}")
      // An empty anonymous subclass, so every call below uses BuildInfoProvider's own behaviour.
      val info = object : BuildInfoProvider() {}
      println("record: ${info.createBuildInfo("build-$major", System.currentTimeMillis(), "example", "", major, "$major", 0L, "", "")}")
      println("build date: ${info.getBuildDate(0L)}")
      println("checker: ${info.createChecker()}")
    },
    Job("remote-session", "TITLE DIR  a remote session's information from its provider: getters, tree entry, record, licence filter (tables are hidden: ends there)") { args ->
      val session = RemoteSessionInfo(0L, object : SessionProvider {}, args[0], File(args.getOrElse(1) { "." }))
      println("session: ${session.getSession(0L)}, state: ${session.getState(0L)}, attempts: ${session.getAttempts(0L)}")
      // Each of these calls gets zeros and a NUL character as its arguments.
      println("timestamp: ${session.getTimestamp(0, 0, '\u0000')}, enabled: ${session.isEnabled(0, 0, '\u0000')}, read-only: ${session.isReadOnly(0L)}")
      println("entry: ${session.createEntry(0, 0, '\u0000', args[0])}")
      println("record: ${session.createRequest(args[0], System.currentTimeMillis(), "example", "", 1, "", 0L, "", "")}")
      println("filter: ${session.asFilter()}")
    },
  )
}
