// Stand-in for the IDE platform's event of a popup or balloon being shown or closed (closed with OK or not).
package com.intellij.openapi.ui.popup;

public class LightweightWindowEvent {
  private final LightweightWindow myWindow;
  private final boolean myOk;

  public LightweightWindowEvent(LightweightWindow window) {
    this(window, false);
  }

  public LightweightWindowEvent(LightweightWindow window, boolean ok) {
    myWindow = window;
    myOk = ok;
  }

  public LightweightWindow getWindow() {
    return myWindow;
  }

  public boolean isOk() {
    return myOk;
  }
}
