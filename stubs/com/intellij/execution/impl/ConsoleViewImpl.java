// Stand-in for the IDE platform's console view: a panel showing its output editor.
package com.intellij.execution.impl;

import com.intellij.openapi.editor.Editor;

import java.awt.BorderLayout;
import javax.swing.JPanel;

public class ConsoleViewImpl extends JPanel {
  private final Editor myEditor;

  public ConsoleViewImpl(Editor editor) {
    super(new BorderLayout());
    myEditor = editor;
    if (editor.getContentComponent() != null) add(editor.getContentComponent(), BorderLayout.CENTER);
  }

  public Editor getEditor() {
    return myEditor;
  }
}
