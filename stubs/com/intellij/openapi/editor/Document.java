// Stand-in for the IDE platform's document: a piece of text.
package com.intellij.openapi.editor;

public interface Document {
  String getText();

  default int getLineCount() {
    String text = getText();
    return (int)text.chars().filter(c -> c == '\n').count() + 1;
  }

  /** The 0-based line of the offset. */
  default int getLineNumber(int offset) {
    String text = getText();
    int line = 0;
    for (int i = 0; i < offset && i < text.length(); i++) {
      if (text.charAt(i) == '\n') line++;
    }
    return line;
  }
}
