// Stand-in for the IDE platform's extended tool window API: decorator, decoration, internal type and sizing.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowType;
import com.intellij.openapi.wm.impl.InternalDecorator;

import javax.swing.Icon;

public interface ToolWindowEx extends ToolWindow {
  InternalDecorator getDecorator();
  ToolWindowDecoration getDecoration();
  ToolWindowType getInternalType();
  void stretchWidth(int value);
  void stretchHeight(int value);
  void setAdditionalGearActions(ActionGroup additionalGearActions);

  /** The icon and extra gear actions a tool window shows. */
  final class ToolWindowDecoration {
    private final Icon myIcon;
    private final ActionGroup myActionGroup;

    public ToolWindowDecoration(Icon icon, ActionGroup actionGroup) {
      myIcon = icon;
      myActionGroup = actionGroup;
    }

    public Icon getIcon() {
      return myIcon;
    }

    public ActionGroup getActionGroup() {
      return myActionGroup;
    }
  }
}
