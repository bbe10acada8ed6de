// Stand-in for the IDE platform's action that does nothing (a placeholder in groups and keymaps).
package com.intellij.openapi.actionSystem;

public class EmptyAction extends AnAction {
  @Override
  public void actionPerformed(AnActionEvent e) {
  }
}
