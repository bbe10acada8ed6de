// Stand-in for the IDE platform's kinds of recorded undoable actions.
package com.intellij.openapi.command.impl;

public enum UndoableActionType {
  START_MARK, FINISH_MARK, GLOBAL, NON_UNDOABLE, EDITOR_CHANGE, OTHER
}
