// Stand-in for the IDE platform's modification tracker: a count that grows with every change of what it tracks.
package com.intellij.openapi.util;

public interface ModificationTracker {
  long getModificationCount();
}
