// Stand-in for the IDE platform's keymap helpers.
package com.intellij.openapi.keymap;

import javax.swing.KeyStroke;

public final class KeymapUtil {
  private KeymapUtil() {
  }

  /** The keystroke of a text such as "alt shift N", null if the text is none. */
  public static KeyStroke getKeyStroke(String text) {
    return KeyStroke.getKeyStroke(text);
  }
}
