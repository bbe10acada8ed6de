// Stand-in for the IDE platform's splitter: two components side by side or one above the other.
package com.intellij.ui;

import javax.swing.JSplitPane;

public class JBSplitter extends JSplitPane {
  public JBSplitter(boolean vertical) {
    super(vertical ? VERTICAL_SPLIT : HORIZONTAL_SPLIT);
  }
}
