// Stand-in for the IDE platform's message dialogs: only the exit codes are used here.
package com.intellij.openapi.ui;

public final class Messages {
  public static final int OK = 0;
  public static final int CANCEL = 2;

  private Messages() {
  }

  /** An error dialog where there is a display; the standard error stream otherwise. */
  public static void showErrorDialog(String message, String title) {
    if (java.awt.GraphicsEnvironment.isHeadless()) System.err.println(title + ": " + message);
    else javax.swing.JOptionPane.showMessageDialog(null, message, title, javax.swing.JOptionPane.ERROR_MESSAGE);
  }
}
