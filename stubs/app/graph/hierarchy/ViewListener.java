// Stand-in for the graph-drawing library used by the graph hierarchy (ViewListener).
package app.graph.hierarchy;

public interface ViewListener {
  void currentViewChanged(View view);
}
