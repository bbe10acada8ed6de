// Host entries for the graph parts (app, com.intellij.crypto): the graph library's date helper, its two catalogs and the graph-hierarchy parts.
package example.graph

import app.geometry.Point as GeoPoint
import app.graph.hierarchy.*
import app.lookup.Node
import com.intellij.crypto.DateUtils
import com.intellij.crypto.LabelCatalog
import com.intellij.crypto.MessageCatalog
import example.Job
import example.JobGroup
import graph.base.DataMap
import graph.base.DepthFirstSearch
import graph.base.Edge
import graph.geom.Point
import graph.util.Scale
import graph.util.Value
import graph.view.hierarchy.HierarchyManager
import graph.view.hierarchy.Visitor
import java.awt.Cursor
import java.awt.Rectangle
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import javax.swing.Icon
import javax.swing.JPanel
import javax.swing.SwingUtilities

// Most parts are package-private: the host makes and calls them reflectively, as the IDE makes extensions.
private fun make(name: String, vararg args: Any?): Any {
  // Picks the first declared constructor of app.graph.hierarchy.<name> with the same parameter
  // count as the arguments. With two constructors of that arity, reflection order decides; with
  // none, first throws NoSuchElementException.
  val c = Class.forName("app.graph.hierarchy.$name").declaredConstructors.first { it.parameterCount == args.size }
  // Needed because most of these classes and their constructors are not public.
  c.isAccessible = true
  return c.newInstance(*args)
}

/**
 * Walks from the runtime class up through its superclasses and takes the first declared method
 * with that name and arity. A subclass match wins over a superclass one, and private methods are
 * found too.
 */
private fun call(target: Any, method: String, vararg args: Any?): Any? {
  var k: Class<*>? = target.javaClass
  while (k != null) {
    val m = k.declaredMethods.firstOrNull { it.name == method && it.parameterCount == args.size }
    if (m != null) return m.apply { isAccessible = true }.invoke(target, *args)
    k = k.superclass
  }
  // Reached only when no class in the chain declares a match; error throws IllegalStateException.
  error("no $method")
}

/**
 * Only IllegalArgumentException is caught and printed under the label. Any other exception ends
 * the job.
 */
private fun guarded(label: String, block: () -> Unit) =
  try { block() } catch (e: IllegalArgumentException) { println("$label: IllegalArgumentException ${e.message ?: ""}") }

/** A chain graph n0 - n1 - ... with one node per label, laid out 60 apart. */
private fun chain(graph: HierarchicalGraph, labels: List<String>): List<Node> {
  // Node i gets a 40x40 box at x = i*60, y 0, so n2 sits at x 120 with a 20 gap to n1.
  val nodes = labels.mapIndexed { i, l -> graph.createNode(l).also { graph.setNodeBounds(it, i * 60.0, 0.0, 40.0, 40.0) } }
  // Joins consecutive nodes only, so n labels give n-1 edges.
  nodes.zipWithNext { a, b -> graph.createEdge(a, b) }
  return nodes
}

/**
 * Arguments are positional. A missing required argument throws IndexOutOfBoundsException and a
 * non-number throws NumberFormatException, before any output of that job.
 */
