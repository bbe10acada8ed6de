// Stand-in for the IDE platform's extended editor manager of a project (the one the guests' editors are shared with).
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class FileEditorManagerEx {
  public abstract VirtualFile[] getOpenFiles();
}
