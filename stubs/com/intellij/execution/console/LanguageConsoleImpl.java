// Stand-in for the IDE platform's language console: the output editor and, below it, the editor of the input line.
package com.intellij.execution.console;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.openapi.editor.Editor;

import java.awt.BorderLayout;

public class LanguageConsoleImpl extends ConsoleViewImpl {
  private final Editor myConsoleEditor;

  public LanguageConsoleImpl(Editor editor, Editor consoleEditor) {
    super(editor);
    myConsoleEditor = consoleEditor;
    if (consoleEditor.getContentComponent() != null) add(consoleEditor.getContentComponent(), BorderLayout.SOUTH);
  }

  public Editor getConsoleEditor() {
    return myConsoleEditor;
  }
}
