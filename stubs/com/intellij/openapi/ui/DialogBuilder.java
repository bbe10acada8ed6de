// Stand-in for the IDE platform's dialog builder: a modal dialog around a center panel with OK and Cancel buttons whose
// texts can be set; show() gives the exit code (Messages.OK or Messages.CANCEL).
package com.intellij.openapi.ui;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class DialogBuilder {
  private JComponent myCenterPanel;
  private String myTitle;
  private final CustomizableAction myOkAction = new CustomizableAction("OK");
  private final CustomizableAction myCancelAction = new CustomizableAction("Cancel");

  /** A button of the dialog. */
  public static final class CustomizableAction {
    private String myText;

    CustomizableAction(String text) {
      myText = text;
    }

    public void setText(String text) {
      myText = text;
    }

    public String getText() {
      return myText;
    }
  }

  public void setCenterPanel(JComponent centerPanel) {
    myCenterPanel = centerPanel;
  }

  public JComponent getCenterPanel() {
    return myCenterPanel;
  }

  public void setTitle(String title) {
    myTitle = title;
  }

  public DialogBuilder title(String title) {
    myTitle = title;
    return this;
  }

  public CustomizableAction addOkAction() {
    return myOkAction;
  }

  public CustomizableAction addCancelAction() {
    return myCancelAction;
  }

  public int show() {
    Object[] options = {myOkAction.getText(), myCancelAction.getText()};
    int answer = JOptionPane.showOptionDialog(null, myCenterPanel, myTitle, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
                                              null, options, options[0]);
    return answer == 0 ? Messages.OK : Messages.CANCEL;
  }
}
