/*
 * Exercises small pieces of the graph hierarchy through their public calls. These are an animation
 * that moves an item and can undo the move, a layout task that frames a grown area, and a visitor
 * that collects edges during a depth-limited walk. It also covers helpers for filtering, sorting,
 * value mirroring and listener dispatch. The expected values are worked out from the inputs, so a
 * changed formula in any of these classes shows up here as a wrong number.
 */
package app.graph.hierarchy

import app.lookup.Graph
import graph.base.Edge
import graph.geom.Point
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import java.awt.Rectangle
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener

class AnimationAndUtilitiesTest {
  @Test
  fun interpolatingAnimationMovesToThePointAndRestoreMovesBack() {
    val item = ViewItem(10.0, 10.0, 5.0, 5.0)
    var finished = false
    val handler = object : MoveHandler {
      override fun begin(node: Positionable) {}
      override fun finish(node: Positionable) { finished = true }
    }
    val animation = InterpolatingAnimation(item, Point(30.0, 50.0), null, 100L, handler)
    animation.start()
    // A quarter of the way from (10, 10) to (30, 50) is 10 + 0.25 * 20 = 15 and 10 + 0.25 * 40 =
    // 20. So the item moves linearly from where it stood at start.
    animation.interpolate(0.25)
    assertEquals(Point(15.0, 20.0), item.location)
    animation.interpolate(1.0)
    animation.stop()
    assertEquals(Point(30.0, 50.0), item.location)
    assertEquals(true, finished)
    // Stopping calls finish on the handler and must also take the handler off the item's handler
    // list.
    assertFalse(HandlerUtil.handlersOf(item).contains(handler))
    // restore goes back to the location before start, (10, 10), not to any interpolated point.
    animation.restore()
    assertEquals(Point(10.0, 10.0), item.location)
  }

  @Test
  fun layoutTaskFramesTheGrownAreaAndDetachesTheFrameAtTheEnd() {
    val graph = HierarchicalGraph()
    val frames = ArrayList<Frame>()
    val listener = object : FrameListener {
      // At start the graph must hold exactly this frame, so a frame left over from an earlier task
      // fails here.
      override fun start(frame: Frame) { frames += frame; assertEquals(listOf(frame), graph.frames) }
      override fun stop(frame: Frame) { assertEquals(1.0, frame.progress) }
    }
    LayoutTask({ Rectangle(0, 0, 200, 40) }, graph, false, null, 100L, listener, null).play(4)
    // The frame is the requested 200 by 40 area grown by 10 on every side: x and y go to -10,
    // width to 220 and height to 60.
    assertEquals(Rectangle(-10, -10, 220, 60), frames.single().bounds)
    assertEquals(16, frames.single().size)
    LayoutTask({ Rectangle(0, 0, 20, 20) }, graph, false, null, 100L, listener, null).play(1)
    assertEquals(10, frames[1].size)
    // After both tasks have played, the graph holds no frame.
    assertEquals(emptyList<Frame>(), graph.frames)
  }

  @Test
  fun collectingVisitorKeepsNonTreeEdgesBelowTheDepthAndThoseBackToVisitedNodes() {
    val graph = HierarchicalGraph()
    val (a, b, c) = List(3) { graph.createNode(null) }
    val ab = graph.createEdge(a, b) as Edge
    val bc = graph.createEdge(b, c) as Edge
    val ca = graph.createEdge(c, a) as Edge
    val ba = graph.createEdge(b, a) as Edge
    val visited = HashSet<Any>()
    val result = ArrayList<Any>()
    val visitor = CollectingVisitor(visited, result, 2)
    // The walk is replayed by hand with depth limit 2. ba at depth 1 lies below the limit and is
    // kept. bc at depth 2 leads to c, which is not visited, and is dropped. ca at depth 2 leads
    // back to the visited a and is kept.
    visitor.startNode(a)
    visitor.treeEdge(a, ab, b, 1)
    visitor.nonTreeEdge(b, ba, a, 1)
    visitor.treeEdge(b, bc, c, 2)
    visitor.nonTreeEdge(c, bc, c, 2)
    visitor.nonTreeEdge(c, ca, a, 2)
    assertEquals(listOf<Any>(ba, ca), result)
    // c, reached by a tree edge at the limit depth 2, is not added to the visited set; a and b
    // are.
    assertEquals(setOf<Any>(a, b), visited)
  }

  @Test
  fun smallUtilitiesFilterSortMirrorAndDispatch() {
    val graphs = List(4) { Graph() }
    val iterator = object : FilteredIterator(RealizerGroup(graphs)) {
      // transform maps odd indices to themselves and even ones to null, and the iterator is
      // expected to yield only the non-null results 1 and 3.
      override fun transform(graph: Graph) = graphs.indexOf(graph).takeIf { it % 2 == 1 }
    }
    assertEquals(listOf(1, 3), iterator.asSequence().toList())
    assertEquals(listOf(1.0, 2.0, 3.0), listOf(3.0, 1.0, 2.0).map { SortKey(it, null, null) }.sorted().map { it.value })
    // Setting 0.25 on a SwitchableValue built with false reads back as 1 - 0.25 = 0.75.
    assertEquals(0.75, SwitchableValue(false).apply { value = 0.25 }.value)
    val calls = ArrayList<String>()
    val list = ListenerList()
    // The first listener adds a second one while the event is being dispatched. The expected calls
    // show that the added listener still runs within that same dispatch.
    list.add(PropertyChangeListener { calls += "first"; list.add(PropertyChangeListener { calls += "added" }) })
    list.propertyChange(PropertyChangeEvent(this, "p", 0, 1))
    assertEquals(listOf("first", "added"), calls)
  }
}
