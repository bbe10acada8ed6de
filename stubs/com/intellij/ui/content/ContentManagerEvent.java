// Stand-in for the IDE platform's event of a content added to, removed from or selected in a content manager.
package com.intellij.ui.content;

import java.util.EventObject;

public class ContentManagerEvent extends EventObject {
  private final Content myContent;
  private final int myIndex;

  public ContentManagerEvent(Object source, Content content, int index) {
    super(source);
    myContent = content;
    myIndex = index;
  }

  public Content getContent() {
    return myContent;
  }

  public int getIndex() {
    return myIndex;
  }
}
