// Stand-in for the IDE platform's embedded browser: only its component panel type is used here.
package com.intellij.ui.jcef;

import javax.swing.JPanel;

public class JBCefBrowser {
  private final MyPanel myComponent = new MyPanel();

  public MyPanel getComponent() {
    return myComponent;
  }

  /** The panel the browser paints in. */
  public static class MyPanel extends JPanel {
  }
}
