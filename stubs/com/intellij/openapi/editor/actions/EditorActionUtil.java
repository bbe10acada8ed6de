// Stand-in for the IDE platform's editor action helpers: the command groups of typing and of deleting.
package com.intellij.openapi.editor.actions;

public final class EditorActionUtil {
  public static final Object EDIT_COMMAND_GROUP = "EditGroup";
  public static final Object DELETE_COMMAND_GROUP = "DeleteGroup";

  private EditorActionUtil() {
  }
}
