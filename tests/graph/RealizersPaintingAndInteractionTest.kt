/*
 * Drives the graph hierarchy's realizers, painters and interaction handlers through small scenes
 * and checks their results. It covers what the realizer factory creates and copies, how a ported
 * edge shares and copies its port style, and what views paint and report as bounds. It also covers
 * how hover events are delayed and merged, and how drag, view-change, edit-mode and coordinate
 * handlers change their targets. Painting checks read single pixels of a BufferedImage, and the
 * hover check waits on the Swing event thread.
 */
package app.graph.hierarchy

import app.lookup.Node
import graph.base.Edge
import graph.geom.Point
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Color
import java.awt.Rectangle
import java.awt.image.BufferedImage
import javax.swing.SwingUtilities

class RealizersPaintingAndInteractionTest {
  @Test
  fun factoryMakesGraphsNodesAndEdgesAndNamedNodesShowTheirLabel() {
    val factory = DefaultRealizerFactory()
    val graph = factory.createRealizer(null) as HierarchicalGraph
    val item = GraphItem("info", "Title")
    val named = NamedNode(graph, item)
    val plain = factory.createNode(graph, null)
    factory.createEdge(graph, named, plain, null)
    assertEquals("Title", named.toString())
    // After the NamedNode is created, item.node must be that very node.
    assertSame(named, item.node)
    assertEquals(listOf(named, plain), graph.nodeList())
    assertEquals(1, graph.edgeList().size)
    // Copying into another graph carries the item's info text along; a NamedNode without an item
    // copies with no info.
    val copy = named.createCopy(HierarchicalGraph()) as Node
    assertEquals("info", (copy.graph as HierarchicalGraph).getInfo(copy))
    val bare = NamedNode(graph, null).createCopy(HierarchicalGraph()) as Node
    assertNull((bare.graph as HierarchicalGraph).getInfo(bare))
  }

  @Test
  fun portedEdgeBringsItsPortStyleAndCopiesItIntoNewEdgesAndDropsItOnRemoval() {
    val graph = HierarchicalGraph()
    val (a, b) = List(2) { graph.createNode(null) }
    val style = EdgePath().apply { add(1.0, 2.0) }
    val edge = PortedEdge(graph, a, null, b, null, 0, 0, style)
    // The edge uses the given style object itself as its path, not a copy of it.
    assertSame(style, graph.getEdgePath(edge))
    val copy = edge.createEdge(graph, b, a) as PortedEdge
    assertEquals(1, graph.getEdgePath(copy).bendCount())
    // A new edge made from a ported edge gets the same one-bend path in a separate style object.
    assertTrue(copy.portStyle !== style)
    edge.remove()
    // Removing the edge unlinks it from its style.
    assertNull(style.edge)
    // A ported edge built without a style hands on no port style to edges made from it.
    assertNull((PortedEdge(graph, a, null, b, null, 0, 0, null).createEdge(graph, b, a) as PortedEdge).portStyle)
    val builder = EdgeBuilder(graph, null, 1)
    builder.addStep(); builder.addStep()
    assertEquals(2, builder.steps.size)
  }

