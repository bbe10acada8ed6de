/*
 * Checks the session registry, which keeps handler maps under context names and installs them into
 * a session, and the shared config registry, which applies named node configs. The cursor handler
 * below only counts install calls, so the tests can see that activating a context installs it
 * exactly once.
 */
package app.graph.hierarchy

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.awt.Cursor

class SessionAndConfigRegistryTest {
  /**
   * Incremented by every install call; a repeated activation of the same context must leave it at
   * 1.
   */
  private var installs = 0
  private val cursor = object : CursorHandler {
    override fun handleEvent(event: InputEvent?, context: EventContext?, element: Positionable?) {}
    override fun isInside(x: Double, y: Double) = false
    override fun cursorFor(element: Element?): Cursor = Cursor.getDefaultCursor()
    override fun install(session: Session) { installs++ }
  }

  @Test
  fun sessionRegistryRegistersLooksUpAndActivatesOnce() {
    val registry = SessionRegistry(null)
    // The default handler map holds the handlers that registration requires; the counting cursor
    // handler is added to it.
    registry.register("edit", registry.createDefaultHandlers().apply { put(CursorHandler::class.java, cursor) })
    assertEquals(setOf("edit"), registry.names)
    assertSame(cursor, registry.lookup("edit", CursorHandler::class.java))
    val session = Session(null)
    registry.activate(session, "edit")
    // Activating the context that is already active installs nothing again, while an unknown name
    // such as "view" is refused.
    registry.activate(session, "edit")
    assertEquals("edit", session.contextName)
    assertEquals(1, installs)
    assertThrows<IllegalArgumentException> { registry.activate(session, "view") }
    registry.unregister("edit")
    assertNull(registry.lookup("edit", CursorHandler::class.java))
  }

  @Test
  fun sessionRegistryNeedsBothDefaultHandlers() {
    val registry = SessionRegistry(null)
    // Registration checks for required handlers: a map without BendHandler is refused with the
    // message below, and an empty map is refused with the PathCalculator message.
    val noBends = registry.createDefaultHandlers().apply { remove(BendHandler::class.java) }
    assertEquals("Need BendHandler instance!", assertThrows<IllegalArgumentException> { registry.register("a", noBends) }.message)
    assertEquals("Need PathCalculator instance!", assertThrows<IllegalArgumentException> { registry.register("a", HashMap<Any, Any>()) }.message)
    // A refused registration leaves no name behind.
    assertEquals(emptySet<String>(), registry.names)
  }

  @Test
  fun configRegistryAppliesNamedConfigOnlyWhenItChanges() {
    // INSTANCE is one registry shared by every caller, so the test defines "red" itself and
    // removes it again at the end.
    val registry = ConfigRegistry.INSTANCE
    var hits = 0
    val style = object : NodeStyleConfig {}
    registry.defineConfig("red", registry.newMap().apply {
      put(NodeStyleConfig::class.java, style)
      put(HitConfig::class.java, HitConfig { hits++ })
    })
    val node = NodeRealizer()
    registry.setConfig(node, "red")
    // Setting the same config a second time is expected to change nothing: the hit handler runs
    // once in total.
    registry.setConfig(node, "red")
    assertSame(style, node.style)
    assertEquals(1, hits)
    assertSame(style, registry.getFor("red", NodeStyleConfig::class.java))
    registry.removeConfig("red")
    // After removal, setting the name fails with a message that quotes it.
    assertEquals("Given configuration for GenericNodeRealizer does not exist: \"red\"",
      assertThrows<IllegalArgumentException> { registry.setConfig(node, "red") }.message)
  }
}
