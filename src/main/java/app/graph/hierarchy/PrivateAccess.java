package app.graph.hierarchy;

/**
 * Marks the package's access to EdgeRecordMap's private constructor.
 */
final class PrivateAccess {
  private PrivateAccess() {
  }
}
