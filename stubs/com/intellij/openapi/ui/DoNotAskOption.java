// Stand-in for the IDE platform's "do not ask again" option of a message dialog.
package com.intellij.openapi.ui;

public interface DoNotAskOption {
  boolean isToBeShown();

  void setToBeShown(boolean toBeShown, int exitCode);

  String getDoNotShowMessage();

  abstract class Adapter implements DoNotAskOption {
    public abstract void rememberChoice(boolean isSelected, int exitCode);

    @Override
    public boolean isToBeShown() {
      return true;
    }

    @Override
    public void setToBeShown(boolean toBeShown, int exitCode) {
      rememberChoice(!toBeShown, exitCode);
    }

    @Override
    public String getDoNotShowMessage() {
      return "Do not ask again";
    }
  }
}
