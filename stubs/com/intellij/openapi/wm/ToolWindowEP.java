// Stand-in for the IDE platform's tool window extension: a tool window id and the class name of its factory.
package com.intellij.openapi.wm;

import com.intellij.openapi.extensions.ExtensionPointName;

public final class ToolWindowEP {
  public static final ExtensionPointName<ToolWindowEP> EP_NAME = ExtensionPointName.create("com.intellij.toolWindow");

  public String id;
  public String factoryClass;

  public ToolWindowEP(String id, String factoryClass) {
    this.id = id;
    this.factoryClass = factoryClass;
  }

  /** A new instance of the factory class. */
  public ToolWindowFactory getToolWindowFactory() {
    try {
      return (ToolWindowFactory)Class.forName(factoryClass).getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create tool window factory " + factoryClass, e);
    }
  }
}
