/*
 * Registers a tool window extension whose factory adds one label, then drives the backend tool
 * window manager for a single guest session. The tests check that content is built lazily, only
 * when the window is first shown, and that visibility changes are written into the state of the
 * shared window model. The project is a bare component manager with the manager registered as its
 * ToolWindowManager service, so lookups through the project reach it.
 */
package rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowEP
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.serviceContainer.ComponentManagerImpl
import com.intellij.ui.content.ContentFactory
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowPosition
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.ide.model.uiautomation.BeToolWindowTitle
import com.jetbrains.rdserver.toolWindow.BackendServerToolWindowManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import javax.swing.JLabel

class BackendToolWindowTest {
  /**
   * Adds exactly one content titled "Label"; after the first show the window's title and content
   * count are read back from it.
   */
  class LabelFactory : ToolWindowFactory {
    override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
      toolWindow.contentManager.addContent(ContentFactory.getInstance().createContent(JLabel("text"), "Label", false))
    }
  }

  @Test
  fun `a client's tool window creates its content when first shown and keeps its state in the model`() {
    // The extension's id must be the same one passed to registerToolWindow below, or the window
    // would have no factory.
    ToolWindowEP.EP_NAME.registerExtension(ToolWindowEP("TestNotes", LabelFactory::class.java.name))
    val project = object : ComponentManagerImpl(), Project {}
    val manager = BackendServerToolWindowManager(project)
    project.registerServiceInstance(ToolWindowManager::class.java, manager)
    val session = ClientProjectSessionImpl(project, ClientAppSessionImpl(ClientId("guest"), ClientType.CONTROLLER))
    val model = BeToolWindow(BeToolWindowTitle("Notes"), BeToolWindowPosition.Left)
    // Registering neither shows the window nor builds its content manager.
    val toolWindow = manager.registerToolWindow("TestNotes", session, model)

    assertFalse(toolWindow.isVisible)
    assertNull(toolWindow.contentManagerIfCreated)

    // The first show runs the factory, so content exists from here on, and writes Visible into the
    // model.
    toolWindow.show(null)
    assertEquals(BeToolWindowState.Visible, model.state.valueOrNull)
    assertEquals("Label", toolWindow.title)
    assertEquals(1, toolWindow.contentManager.contentCount)

    // Activating the shown window makes it the active one.
    toolWindow.activate(null, true, false)
    assertTrue(toolWindow.isActive)

    // Hiding writes Hidden into the model and clears visibility.
    toolWindow.hide(null)
    assertEquals(BeToolWindowState.Hidden, model.state.valueOrNull)
    assertFalse(toolWindow.isVisible)
  }
}
