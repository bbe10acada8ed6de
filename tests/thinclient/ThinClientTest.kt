/*
 * Tests thin-client parts one at a time: the in-memory managed cache's recency eviction and
 * low-memory clearing, project-view drag and drop turned into backend actions, widget updates when
 * a project opens, remembering a trusted domain, and setting graphics devices on a session. The
 * drag-and-drop tests share the drop helper, which builds a new pane and target node on each call
 * and records every action the pane emits. The other tests build their own objects and check them
 * directly.
 */
package thinclient

import com.intellij.ide.dnd.DnDNativeTarget
import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.openapi.wm.StatusBar
import com.intellij.openapi.wm.WindowManager
import com.intellij.openapi.wm.impl.status.widget.StatusBarWidgetsManager
import com.jetbrains.codeWithMe.model.DndFileFromClientFsToBackend
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.RemoteFileAddress
import com.jetbrains.codeWithMe.model.RemoteGraphicsDeviceModel
import com.jetbrains.rd.ide.model.RdDndAction
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.rd.ide.model.RdProjectViewNodeDescriptor
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.internal.ThinClientWriteLocksIndicatorFactory
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.dnd.ThinClientDndAttachedObject.ProjectViewItems
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import com.jetbrains.thinclient.unattendedHost.TrustedDomainDoNotAskOption
import com.jetbrains.thinclient.unattendedHost.UpdateWidgetsProjectActivity
import com.jetbrains.thinclient.unattendedHost.settings.TrustedDomainsSettings
import com.jetbrains.thinclient.unattendedHost.updateGraphicsDevices
import com.jetbrains.thinclient.util.managedCache.InMemoryPersistentManagedCache
import com.jetbrains.thinclient.widgets.InactivityIndicatorWidget
import example.thinclient.FileListTransferable
import example.thinclient.HostProject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.datatransfer.StringSelection
import java.io.File
import javax.swing.tree.TreePath

class ThinClientTest {
  @Test
  fun `the in-memory cache drops the least recently used entries and is cleared on low memory`() = runBlocking {
    // The cache gets its own supervised scope, and the finally block cancels it so nothing the
    // cache launches outlives the test.
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    try {
      val cache = InMemoryPersistentManagedCache<Int, String>(scope)
      // These assertions show a limit of 1000 entries: reading 0 moves it to the most recent
      // place, so putting 1000 evicts 1, the least recent. Removing 2 then leaves 3 to 999 (997
      // keys) plus 0 and 1000, which is 999 keys.
      for (i in 0 until 1000) cache.put(i, "v$i")
      assertEquals("v0", cache.get(0)) // read: now the most recent
      cache.put(1000, "v1000")
      cache.remove(2)
      assertEquals(null, cache.get(1))
      // Entries come in order from least to most recently used, which is why 0 and then 1000 come
      // last.
      val keys = cache.entries().toList().map { it.first }
      assertEquals(999, keys.size)
      assertEquals(listOf(0, 1000), keys.takeLast(2))
      LowMemoryWatcher.onLowMemorySignalReceived()
      // Clearing can happen later than the signal, so the test polls every 20 ms and withTimeout
      // fails it if the cache is still not empty after 5 seconds.
      withTimeout(5000) { while (cache.entries().toList().isNotEmpty()) delay(20) }
    }
    finally {
      scope.cancel()
    }
  }

  /**
   * Drops obj inside node targetId as a move and returns whether the target accepted it together
   * with every action the pane emitted. The eternal subscription is fine because each call builds
   * a new pane.
   */
  private fun drop(obj: Any, targetId: Int): Pair<Boolean, List<RdDndAction>> {
    val pane = ThinClientProjectViewPane(HostProject())
    val sent = mutableListOf<RdDndAction>()
    pane.dndActions.advise(Lifetime.Eternal) { sent += it }
    val target = ThinClientProjectViewNode(targetId, RdProjectViewNodeDescriptor("dir", RdDndTargetType.Default))
    return ThinClientDnDTarget(pane).drop(obj, TreePath(target), RdDndOrderType.Inside, RdDndActionType.Move) to sent
  }

  @Test
  fun `project-view drops send items and local files to the backend`() {
    // Items 3 and 4 dropped onto node 7 give exactly one action that carries both ids and target
    // 7.
    val (accepted, sent) = drop(ProjectViewItems(listOf(3, 4)), 7)
    assertTrue(accepted)
    val items = sent.single() as DndItemsInsideSelf
    assertEquals(listOf(3, 4), items.ids)
    assertEquals(7, items.targetId)

    // A native file list becomes one action whose files are the local paths wrapped as remote
    // addresses.
    val (filesAccepted, filesSent) = drop(DnDNativeTarget.EventInfo(FileListTransferable(listOf(File("/tmp/a.txt")))), 7)
    assertTrue(filesAccepted)
    assertEquals(listOf(RemoteFileAddress("/tmp/a.txt")), (filesSent.single() as DndFileFromClientFsToBackend).files)
  }

  @Test
  fun `an item dropped onto itself and a drop without files send nothing`() {
    // Moving item 7 into node 7 is refused and emits nothing.
    val (onSelf, onSelfSent) = drop(ProjectViewItems(listOf(7)), 7)
    assertFalse(onSelf)
    assertTrue(onSelfSent.isEmpty())
    // A transferable that holds only text, and no file list, is refused.
    val (text, textSent) = drop(DnDNativeTarget.EventInfo(StringSelection("text")), 7)
    assertFalse(text)
    assertTrue(textSent.isEmpty())
  }

  @Test
  fun `opening a project updates both widgets, only where there is a status bar`() {
    // The manager knows both widget factories and is registered as the project's
    // StatusBarWidgetsManager service, and a status bar is set only when withStatusBar is true.
    fun open(withStatusBar: Boolean): StatusBarWidgetsManager {
      val project = HostProject()
      val manager = StatusBarWidgetsManager(project, listOf(ThinClientWriteLocksIndicatorFactory(), InactivityIndicatorWidget()))
      project.registerServiceInstance(StatusBarWidgetsManager::class.java, manager)
      if (withStatusBar) WindowManager.getInstance().setStatusBar(project, object : StatusBar {})
      runBlocking { UpdateWidgetsProjectActivity().execute(project) }
      return manager
    }
    val opened = open(true)
    assertTrue(opened.wasWidgetCreated(ThinClientWriteLocksIndicatorFactory.ID))
    assertTrue(opened.wasWidgetCreated(InactivityIndicatorWidget.ID))
    // Without a status bar the activity leaves the inactivity widget uncreated.
    assertFalse(open(false).wasWidgetCreated(InactivityIndicatorWidget.ID))
  }

  @Test
  fun `the domain is trusted only when do-not-ask is checked`() {
    val settings = TrustedDomainsSettings()
    // rememberChoice with false does not mark the domain as trusted, while the call with true
    // does.
    TrustedDomainDoNotAskOption("a.example", settings).rememberChoice(false, 0)
    assertFalse(settings.isTrusted("a.example"))
    TrustedDomainDoNotAskOption("a.example", settings).rememberChoice(true, 0)
    assertTrue(settings.isTrusted("a.example"))
  }

  @Test
  fun `graphics devices are set on the session`() {
    val session = RemoteControlSession()
    val devices = listOf(RemoteGraphicsDeviceModel("d0", 0, 0, 1920, 1080, 2.0))
    session.updateGraphicsDevices(devices)
    // The session's graphicsDevices value equals the list that was passed in.
    assertEquals(devices, session.graphicsDevices.value)
  }
}
