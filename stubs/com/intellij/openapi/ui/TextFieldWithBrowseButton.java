// Stand-in for the IDE platform's text field with a browse button: the button picks a file for the field.
package com.intellij.openapi.ui;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;

public class TextFieldWithBrowseButton extends JPanel {
  private final JTextField myTextField = new JTextField(30);

  public TextFieldWithBrowseButton() {
    super(new BorderLayout());
    add(myTextField, BorderLayout.CENTER);
    JButton browse = new JButton("...");
    browse.addActionListener(e -> {
      JFileChooser chooser = new JFileChooser(myTextField.getText());
      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) myTextField.setText(chooser.getSelectedFile().getPath());
    });
    add(browse, BorderLayout.EAST);
  }

  public JTextField getTextField() {
    return myTextField;
  }

  public String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }
}
