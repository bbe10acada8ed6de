// Stand-in for the graph-drawing library used by the graph hierarchy (HandlerUtil).
package app.graph.hierarchy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** The move handlers attached to each positionable. */
public final class HandlerUtil {
  private static final Map<Positionable, List<MoveHandler>> handlers = new WeakHashMap<>();

  private HandlerUtil() {
  }

  public static void attach(Positionable node, MoveHandler handler) {
    handlers.computeIfAbsent(node, n -> new ArrayList<>()).add(handler);
  }

  public static void detach(Positionable node, MoveHandler handler) {
    List<MoveHandler> list = handlers.get(node);
    if (list != null) list.remove(handler);
  }

  public static List<MoveHandler> handlersOf(Positionable node) {
    return handlers.getOrDefault(node, List.of());
  }
}
