// Stand-in for the IDE platform's open-file action: opens the file in an editor of the project.
package com.intellij.ide.actions;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public final class OpenFileAction {
  private OpenFileAction() {
  }

  public static void openFile(VirtualFile file, Project project) {
    FileEditorManager.getInstance(project).openFile(file, true);
  }
}
