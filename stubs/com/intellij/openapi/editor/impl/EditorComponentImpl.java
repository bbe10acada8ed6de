// Stand-in for the IDE platform's component an editor's text is painted in.
package com.intellij.openapi.editor.impl;

import java.awt.Font;
import javax.swing.JComponent;

public class EditorComponentImpl extends JComponent {
  private final EditorImpl myEditor;

  public EditorComponentImpl(EditorImpl editor) {
    myEditor = editor;
    setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
  }

  public EditorImpl getEditor() {
    return myEditor;
  }
}
