// Stand-in for the IDE platform's separator between actions in a group.
package com.intellij.openapi.actionSystem;

public class Separator extends AnAction {
  private static final Separator ourInstance = new Separator();

  public static Separator getInstance() {
    return ourInstance;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
  }
}
