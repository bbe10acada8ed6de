/*
 * Shows the Slim tab size as a read-only field filled from
 * SlimLanguageCodeStyleSettingsProvider.TAB_SIZE.
 */
package org.jetbrains.plugins.slim.settings;

import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The Slim code style page: the tab size, which the lexer's indent rules fix. */
public final class SlimCodeStylePanel extends CodeStyleAbstractPanel {
  private JPanel myPanel;

  public SlimCodeStylePanel(CodeStyleSettings currentSettings, CodeStyleSettings settings) {
    super(currentSettings, settings);
  }

  @Override
  public JComponent getPanel() {
    // The panel is built on the first call and cached in myPanel, so later calls return the same
    // component.
    if (myPanel == null) {
      // The 3 sets the field's width in columns, not a limit on the value; the text shown is "4",
      // from TAB_SIZE.
      JTextField tabSize = new JTextField(String.valueOf(SlimLanguageCodeStyleSettingsProvider.TAB_SIZE), 3);
      // Read-only because the value shown is a constant rather than a stored setting.
      tabSize.setEditable(false);
      JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
      row.add(new JLabel("Tab size:"));
      row.add(tabSize);
      myPanel = new JPanel(new BorderLayout());
      myPanel.add(row, BorderLayout.NORTH);
    }
    return myPanel;
  }
}
