package app.graph.hierarchy;

import java.awt.Component;

/**
 * A drawing session on a view: the context of handlers it works with. refresh repaints the view.
 */
public class Session {
  private final Component view;
  private SessionContext context;

  public Session(Component view) {
    this.view = view;
  }

  static SessionContext getContext(Session session) {
    return session.context;
  }

  static void setContext(Session session, SessionContext context) {
    session.context = context;
  }

  /** The name of the active context, or null before one is activated. */
  public String getContextName() {
    return context == null ? null : context.name;
  }

  public void refresh() {
    if (view != null) view.repaint();
  }
}
