// Stand-in for the IDE platform's disposable: something that frees what it holds when disposed.
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
