// Stand-in for the IDE platform's per-client file editor manager (a service of a client's project session): the editor the client has selected.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;

public interface ClientFileEditorManager {
  Editor getSelectedTextEditor();
}
