// Stand-in for the IDE platform's text editor.
package com.intellij.openapi.editor;

public interface Editor {
  Document getDocument();
}
