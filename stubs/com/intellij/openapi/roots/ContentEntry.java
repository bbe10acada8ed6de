// Stand-in for the IDE platform's content entry of a module: a root directory and its source and excluded folders.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

public interface ContentEntry {
  VirtualFile getFile();

  SourceFolder addSourceFolder(VirtualFile file, boolean isTestSource);

  SourceFolder[] getSourceFolders();

  void addExcludeFolder(VirtualFile file);

  List<String> getExcludeFolderUrls();
}
