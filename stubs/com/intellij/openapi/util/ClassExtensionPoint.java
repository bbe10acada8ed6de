// Stand-in for the IDE platform's class-keyed extension as a plug-in declares it: the class it is for (by name) and its instance.
package com.intellij.openapi.util;

public final class ClassExtensionPoint<T> {
  private final String myForClass;
  private final T myInstance;

  public ClassExtensionPoint(String forClass, T instance) {
    myForClass = forClass;
    myInstance = instance;
  }

  public String getForClass() {
    return myForClass;
  }

  public T getInstance() {
    return myInstance;
  }
}
