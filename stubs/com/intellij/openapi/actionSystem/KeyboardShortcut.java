// Stand-in for the IDE platform's keyboard shortcut: one or two keystrokes.
package com.intellij.openapi.actionSystem;

import java.util.Objects;
import javax.swing.KeyStroke;

public final class KeyboardShortcut extends Shortcut {
  private final KeyStroke myFirstKeyStroke;
  private final KeyStroke mySecondKeyStroke;

  public KeyboardShortcut(KeyStroke firstKeyStroke, KeyStroke secondKeyStroke) {
    myFirstKeyStroke = firstKeyStroke;
    mySecondKeyStroke = secondKeyStroke;
  }

  public KeyStroke getFirstKeyStroke() {
    return myFirstKeyStroke;
  }

  public KeyStroke getSecondKeyStroke() {
    return mySecondKeyStroke;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof KeyboardShortcut other && myFirstKeyStroke.equals(other.myFirstKeyStroke)
           && Objects.equals(mySecondKeyStroke, other.mySecondKeyStroke);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myFirstKeyStroke, mySecondKeyStroke);
  }

  @Override
  public String toString() {
    return myFirstKeyStroke + (mySecondKeyStroke == null ? "" : ", " + mySecondKeyStroke);
  }
}
