// Stand-in for the IDE platform's tool window decorator implementation: the decorator panel, with an optional header
// component shown above the tool window's content.
package com.intellij.toolWindow;

import com.intellij.openapi.wm.impl.InternalDecorator;

import java.awt.BorderLayout;
import javax.swing.JComponent;

public class InternalDecoratorImpl extends InternalDecorator {
  private JComponent myHeaderComponent;

  public JComponent getHeaderComponent() {
    return myHeaderComponent;
  }

  public void setHeaderComponent(JComponent headerComponent) {
    if (myHeaderComponent != null) remove(myHeaderComponent);
    myHeaderComponent = headerComponent;
    if (headerComponent != null) add(headerComponent, BorderLayout.NORTH);
  }
}
