// Stand-in for the IDE platform's plain content implementation.
package com.intellij.ui.content.impl;

import com.intellij.ui.content.Content;

import javax.swing.JComponent;

public class ContentImpl implements Content {
  private final JComponent myComponent;
  private String myDisplayName;
  private final boolean myLockable;

  public ContentImpl(JComponent component, String displayName, boolean isLockable) {
    myComponent = component;
    myDisplayName = displayName;
    myLockable = isLockable;
  }

  @Override
  public JComponent getComponent() {
    return myComponent;
  }

  @Override
  public String getDisplayName() {
    return myDisplayName;
  }

  /**
   * Only stores the name; the platform also fires a display-name property change to listeners.
   */
  @Override
  public void setDisplayName(String displayName) {
    myDisplayName = displayName;
  }

  public boolean isLockable() {
    return myLockable;
  }

  @Override
  public String toString() {
    return "Content(" + myDisplayName + ")";
  }
}