  @Test
  fun viewsPaintIntoAnImageAndReportTheirBounds() {
    // A new TYPE_INT_RGB image starts with every pixel black. So a black pixel check passes both
    // where black was painted and where nothing was.
    val image = BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB)
    val g = image.createGraphics()
    val view = NodeView()
    val (a, b) = List(2) { view.createNode(null) }
    view.setNodeBounds(a, 10.0, 10.0, 20.0, 20.0)
    view.setNodeBounds(b, 80.0, 10.0, 20.0, 20.0)
    view.createEdge(a, b)
    view.getNodeStyle(a).color = Color.RED
    view.paint(g)
    // (20, 20) is the center of a, which spans 10 to 30 on both axes.
    assertEquals(Color.RED.rgb, image.getRGB(20, 20))
    // The union of a at 10..30 and b at 80..100 across, both at 10..30 down, is x 10, y 10, width
    // 100 - 10 = 90 and height 30 - 10 = 20.
    assertEquals(Rectangle(10, 10, 90, 20), view.bounds)
    val layout = GroupLayout(view).apply { setHovered(a); setSelected(ViewItem(0.0, 0.0, 50.0, 50.0)) }
    val group = GroupView(layout)
    group.setNodeBounds(group.createNode(null), 40.0, 40.0, 10.0, 10.0)
    // The new node at 40..50 lies inside the selected 0, 0, 50, 50 item, so the union stays 0, 0,
    // 50, 50.
    assertEquals(Rectangle(0, 0, 50, 50), group.bounds)
    val line = LineSegmentPainter(ShapeHandle(Connector(View(1.0, 0.0, 0.0), View(1.0, 20.0, 10.0))), 10.0, 10.0)
    assertEquals(Rectangle(5, 5, 30, 20), line.bounds)
    val rect = PaintableRect(VectorPanel(VectorPanel.Renderer())).apply { setBounds(0, 40, 100, 10); value = 0.5 }
    rect.paint(g)
    // With value 0.5 on a rect 100 wide, x 20 lies in the left half and is expected blue; x 70
    // lies in the right half and is expected black.
    assertEquals(Color.BLUE.rgb, image.getRGB(20, 45))
    assertEquals(Color.BLACK.rgb, image.getRGB(70, 45))
    CircleIcon(null).paintIcon(null, g, 100, 0)
    assertEquals(Color.BLACK.rgb, image.getRGB(108, 8))
    assertEquals(Color.WHITE.rgb, image.getRGB(101, 1))
    g.dispose()
  }

  @Test
  fun hoverFiresOnceWithTheLastPointAfterTheDelay() {
    val viewer = Viewer(30)
    val tracker = HoverTracker(viewer)
    tracker.mouseMoved(1.0, 2.0)
    tracker.mouseMoved(3.0, 4.0)
    Thread.sleep(300)
    // Sleeping 300 ms and then running an empty task with invokeAndWait lets any hover callback
    // queued on the event thread finish before the checks.
    SwingUtilities.invokeAndWait {}
    assertEquals(Point(3.0, 4.0), viewer.hover)
    // Only the last of the two moves is delivered, and the tracker's pending point is cleared
    // afterwards.
    assertNull(HoverTracker.getHoverPoint(tracker))
  }

  @Test
  fun handlersOfDragViewChangeEditModeAndCoordinates() {
    val browser = FolderBrowser()
    val item = GraphItem(null)
    FolderBrowser.setDraggedItem(browser, GraphItem(null))
    DragEndHandler(browser, item).dragDropEnd(null)
    // A drag that ends for a different item leaves the browser's dragged item in place; only the
    // matching item clears it.
    assertTrue(FolderBrowser.getDraggedItem(browser) != null)
    FolderBrowser.setDraggedItem(browser, item)
    DragEndHandler(browser, item).dragDropEnd(null)
    assertNull(FolderBrowser.getDraggedItem(browser))

    val manager = ViewManager()
    val first = View(1.0, 0.0, 0.0)
    ViewChangeListener(manager).currentViewChanged(first)
    // Outside a change, the new view is not shown. Once changing, the previous view is stopped and
    // the new one becomes current.
    assertNull(manager.shown)
    manager.setChanging(true)
    val second = View(2.0, 0.0, 0.0)
    ViewChangeListener(manager).currentViewChanged(second)
    assertSame(first, manager.stopped)
    assertSame(second, ViewManager.getCurrent(manager))

    val parent = EditMode(null).apply { reactivateParent() }
    val mode = EditMode(parent)
    val task = ParentReactivator(EditModeTimer(mode))
    EditMode.setPendingTask(mode, task)
    mode.setBusy(true)
    task.run()
    // While the mode is busy, the pending task leaves the parent inactive. Once the mode is idle,
    // the same task reactivates it.
    assertTrue(!parent.isActive)
    mode.setBusy(false)
    task.run()
    assertTrue(parent.isActive)

    val target = ViewItem(1.0, 2.0, 0.0, 0.0)
    CoordinateEditor(target).setX(5.0)
    // setX changes only the x coordinate and keeps y at 2.
    assertEquals(Point(5.0, 2.0), target.location)
  }
}
