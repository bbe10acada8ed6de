// Stand-in for the IDE platform's dialog: a JDialog around the center panel; where there is no display it is only
// marked shown.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import java.awt.GraphicsEnvironment;
import javax.swing.JComponent;
import javax.swing.JDialog;

public abstract class DialogWrapper {
  private String myTitle = "";
  private boolean myShown;
  private JDialog myDialog;

  protected DialogWrapper(Project project) {
  }

  protected void init() {
  }

  public void setTitle(String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }

  protected abstract JComponent createCenterPanel();

  public void show() {
    myShown = true;
    if (GraphicsEnvironment.isHeadless()) return;
    myDialog = new JDialog((java.awt.Frame)null, myTitle, false);
    myDialog.setContentPane(createCenterPanel());
    myDialog.pack();
    myDialog.setVisible(true);
  }

  public boolean isShown() {
    return myShown;
  }
}
