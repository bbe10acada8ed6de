// Stand-in for the IDE platform's popup title: a text with an icon for the active and the inactive state.
package com.intellij.ui;

import java.awt.BorderLayout;
import javax.swing.Icon;
import javax.swing.JLabel;

public class TitlePanel extends CaptionPanel {
  private final JLabel myLabel = new JLabel();
  private final Icon myRegular;
  private final Icon myInactive;

  public TitlePanel(Icon regular, Icon inactive) {
    super();
    myRegular = regular;
    myInactive = inactive;
    setLayout(new BorderLayout());
    myLabel.setIcon(regular);
    add(myLabel, BorderLayout.CENTER);
  }

  public void setText(String text) {
    myLabel.setText(text);
  }

  public String getText() {
    return myLabel.getText();
  }

  public void setActive(boolean active) {
    myLabel.setIcon(active ? myRegular : myInactive);
  }
}
