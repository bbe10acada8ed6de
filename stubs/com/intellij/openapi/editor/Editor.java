// Stand-in for the IDE platform's text editor.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.Key;

import javax.swing.JComponent;

public interface Editor {
  Document getDocument();

  /** The component the text is painted in; none for an editor that is not shown. */
  default JComponent getContentComponent() {
    return null;
  }

  default <T> T getUserData(Key<T> key) {
    return null;
  }

  /** Without folding or soft wraps, a visual position is the logical one. */
  default LogicalPosition visualToLogicalPosition(VisualPosition position) {
    return new LogicalPosition(position.line, position.column, position.leansRight);
  }
}
