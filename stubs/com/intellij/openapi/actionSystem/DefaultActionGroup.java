// Stand-in for the IDE platform's mutable group of actions.
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> myActions = new ArrayList<>();

  public void add(AnAction action) {
    // Duplicates are kept here, unlike the platform's group, which refuses an action added twice.
    myActions.add(action);
  }

  public void addAll(AnAction... actions) {
    myActions.addAll(Arrays.asList(actions));
  }

  public void removeAll() {
    myActions.clear();
  }

  @Override
  public AnAction[] getChildren(AnActionEvent e) {
    return myActions.toArray(new AnAction[0]);
  }
}
