/*
 * Plain mutable pair of a text Element and a name.
 */
package app.graph.hierarchy;

import javax.swing.text.Element;

final class ElementInfo {
  Element element;
  String name;

  private ElementInfo() {
    super();
  }

  ElementInfo(ElementTracker tracker) {
    this();
  }
}
