/*
 * Pairs a fixed name with sixteen package-private handler, router, calculator and factory
 * references; the constructor sets only the name, so each reference stays null until code in the
 * package assigns it.
 */
package app.graph.hierarchy;

/**
 * The named set of handlers a session works with; filled by SessionRegistry.register.
 */
final class SessionContext {
  final String name;
  NodeHandler nodeHandler;
  EdgeHandler edgeHandler;
  PortHandler portHandler;
  RouteHandler routeHandler;
  GroupHandler groupHandler;
  PathCalculator pathCalculator;
  EdgeRouter edgeRouter;
  NodeRouter nodeRouter;
  LabelRouter labelRouter;
  PortRouter portRouter;
  BendHandler bendHandler;
  LayoutHandler layoutHandler;
  StyleHandler styleHandler;
  CursorHandler cursorHandler;
  ArrowHandler arrowHandler;
  PathFactory pathFactory;

  SessionContext(String name) {
    this.name = name;
  }
}
