// Stand-in for the IDE platform's queued update: a task with an identity; a later update may eat earlier ones.
package com.intellij.util.ui.update;

import java.util.Objects;

public abstract class Update implements Runnable {
  private final Object myIdentity;

  public Update(Object identity) {
    myIdentity = identity;
  }

  public Object getIdentity() {
    return myIdentity;
  }

  /** Whether running this update makes [update] needless. */
  public boolean canEat(Update update) {
    return false;
  }

  boolean sameAs(Update other) {
    return Objects.equals(myIdentity, other.myIdentity);
  }
}
