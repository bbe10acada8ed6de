// Stand-in for the IDE platform's editor caret.
package com.intellij.openapi.editor;

public interface Caret {
  int getOffset();
}
