// Stand-in for the IDE platform's listener of application lifecycle events.
package com.intellij.ide;

public interface AppLifecycleListener {
  default void welcomeScreenDisplayed() {
  }
}
