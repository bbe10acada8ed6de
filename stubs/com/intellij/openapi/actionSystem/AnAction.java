// Stand-in for the IDE platform's action: updated against an event, then performed.
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
  private final Presentation myTemplatePresentation = new Presentation();

  protected AnAction() {
  }

  protected AnAction(String text) {
    myTemplatePresentation.setText(text);
  }

  public Presentation getTemplatePresentation() {
    return myTemplatePresentation;
  }

  public ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  public void update(AnActionEvent e) {
  }

  public abstract void actionPerformed(AnActionEvent e);
}
