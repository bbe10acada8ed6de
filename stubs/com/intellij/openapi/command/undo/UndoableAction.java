// Stand-in for the IDE platform's undoable action: one change that undo can revert.
package com.intellij.openapi.command.undo;

public interface UndoableAction {
  void undo();

  void redo();

  /** The documents the action changed; null for an action that is not bound to documents. */
  DocumentReference[] getAffectedDocuments();

  default boolean isGlobal() {
    return false;
  }
}
