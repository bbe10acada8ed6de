/*
 * Checks how EdgePortRouter records edge ends when a node is registered and writes them back when
 * it is unregistered. Ends at a resized node keep their relative place, and ends no longer on the
 * node fall back to its center. A group covers its children's edges, flagged edges regain arrows
 * and port labels, and port nodes keep labels in the hierarchy's per-edge data. Each test
 * registers, changes the graph, then unregisters, so the asserts see what the router writes back.
 */
package app.graph.hierarchy

import app.lookup.Node
import graph.base.DataMap
import graph.base.Edge
import graph.geom.Point
import graph.view.hierarchy.HierarchyManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class EdgePortRouterTest {
  private val graph = HierarchicalGraph()
  /**
   * Constructing the manager enters graph in HierarchyManager's static map, which is how of(graph)
   * finds it; a graph never given a manager has none.
   */
  private val hierarchy = HierarchyManager(graph)

  /**
   * Each node is 40 by 40 at the given x and y 0, so its center is (x + 20, 20).
   */
  private fun node(x: Double) = graph.createNode(null).also { graph.setNodeBounds(it, x, 0.0, 40.0, 40.0) }

  @Test
  fun endAtTheMovedNodeKeepsItsPlaceOnTheNodeAndTheOtherEndStays() {
    val a = node(0.0)
    val b = node(100.0)
    val edge = graph.createEdge(a, b) as Edge
    graph.setSourcePoint(edge, Point(40.0, 20.0))
    val router = EdgePortRouter()
    router.registerNode(a)
    graph.setNodeBounds(a, 0.0, 100.0, 80.0, 40.0)
    router.unregisterNode(a)
    // (40, 20) was the middle of a's right side. On the new 80 by 40 bounds at y 100, the same
    // fractions give 0 + 1 * 80 = 80 and 100 + 0.5 * 40 = 120.
    assertEquals(Point(80.0, 120.0), graph.getSourcePoint(edge))
    // b did not move, and its end is b's center, 100 + 20 and 0 + 20.
    assertEquals(Point(120.0, 20.0), graph.getTargetPoint(edge))
  }

  @Test
  fun endThatNoLongerLiesOnTheNodeFallsBackToItsCenter() {
    val a = node(0.0)
    val edge = graph.createEdge(a, node(200.0)) as Edge
    graph.setSourcePoint(edge, Point(100.0, 20.0))
    val router = EdgePortRouter()
    router.registerNode(a)
    graph.setNodeBounds(a, 0.0, 100.0, 40.0, 40.0)
    router.unregisterNode(a)
    // x 100 lies outside a's span of 0 to 40, so the end is expected at the center of the new
    // bounds, (20, 120).
    assertEquals(Point(20.0, 120.0), graph.getSourcePoint(edge))
  }

  @Test
  fun groupRecordsTheEdgesOfItsChildrenAndRestoresThem() {
    val group = node(0.0)
    val child = node(0.0)
    hierarchy.setParent(child, group)
    val edge = graph.createEdge(child, node(200.0)) as Edge
    val router = EdgePortRouter()
    router.registerNode(group)
    graph.setSourcePoint(edge, Point(5.0, 5.0))
    router.unregisterNode(group)
    // The point set while the group was registered is replaced on unregister by (20, 20), the
    // center of the child's 0, 0, 40, 40 bounds.
    assertEquals(Point(20.0, 20.0), graph.getSourcePoint(edge))
  }

  @Test
  fun flaggedEdgesGetTheirArrowsAndGroupPortLabelsBack() {
    val a = node(0.0)
    val edge = graph.createEdge(a, node(100.0)) as Edge
    graph.addData(EdgeKeys.STYLE, DataMap().apply { setBool(edge, true) })
    val path = graph.getEdgePath(edge)
    ArrowUtil.arrowOf(null, path, true, 2)
    val router = EdgePortRouter()
    router.registerNode(a)
    // For an edge flagged true under EdgeKeys.STYLE, the arrow reads 0 while a is registered.
    // After unregistering, it reads the 2 set before.
    assertEquals(0.toByte(), ArrowUtil.arrowOf(null, path, true, 0))
    router.unregisterNode(a)
    assertEquals(2.toByte(), ArrowUtil.arrowOf(null, path, true, 0))

    val group = node(200.0)
    hierarchy.setParent(a, group)
    graph.getNodeStyle(a).ports += "east"
    PortLabel.applySource(PortLabel("east"), path)
    router.registerNode(group)
    PortLabel.applySource(null, path)
    router.unregisterNode(group)
    // The label is cleared while the group is registered, and with the port name listed in a's
    // node style it must come back on unregister.
    assertEquals("east", PortLabel.of(path).name)
  }

  @Test
  fun portNodeStoresTheLabelFoundWhenItsEdgeIsRecordedAgain() {
    val group = node(200.0)
    val port = node(0.0)
    val inner = node(100.0)
    hierarchy.addPort(group, port, "east")
    hierarchy.setParent(inner, group)
    val edge = graph.createEdge(port, inner) as Edge
    val router = EdgePortRouter()
    router.registerNode(port)
    router.unregisterNode(port)
    @Suppress("UNCHECKED_CAST") val stored = hierarchy.dataOf(edge).values.single() as MutableMap<Any?, Any?>
    // The edge's data holds one entry: a map from the port node to its label, which is null on
    // this first pass because no label was set.
    assertEquals(mapOf(port to null), stored)
    stored[port] = PortLabel("east")
    router.registerNode(port)
    stored.clear()
    router.unregisterNode(port)
    // The label stored before the second registration is written back, even though the map was
    // cleared in between.
    assertEquals("east", (stored[port] as PortLabel).name)
  }

  @Test
  fun rootAndUnmanagedNodesRecordNothing() {
    val lone = HierarchicalGraph()
    val a: Node = lone.createNode(null)
    lone.createEdge(a, lone.createNode(null))
    // lone never gets a HierarchyManager, so HierarchyManager.of(lone) is null, and findEdges is
    // expected to return nothing for a.
    assertEquals(0, EdgePortRouter().findEdges(a).size)
  }
}
