// Stand-in for the IDE platform's selection model of an editor: the selected range.
package com.intellij.openapi.editor;

public class SelectionModel {
  private int myStart;
  private int myEnd;

  public void setSelection(int startOffset, int endOffset) {
    myStart = startOffset;
    myEnd = endOffset;
  }

  public int getSelectionStart() {
    return myStart;
  }

  public int getSelectionEnd() {
    return myEnd;
  }
}