object GraphJobs : JobGroup {
  override val jobs = listOf(
    Job("graph-date", "YEAR MONTH(0-11) DAY [KEY]  midnight of that day in the zone DateUtils decodes") { args ->
      println(DateUtils.createDate(args[0].toInt(), args[1].toInt(), args.getOrNull(3)?.toLong() ?: 0L, args[2].toInt()).toInstant())
    },
    Job("graph-catalogs", "[N]  LabelCatalog.describe and MessageCatalog.describe of entry N (hidden tables)") { args ->
      val n = args.getOrNull(0)?.toInt() ?: 0
      // Each catalog call is wrapped in its own lambda, so it runs inside the try below.
      for ((name, describe) in listOf("LabelCatalog" to { LabelCatalog.describe(0L, n) }, "MessageCatalog" to { MessageCatalog.describe(n, 0, ' ', 0) }))
        // A failing static initializer surfaces as ExceptionInInitializerError. Catching it per
        // catalog lets the second catalog still run, and the cause is printed with it.
        try { println("$name: ${describe()}") } catch (e: ExceptionInInitializerError) { println("$name: $e caused by ${e.cause}") }
    },
    Job("graph-sessions", "NAME...  SessionRegistry: registers each name with the default handlers, activates the first") { args ->
      val registry = RegistryHolder.INSTANCE
      // The cursor handler ignores events, reports no hit, always gives the default cursor, and
      // only prints on install.
      val cursor = object : CursorHandler {
        override fun handleEvent(event: InputEvent?, context: EventContext?, element: Positionable?) {}
        override fun isInside(x: Double, y: Double) = false
        override fun cursorFor(element: Element?): Cursor = Cursor.getDefaultCursor()
        override fun install(session: Session) = println("cursor handler installed")
      }
      // Each name gets a fresh default handler map. put replaces any default CursorHandler with
      // the shared one above.
      for (name in args) registry.register(name, registry.createDefaultHandlers().apply { put(CursorHandler::class.java, cursor) })
      // Names are sorted by their string form, so the output order does not depend on the
      // registry's order.
      println("names: ${registry.names.map { it.toString() }.sorted()}")
      // Prints the class simple name of the PathCalculator registered for the first name, or null
      // if there is none.
      println("lookup ${args[0]} PathCalculator: ${registry.lookup(args[0], PathCalculator::class.java)?.javaClass?.simpleName}")
      val session = Session(JPanel())
      registry.activate(session, args[0])
      println("active: ${session.contextName}")
      // Both calls run under guarded, so an IllegalArgumentException is printed instead of ending
      // the job.
      guarded("register without handlers") { registry.register("incomplete", HashMap<Any, Any>()) }
      guarded("activate unknown") { registry.activate(session, "unknown") }
      registry.unregister(args[0])
      println("after unregister: ${registry.names.map { it.toString() }.sorted()}")
    },
    Job("graph-configs", "NAME...  ConfigRegistry: defines each named config, applies the first to a node") { args ->
      val registry = ConfigRegistry.INSTANCE
      // Every config map holds a style whose toString names its config, and a hit config that
      // prints when applied.
      for (name in args) registry.defineConfig(name, registry.newMap().apply {
        put(NodeStyleConfig::class.java, object : NodeStyleConfig { override fun toString() = "style of $name" })
        put(HitConfig::class.java, HitConfig { println("hit config applied for $name") })
      })
      println("configs: ${registry.configNames.map { it.toString() }.sorted()}")
      val node = NodeRealizer()
      // Applies the first config to a fresh realizer; the style printed next shows whose style the
      // node got.
      registry.setConfig(node, args[0])
      println("node style: ${node.style}")
      println("getFor ${args[0]} NodeStyleConfig: ${registry.getFor(args[0], NodeStyleConfig::class.java)}")
      guarded("setConfig unknown") { registry.setConfig(node, "unknown") }
    },
    Job("graph-ports", "X Y [group|port]  EdgePortRouter: records A's edge ends (or those of A's group), moves A (or the group) to X,Y and re-applies them; port: A is a port node of a group holding B") { args ->
      val graph = HierarchicalGraph()
      val hierarchy = HierarchyManager(graph)
      // A sits at x 0 and B at x 60, joined by one edge A to B.
      val (a, b) = chain(graph, listOf("A", "B"))
      val edge = graph.edgeList()[0]
      // (40, 20) is the midpoint of A's right side while A's 40x40 box sits at the origin.
      graph.setSourcePoint(edge, Point(40.0, 20.0))
      // Only the "group" mode moves a new parent G of A; "port" and no mode both move A itself.
      val moved = if (args.getOrNull(2) != "group") a else graph.createNode("G").also { hierarchy.setParent(a, it) }
      // The port mode adds a second node G that holds A as its "east" port and B as its child.
      if (args.getOrNull(2) == "port") graph.createNode("G").let { hierarchy.addPort(it, a, "east"); hierarchy.setParent(b, it) }
      val router = EdgePortRouter()
      // Registering must come before the bounds change, and unregistering after it, so the router
      // has the ends from before the move to re-apply.
      router.registerNode(moved)
      graph.setNodeBounds(moved, args[0].toDouble(), args[1].toDouble(), 40.0, 40.0)
      router.unregisterNode(moved)
      println("source end: ${graph.getSourcePoint(edge)}  target end: ${graph.getTargetPoint(edge)}")
      if (args.getOrNull(2) == "port") {
        println("port data stored for A's edge: ${hierarchy.dataOf(edge)}")
        router.registerNode(a)
        // The router's record map is private and is read reflectively. The record's getEdges is
        // reached through call.
        val record = EdgePortRouter::class.java.getDeclaredField("recordsByNode").apply { isAccessible = true }.get(router) as Map<*, *>
        println("label a second recording finds: ${((call(record[a]!!, "getEdges") as Map<*, *>)[edge] as EdgePortData).sourceRole?.name}")
      }
    },
    Job("graph-realizers", "LABEL...  DefaultRealizerFactory, NamedNode, PortedEdge, EdgeBuilder: builds a chain of named nodes") { args ->
      val factory = DefaultRealizerFactory()
      // The factory's realizer for a null argument is used as the graph itself.
      val graph = factory.createRealizer(null) as HierarchicalGraph
      // Each label is both fields of the GraphItem behind a NamedNode.
      val nodes = args.map { make("NamedNode", graph, GraphItem(it, it)) as Node }
      nodes.zipWithNext { x, y -> factory.createEdge(graph, x, y, null) }
      println("nodes: $nodes, edges: ${graph.edgeList().size}, factory node: ${factory.createNode(graph, null)}")
      // Copies the first node into a new, separate graph and asks that graph which info the copy
      // was made from.
      val copy = nodes[0].createCopy(HierarchicalGraph())
      println("copy of ${nodes[0]} made from: ${(copy.graph as HierarchicalGraph).getInfo(copy)}")
      // A path with one point at (5, 5), which the ported edge below takes as its path.
      val style = EdgePath().apply { add(5.0, 5.0) }
      // Runs from the first to the last node with null ports, the two zero arguments and the
      // one-point path.
      val ported = make("PortedEdge", graph, nodes[0], null, nodes.last(), null, 0, 0, style) as Edge
      println("ported edge path bends: ${graph.getEdgePath(ported).bendCount()}")
      // The copy runs the other way, from the last node back to the first.
      val again = ported.createEdge(graph, nodes.last(), nodes[0])
      println("its copy ${again.source} -> ${again.target}: ${again.javaClass.simpleName}, path bends ${graph.getEdgePath(again).bendCount()}")
      ported.remove()
      // Shows whether the path still refers to an edge after its edge was removed.
      println("after removal, its path attached: ${style.edge != null}")
      val builder = make("EdgeBuilder", graph, HierarchyManager(graph), 1) as EdgeBuilderBase
      // addStep is called reflectively once per node, so the step count printed next can be
      // compared with the node count.
      repeat(nodes.size) { call(builder, "addStep") }
      println("builder steps: ${builder.steps.size}")
    },
    Job("graph-paint", "W H  NodeView, GroupView, LineSegmentPainter, PaintableRect, CircleIcon: paint into an image, report bounds") { args ->
      val w = args[0].toInt(); val h = args[1].toInt()
      // The no-argument NodeView serves as the graph that chain fills.
      val view = make("NodeView") as HierarchicalGraph
      val (a, _) = chain(view, listOf("A", "B"))
      // A fills W x H at the origin, so the sampled pixel (W/2, H/2) lies inside it.
      view.setNodeBounds(a, 0.0, 0.0, w.toDouble(), h.toDouble())
      // The extra 200 x 100 leaves room for the bar at y H+10 and the icon at x W+100.
      val image = BufferedImage(w + 200, h + 100, BufferedImage.TYPE_INT_RGB)
      val g = image.createGraphics()
      (view as Drawable).paint(g)
      println("node view bounds: ${view.bounds}, pixel at node center: ${Integer.toHexString(image.getRGB(w / 2, h / 2))}")
      // The group view is built on a layout over the node view, with A marked hovered.
      val layout = GroupLayout(view).apply { setHovered(a) }
      val group = make("GroupView", layout) as HierarchicalGraph
      chain(group, listOf("G", "H"))
      (group as Drawable).paint(g)
      println("group view bounds with the hovered node: ${group.bounds}")
      val line = make("LineSegmentPainter", ShapeHandle(Connector(View(1.0, 0.0, 0.0), View(2.0, 10.0, 0.0))), 10.0, 10.0) as Drawable
      line.paint(g)
      println("line segment bounds: ${line.bounds}")
      val rect = make("PaintableRect", VectorPanel(VectorPanel.Renderer())) as Rectangle
      // The bar is 20 high at y H+10, and its public field value is set to 0.5. With W 100, x 25
      // falls in the first half and x 75 in the second, both at y H+20.
      rect.setBounds(0, h + 10, w, 20); rect.javaClass.getField("value").apply { isAccessible = true }.setDouble(rect, 0.5)
      (rect as Drawable).paint(g)
      println("bar ${rect.bounds} half filled, pixels: ${Integer.toHexString(image.getRGB(w / 4, h + 20))} filled, ${Integer.toHexString(image.getRGB(w * 3 / 4, h + 20))} past the fill")
      val icon = make("CircleIcon", null) as Icon
      icon.paintIcon(null, g, w + 100, 0)
      // The two sampled points lie 1 and 8 pixels right and down from the icon's corner.
      println("icon ${icon.iconWidth}x${icon.iconHeight}, pixels: ${Integer.toHexString(image.getRGB(w + 101, 1))} square, ${Integer.toHexString(image.getRGB(w + 108, 8))} disc")
      g.dispose()
    },
    Job("graph-animate", "X Y [W H]  InterpolatingAnimation moves an item to X,Y and back; LayoutTask frames a WxH area") { args ->
      val item = ViewItem(0.0, 0.0, 10.0, 10.0)
      val anim = make("InterpolatingAnimation", item, Point(args[0].toDouble(), args[1].toDouble()) as GeoPoint, null, 100L, null) as Animation
      // After start, each interpolate call is followed by a read of the item's location at that
      // fraction.
      anim.start()
      for (d in listOf(0.25, 0.5, 1.0)) { anim.interpolate(d); println("at $d: ${item.location}") }
      anim.stop()
      // restore is not public and is called reflectively after stop; the next line prints where it
      // left the item.
      call(anim, "restore")
      println("restored: ${item.location}")
      // The framed area defaults to 200 x 40.
      val area = ViewArea { Rectangle(0, 0, args.getOrNull(2)?.toInt() ?: 200, args.getOrNull(3)?.toInt() ?: 40) }
      val listener = object : FrameListener {
        override fun start(frame: Frame) = println("frame at ${frame.placement}, bounds ${frame.bounds}, size ${frame.size}")
        override fun stop(frame: Frame) = println("frame done at progress ${frame.progress}")
      }
      (make("LayoutTask", area, HierarchicalGraph(), false, null, 100L, listener, null) as Animation).play(4)
    },
    Job("graph-interaction", "X Y  HoverTracker, MouseHandler, DragEndHandler, ViewChangeListener, ParentReactivator, CoordinateEditor") { args ->
      val x = args[0].toDouble(); val y = args[1].toDouble()
      val viewer = Viewer(50)
      val tracker = make("HoverTracker", viewer) as InputAdapter
      // The first move at (1, 1) precedes the move to X,Y.
      tracker.mouseMoved(1.0, 1.0); tracker.mouseMoved(x, y)
      // The sleep gives any delayed hover work time to start, and the empty invokeAndWait waits
      // until the event queue has run everything queued before it.
      Thread.sleep(300); SwingUtilities.invokeAndWait {}
      println("hover shown at ${viewer.hover}")
      var hovering = false
      // The callback records each hover flag the handler reports, so the release's effect can be
      // read back.
      val mouse = make("MouseHandler", Hoverable { hovering = it }, null) as InputAdapter
      mouse.mouseReleased(MouseEvent(JPanel(), MouseEvent.MOUSE_RELEASED, 0, 0, 0, 0, 1, false))
      println("hovering after release: $hovering")
      val browser = FolderBrowser(); val item = GraphItem("doc", "doc")
      FolderBrowser.setDraggedItem(browser, item)
      (make("DragEndHandler", browser, item) as java.awt.dnd.DragSourceAdapter).dragDropEnd(null)
      println("dragged item after drop: ${FolderBrowser.getDraggedItem(browser)}")
      // The manager is marked as changing before the listener hears of the new view.
      val manager = ViewManager().apply { setChanging(true) }
      val next = View(1.0, x, y)
      (make("ViewChangeListener", manager) as ViewListener).currentViewChanged(next)
      println("view shown: ${manager.shown === next}, current: ${ViewManager.getCurrent(manager) === next}")
      // The parent is reactivated on its own before the child mode is made.
      val parent = EditMode(null).apply { reactivateParent() }
      val mode = EditMode(parent)
      val reactivator = make("ParentReactivator", EditModeTimer(mode)) as Runnable
      // The reactivator is stored as the child's pending task before it runs, so the printout
      // shows that task's state after the run.
      EditMode.setPendingTask(mode, reactivator); reactivator.run()
      println("parent active: ${parent.isActive}, pending: ${EditMode.getPendingTask(mode)}")
      val target = ViewItem(0.0, 0.0, 10.0, 10.0)
      (make("CoordinateEditor", target) as app.editor.CoordinateTarget).apply { setX(x); setY(y) }
      println("edited location: ${target.location}")
    },
    Job("graph-utils", "N DEPTH [VALUES...]  CollectingVisitor over N nodes each joined to the next two, SortKey, FilteredIterator, SwitchableValue, ScaleAdapter, ListenerList, RenderOrderCollector") { args ->
      val graph = HierarchicalGraph()
      val nodes = chain(graph, (0 until args[0].toInt()).map { "n$it" })
      // Adds edges from each node to the one two ahead: N 4 gives 3 chain edges plus 0-2 and 1-3,
      // five in all.
      nodes.zip(nodes.drop(2)) { a, b -> graph.createEdge(a, b) }
      val result = ArrayList<Any>()
      // The visitor gets a fresh set, the result list and DEPTH.
      val visitor = make("CollectingVisitor", HashSet<Any>(), result, args[1].toInt()) as NodeVisitor
      // The search starts at n0 and feeds the visitor.
      DepthFirstSearch.run(nodes[0], visitor)
      println("edges collected: ${result.size}")
      val values = args.drop(2).map { it.toDouble() }
      // Each value becomes a SortKey with two null arguments, and the keys are sorted by their own
      // compareTo.
      val keys = values.map { make("SortKey", it, null, null) as Comparable<Any> }.sortedWith { p, q -> p.compareTo(q) }
      // Reads each key's private value field, so the sorted order shows up as the plain numbers.
      println("sorted keys: ${keys.map { it.javaClass.getDeclaredField("value").apply { isAccessible = true }.get(it) }}")
      println("filtered, negatives dropped: ${nonNegativeValues(values).asSequence().toList()}")
      val back = make("SwitchableValue", false) as Value
      // Writes 0.25 to a value built with false; the next line prints what it holds afterwards.
      back.value = 0.25
      println("backward value set to 0.25 holds ${back.value}")
      // The adapter wraps a null first argument and a scale fixed at 2 by 3, and prints its own x
      // and y.
      println("scale: ${(make("ScaleAdapter", null, object : Scale { override fun getX() = 2.0; override fun getY() = 3.0 }) as Scale).let { "${it.x} x ${it.y}" }}")
      val listeners = make("ListenerList") as ArrayList<Any>
      listeners.add(PropertyChangeListener { println("listener got ${it.propertyName}") })
      (listeners as PropertyChangeListener).propertyChange(PropertyChangeEvent(this, "zoom", 1, 2))
      val order = ArrayList<Any>()
      val collector = make("RenderOrderCollector", null, order) as Visitor
      // Nodes are visited from the last to the first; the printed order shows what the collector
      // recorded.
      nodes.reversed().forEach { collector.visitNode(it) }
      println("render order: $order")
    },
  )
}
