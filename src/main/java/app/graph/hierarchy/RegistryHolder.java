package app.graph.hierarchy;

/**
 * Holds the one SessionRegistry, made through the registry's holder constructor.
 */
public final class RegistryHolder {
  public static final SessionRegistry INSTANCE = new SessionRegistry(null);

  private RegistryHolder() {
  }
}
