// Stand-in for the IDE platform's tree traverser: the nodes under a root, through a function giving a node's children.
package com.intellij.util.containers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Function;

public class JBTreeTraverser<T> {
  private final T myRoot;
  private final Function<T, List<T>> myChildren;

  public JBTreeTraverser(T root, Function<T, List<T>> children) {
    myRoot = root;
    myChildren = children;
  }

  /** The root and its descendants, each node before its children. */
  public JBIterable<T> preOrderDfsTraversal() {
    List<T> result = new ArrayList<>();
    Deque<T> stack = new ArrayDeque<>();
    stack.push(myRoot);
    while (!stack.isEmpty()) {
      T node = stack.pop();
      result.add(node);
      List<T> children = myChildren.apply(node);
      for (int i = children.size() - 1; i >= 0; i--) stack.push(children.get(i));
    }
    return JBIterable.from(result);
  }
}
