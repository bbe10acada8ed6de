// Stand-in for the IDE platform's command group of one document: commands in it merge for undo.
package com.intellij.openapi.editor.actionSystem;

import com.intellij.openapi.editor.Document;

public final class DocCommandGroupId {
  private final Document myDocument;

  private DocCommandGroupId(Document document) {
    myDocument = document;
  }

  public static DocCommandGroupId noneGroupId(Document document) {
    return new DocCommandGroupId(document);
  }

  public Document getDocument() {
    return myDocument;
  }
}
