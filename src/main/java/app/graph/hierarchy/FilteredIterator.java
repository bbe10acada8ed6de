package app.graph.hierarchy;

import app.lookup.Graph;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Yields transform results for a group's realizers, skipping every realizer whose result is null.
 */
abstract class FilteredIterator implements Iterator {
  private boolean hasCurrent;
  private final Iterator iter;
  private Object current;
  private final RealizerGroup group;

  FilteredIterator(RealizerGroup group) {
    super();
    this.group = group;
    this.iter = RealizerGroup.getRealizers(group).iterator();
  }

  /**
   * The next element is buffered, so repeated hasNext calls consume nothing.
   */
  public boolean hasNext() {
    if (!hasCurrent) {
      advance();
    }
    return hasCurrent;
  }

  public Object next() {
    if (!hasCurrent) {
      advance();
    }
    if (hasCurrent) {
      // Clearing the flag makes the following call fetch a fresh element.
      hasCurrent = false;
      return current;
    }
    throw new NoSuchElementException();
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

  /**
   * Return null to drop a realizer. Every list element must be a Graph, or the cast in
   * advance fails.
   */
  abstract Object transform(Graph graph);

  // moves to the next element whose transform result is not null
  private void advance() {
    while (iter.hasNext() && !hasCurrent) {
      Object transformed = transform((Graph) iter.next());
      if (transformed != null) {
        current = transformed;
        hasCurrent = true;
        if (GraphItem.strictMode) break;
      }
    }
  }
}
