// Stand-in for the IDE platform's extension point: the extensions registered under one name, in registration order.
// The host registers them (as it would from plug-in descriptors) with registerExtension, with the descriptor's id where it has one.
package com.intellij.openapi.extensions;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class ExtensionPointName<T> {
  private static final Map<String, List<Object>> EXTENSIONS = new ConcurrentHashMap<>();
  private static final Map<String, List<Runnable>> LISTENERS = new ConcurrentHashMap<>();
  private static final Map<String, Map<String, Object>> BY_ID = new ConcurrentHashMap<>();

  private final String myName;

  public ExtensionPointName(String name) {
    myName = name;
  }

  public static <T> ExtensionPointName<T> create(String name) {
    return new ExtensionPointName<>(name);
  }

  public String getName() {
    return myName;
  }

  @SuppressWarnings("unchecked")
  public List<T> getExtensionList() {
    return List.copyOf((List<T>)EXTENSIONS.getOrDefault(myName, List.of()));
  }

  public List<T> getExtensions() {
    return getExtensionList();
  }

  /** A failing extension is logged and the rest still run. */
  public void forEachExtensionSafe(Consumer<? super T> consumer) {
    for (T extension : getExtensionList()) {
      try {
        consumer.accept(extension);
      }
      catch (RuntimeException e) {
        Logger.getInstance(ExtensionPointName.class).error("Extension " + extension + " of " + myName + " failed", e);
      }
    }
  }

  /** The first extension that matches; a failing test is logged and skipped. */
  public T findFirstSafe(java.util.function.Predicate<? super T> predicate) {
    for (T extension : getExtensionList()) {
      try {
        if (predicate.test(extension)) return extension;
      }
      catch (RuntimeException e) {
        Logger.getInstance(ExtensionPointName.class).error("Extension " + extension + " of " + myName + " failed", e);
      }
    }
    return null;
  }

  /** The listener runs after each registration or removal; this host's services live as long as the run, so parentDisposable ends nothing. */
  public void addChangeListener(Runnable listener, Disposable parentDisposable) {
    LISTENERS.computeIfAbsent(myName, k -> new CopyOnWriteArrayList<>()).add(listener);
  }

  public void registerExtension(T extension) {
    EXTENSIONS.computeIfAbsent(myName, k -> new CopyOnWriteArrayList<>()).add(extension);
    fireChanged();
  }

  /** Registers an extension whose descriptor names it by {@code id} (e.g. a starter's command name). */
  public void registerExtension(T extension, String id) {
    BY_ID.computeIfAbsent(myName, k -> new ConcurrentHashMap<>()).put(id, extension);
    registerExtension(extension);
  }

  @SuppressWarnings("unchecked")
  public T getExtensionById(String id) {
    return (T)BY_ID.getOrDefault(myName, Map.of()).get(id);
  }

  public void unregisterExtension(T extension) {
    BY_ID.getOrDefault(myName, Map.of()).values().remove(extension);
    List<Object> list = EXTENSIONS.get(myName);
    if (list != null && list.remove(extension)) fireChanged();
  }

  private void fireChanged() {
    for (Runnable listener : new ArrayList<>(LISTENERS.getOrDefault(myName, List.of()))) {
      listener.run();
    }
  }

  @Override
  public String toString() {
    return myName;
  }
}
