/*
 * Receives each Event through a single accept call.
 */
package app.graph.hierarchy;

public interface Callback {
  public void accept(Event event);
}
