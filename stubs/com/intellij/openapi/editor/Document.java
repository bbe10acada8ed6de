// Stand-in for the IDE platform's document: a piece of text.
package com.intellij.openapi.editor;

public interface Document {
  String getText();
}
