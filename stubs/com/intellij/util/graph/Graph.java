// Stand-in for the IDE platform's directed graph: its nodes and each node's incoming and outgoing neighbours.
package com.intellij.util.graph;

import java.util.Collection;
import java.util.Iterator;

public interface Graph<Node> {
  Collection<Node> getNodes();

  Iterator<Node> getIn(Node n);

  Iterator<Node> getOut(Node n);
}
