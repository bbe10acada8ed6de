// Stand-in for the IDE platform's factory of tool window contents.
package com.intellij.ui.content;

import com.intellij.ui.content.impl.ContentImpl;

import javax.swing.JComponent;

public class ContentFactory {
  private static final ContentFactory ourInstance = new ContentFactory();

  public static ContentFactory getInstance() {
    return ourInstance;
  }

  public Content createContent(JComponent component, String displayName, boolean isLockable) {
    return new ContentImpl(component, displayName, isLockable);
  }
}
