// Stand-in for the graph-drawing library used by the graph hierarchy (FrameListener).
package app.graph.hierarchy;

public interface FrameListener {
  void start(Frame frame);

  void stop(Frame frame);
}
