// Stand-in for the IDE platform's presentation of an action: text, visibility, enablement.
package com.intellij.openapi.actionSystem;

public class Presentation {
  private String myText;
  private boolean myVisible = true;
  private boolean myEnabled = true;

  public String getText() {
    return myText;
  }

  public void setText(String text) {
    myText = text;
  }

  public boolean isVisible() {
    return myVisible;
  }

  public void setVisible(boolean visible) {
    myVisible = visible;
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  public void setEnabled(boolean enabled) {
    myEnabled = enabled;
  }
}
