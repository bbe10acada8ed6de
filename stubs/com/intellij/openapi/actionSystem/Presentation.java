// Stand-in for the IDE platform's presentation of an action: text, visibility, enablement.
package com.intellij.openapi.actionSystem;

public class Presentation {
  private String myText;
  private boolean myVisible = true;
  private boolean myEnabled = true;
  private final java.util.Map<com.intellij.openapi.util.Key<?>, Object> myClientProperties = new java.util.concurrent.ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  public <T> T getClientProperty(com.intellij.openapi.util.Key<T> key) {
    return (T)myClientProperties.get(key);
  }

  public <T> void putClientProperty(com.intellij.openapi.util.Key<T> key, T value) {
    if (value == null) myClientProperties.remove(key); else myClientProperties.put(key, value);
  }

  public String getText() {
    return myText;
  }

  public void setText(String text) {
    // Text is stored as given, while the platform's presentation also parses mnemonic markers and
    // notifies property listeners.
    myText = text;
  }

  public boolean isVisible() {
    return myVisible;
  }

  public void setVisible(boolean visible) {
    myVisible = visible;
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  public void setEnabled(boolean enabled) {
    myEnabled = enabled;
  }
}
