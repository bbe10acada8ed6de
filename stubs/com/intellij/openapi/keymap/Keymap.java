// Stand-in for the IDE platform's keymap: shortcuts per action id.
package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.Shortcut;

public interface Keymap {
  String getName();

  Shortcut[] getShortcuts(String actionId);

  void addShortcut(String actionId, Shortcut shortcut);

  void removeShortcut(String actionId, Shortcut shortcut);
}
