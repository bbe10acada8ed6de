// The host's filter for graph-utils; FilteredIterator is package-private, so its subclass is made in its package.
package app.graph.hierarchy

import app.lookup.Graph

/** A FilteredIterator over one graph per value, its first node made from the value; negative values are dropped. */
fun nonNegativeValues(values: List<Double>): Iterator<*> =
  object : FilteredIterator(RealizerGroup(values.map { v -> HierarchicalGraph().apply { createNode(v) } })) {
    override fun transform(graph: Graph) = (graph as HierarchicalGraph).let { it.getInfo(it.firstNode) as Double }.takeIf { it >= 0 }
  }
