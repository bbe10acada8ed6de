// Stand-in for the IDE platform's Disposer: a tree of disposables; disposing a parent disposes its children first.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class Disposer {
  private static final Map<Disposable, List<Disposable>> ourChildren = new IdentityHashMap<>();
  private static final Set<Disposable> ourDisposed = Collections.newSetFromMap(new WeakHashMap<>());

  private Disposer() {
  }

  public static Disposable newDisposable() {
    return newDisposable("newDisposable");
  }

  public static Disposable newDisposable(String debugName) {
    return new Disposable() {
      @Override
      public void dispose() {
      }

      @Override
      public String toString() {
        return debugName;
      }
    };
  }

  /** Disposes [child] when [parent] is disposed; a child of a disposed parent is disposed at once. */
  public static void register(Disposable parent, Disposable child) {
    // A disposed parent makes the child be disposed at once here, while the platform's Disposer
    // throws in that case.
    boolean parentDisposed;
    synchronized (ourChildren) {
      parentDisposed = ourDisposed.contains(parent);
      if (!parentDisposed) ourChildren.computeIfAbsent(parent, p -> new ArrayList<>()).add(child);
    }
    if (parentDisposed) dispose(child);
  }

  public static boolean isDisposed(Disposable disposable) {
    synchronized (ourChildren) {
      return ourDisposed.contains(disposable);
    }
  }

  public static void dispose(Disposable disposable) {
    List<Disposable> children;
    synchronized (ourChildren) {
      if (!ourDisposed.add(disposable)) return;
      children = ourChildren.remove(disposable);
      for (List<Disposable> siblings : ourChildren.values()) siblings.remove(disposable);
    }
    if (children != null) {
      for (int i = children.size() - 1; i >= 0; i--) dispose(children.get(i));
    }
    disposable.dispose();
  }
}
