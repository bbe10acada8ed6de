/*
 * Is itself a PropertyChangeListener that forwards each event to every listener it holds, in list
 * order.
 */
package app.graph.hierarchy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

final class ListenerList extends ArrayList implements PropertyChangeListener {
  public void propertyChange(PropertyChangeEvent evt) {
    for (int i = 0; i < size(); i++) {
      ((PropertyChangeListener) get(i)).propertyChange(evt);
    }
  }
}
