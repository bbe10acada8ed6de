// Stand-in for the IDE platform's component that shows a text while it is empty.
package com.intellij.util.ui;

public interface ComponentWithEmptyText {
  StatusText getEmptyText();
}
