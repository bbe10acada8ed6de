// Stand-in for the IDE platform's event queue: an event is dispatched to the component it is for, on the calling thread.
package com.intellij.ide;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.MenuComponent;

public class IdeEventQueue {
  private static final IdeEventQueue ourInstance = new IdeEventQueue();

  public static IdeEventQueue getInstance() {
    return ourInstance;
  }

  public void dispatchEvent(AWTEvent event) {
    Object source = event.getSource();
    if (source instanceof Component component) component.dispatchEvent(event);
    else if (source instanceof MenuComponent menuComponent) menuComponent.dispatchEvent(event);
  }
}
