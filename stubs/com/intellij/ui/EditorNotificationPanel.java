// Stand-in for the IDE platform's notification panel (a coloured strip with a text and a close button).
package com.intellij.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EditorNotificationPanel extends JPanel {
  private final JLabel myLabel = new JLabel();
  private final JButton myClose = new JButton("x");

  public EditorNotificationPanel(Color background) {
    super(new BorderLayout());
    setBackground(background);
    add(myLabel, BorderLayout.CENTER);
  }

  public String getText() {
    return myLabel.getText();
  }

  public void setText(String text) {
    myLabel.setText(text);
  }

  /** Shows the close button, which runs [action]. */
  public void setCloseAction(Runnable action) {
    for (var listener : myClose.getActionListeners()) myClose.removeActionListener(listener);
    myClose.addActionListener(e -> action.run());
    add(myClose, BorderLayout.EAST);
  }
}
