// Stand-in for the IDE platform's dispatcher of the stack of shown popups.
package com.intellij.openapi.ui.popup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StackingPopupDispatcher {
  private static final StackingPopupDispatcher ourInstance = new StackingPopupDispatcher();
  private final List<JBPopup> myStack = new CopyOnWriteArrayList<>();

  public static StackingPopupDispatcher getInstance() {
    return ourInstance;
  }

  public void onPopupShown(JBPopup popup) {
    myStack.add(popup);
  }

  public void onPopupHidden(JBPopup popup) {
    myStack.remove(popup);
  }
}
