// Stand-in for the graph-drawing library used by 001_app (ViewListener).
package app.graph.hierarchy;

public interface ViewListener {
  void currentViewChanged(View view);
}
