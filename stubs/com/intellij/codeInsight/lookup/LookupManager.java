// Stand-in for the IDE platform's completion lookup manager; the stand-in editor shows no completion list.
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.editor.Editor;

public final class LookupManager {
  private LookupManager() {
  }

  /** The completion list shown in the editor, or null: none is ever shown here. */
  public static Object getActiveLookup(Editor editor) {
    return null;
  }
}
