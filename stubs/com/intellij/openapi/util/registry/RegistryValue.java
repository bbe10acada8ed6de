// Stand-in for the IDE platform's registry value: read from system properties; setting it tells its listeners.
package com.intellij.openapi.util.registry;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RegistryValue {
  private final String myKey;
  private final List<RegistryValueListener> myListeners = new CopyOnWriteArrayList<>();

  RegistryValue(String key) {
    myKey = key;
  }

  public String getKey() {
    return myKey;
  }

  public String asString() {
    return System.getProperty(myKey, "");
  }

  public boolean asBoolean() {
    return Boolean.parseBoolean(asString());
  }

  public int asInteger() {
    try {
      return Integer.parseInt(asString());
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  /** The color of an "r,g,b" or "#rrggbb" value; the default for an unset or unreadable one. */
  public java.awt.Color asColor(java.awt.Color defaultValue) {
    String value = asString().trim();
    try {
      if (value.startsWith("#")) return new java.awt.Color(Integer.parseInt(value.substring(1), 16));
      String[] parts = value.split(",");
      if (parts.length == 3) {
        return new java.awt.Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
      }
    }
    catch (IllegalArgumentException e) {
      // unreadable: the default
    }
    return defaultValue;
  }

  public void setValue(String value) {
    System.setProperty(myKey, value);
    for (RegistryValueListener listener : myListeners) listener.afterValueChanged(this);
  }

  public void addListener(RegistryValueListener listener, Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }
}
